/*
 * Holds one push message with its text, creation time, link type and link target, plus whether it
 * has been read.
 */
package com.ixdelin.hjbill.bean;

public class PushMessageBean {

    /**
     * An int, so it is 0 when never set.
     */
    private int id;
    private String content;
    private String createTime;
    private String linkType;
    private String linkUrl;
    /**
     * A boolean, so an absent value means unread; its accessor is isRead rather than getRead.
     */
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
