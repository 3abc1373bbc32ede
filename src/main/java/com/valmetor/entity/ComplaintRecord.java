/*
 * Stores one complaint entry as four text fields with matching getters and setters, and returns
 * each value unchanged.
 */
package com.valmetor.entity;

/**
 * 投诉记录
 */
public class ComplaintRecord {
    private String orderNo;
    private String mobile;
    private String content;
    /**
     * This is a ready-made string, not a date type. The class neither formats nor parses it, and
     * it stays null until set.
     */
    private String createTimeFormat;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTimeFormat() {
        return createTimeFormat;
    }

    public void setCreateTimeFormat(String createTimeFormat) {
        this.createTimeFormat = createTimeFormat;
    }
}
