/*
 * Holds the message-index summary ApiService.getMessageIndex returns: for notice and system
 * messages alike, the latest content, its creation time as a string, and a count.
 */
package com.ixdelin.hjbill.bean;

public class MessageBean {

    private String noticeContent;
    private String noticeCreateTime;
    private int noticeCount;
    private String systemContent;
    private String systemCreateTime;
    private int systemCount;

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeCreateTime() {
        return noticeCreateTime;
    }

    public void setNoticeCreateTime(String noticeCreateTime) {
        this.noticeCreateTime = noticeCreateTime;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public String getSystemContent() {
        return systemContent;
    }

    public void setSystemContent(String systemContent) {
        this.systemContent = systemContent;
    }

    public String getSystemCreateTime() {
        return systemCreateTime;
    }

    public void setSystemCreateTime(String systemCreateTime) {
        this.systemCreateTime = systemCreateTime;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(int systemCount) {
        this.systemCount = systemCount;
    }
}
