/*
 * Holds one order entry: id, user name, loan amount, cycle, order time and status, each kept as a
 * string with plain accessors.
 */
package com.ixdelin.hjbill.bean;

public class OrderListBean {

    private String id;
    private String userName;
    /**
     * Amount, cycle and time are strings, so no number or date parsing happens here; callers get
     * the text exactly as it was set.
     */
    private String loanAmount;
    private String cycleTime;
    private String orderTime;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getCycleTime() {
        return cycleTime;
    }

    public void setCycleTime(String cycleTime) {
        this.cycleTime = cycleTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
