/*
 * Holds the token, openid and mobile that UserManager stores; an instance whose token is null or
 * empty stands for no logged-in user.
 */
package com.ixdelin.hjbill.bean;

public class UserInfo {

    private String token;
    private String openid;
    private String mobile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
