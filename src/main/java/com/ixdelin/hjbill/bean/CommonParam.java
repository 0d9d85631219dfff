/*
 * Carries ten string values for H5 pages; toString turns them into JSON with Gson, keyed by the
 * field names, so renaming a field changes the key the page reads.
 */
package com.ixdelin.hjbill.bean;

import com.google.gson.Gson;

/**
 * The basic parameters handed to H5 pages. toString gives the JSON the page reads.
 */
public class CommonParam {

    /**
     * Field names are the JSON keys, so this one appears as "cId"; the accessors keep the
     * lowercase letter after get and set, as in getcId.
     */
    private String cId;
    private String dId;
    private String p;
    private String phone;
    private String from;
    private String dBd;
    private String dMl;
    private String uId;
    private String token;
    private String ver;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getdBd() {
        return dBd;
    }

    public void setdBd(String dBd) {
        this.dBd = dBd;
    }

    public String getdMl() {
        return dMl;
    }

    public void setdMl(String dMl) {
        this.dMl = dMl;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        // A new Gson is built on every call; with its defaults null fields are left out, e.g. only
        // token and ver set gives an object with just those two keys.
        return new Gson().toJson(this);
    }
}
