package com.ixdelin.normal.base.baseutile;

/**
 * EventBus message: a code saying what happened and optional data for it.
 */
public class ValueHolder {
    private final int code;
    private final Object data;

    public ValueHolder(int code) {
        this(code, null);
    }

    public ValueHolder(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
