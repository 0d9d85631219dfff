package com.ixdelin.normal.base.baseutile;

public class StringUtils {

    /**
     * True for null or "". Whitespace counts as content.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
