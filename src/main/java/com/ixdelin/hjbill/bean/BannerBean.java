/*
 * Holds one banner: the image URL shown on the page and the link opened when it is tapped.
 */
package com.ixdelin.hjbill.bean;

public class BannerBean {

    private String picUrl;
    private String linkUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
