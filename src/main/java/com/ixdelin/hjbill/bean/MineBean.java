/*
 * Holds the personal page data that MineFragment reads for its phone, balance and product rows.
 */
package com.ixdelin.hjbill.bean;

import java.util.List;

/**
 * 个人中心: mobile, balance (coins) and orderType (the chosen products).
 */
public class MineBean {

    private String mobile;
    /**
     * An int, so an absent balance reads as 0.
     */
    private int balance;
    /**
     * May be null; MineFragment shows 未选择 for null or empty.
     */
    private List<String> orderType;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public List<String> getOrderType() {
        return orderType;
    }

    public void setOrderType(List<String> orderType) {
        this.orderType = orderType;
    }
}
