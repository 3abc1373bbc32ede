/*
 * Stores one report entry as three text fields with a getter and setter each.
 */
package com.valmetor.entity;

/**
 * 质检报告
 */
public class ReportBean {
    private String name;
    /**
     * The check date is plain text. Nothing here parses or validates it.
     */
    private String checkDate;
    private String toUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }
}
