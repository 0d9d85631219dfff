/*
 * Holds one selectable option: an integer price plus a flag marking whether it is currently
 * selected.
 */
package com.ixdelin.hjbill.bean;

public class CionBean {
    private int cionPrice;
    private boolean isSelect;

    public int getCionPrice() {
        return cionPrice;
    }

    public void setCionPrice(int cionPrice) {
        this.cionPrice = cionPrice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
