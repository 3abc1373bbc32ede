/*
 * Holds one change-history record as six private String fields with plain getters and setters.
 * Nothing is derived, so every field stays null until set.
 */
package com.valmetor.entity;

/**
 * 延期变更记录
 */
public class DelayRecord {
    private String newsDate;//变更日期
    private String stopWorkTypeMsg;//变更类型
    private String stopWorkReasonMsg;//变更原因
    private String newsContent;//变更内容
    /**
     * Both working dates are plain text; comparing them or computing a difference needs parsing in
     * whatever format the producer used, which this class does not fix.
     */
    private String workingDate;//原工期时间
    private String contractWorkingDate;//新工期时间(日期)
    public String getContractWorkingDate() {
        return contractWorkingDate;
    }

    public void setContractWorkingDate(String contractWorkingDate) {
        this.contractWorkingDate = contractWorkingDate;
    }
    public String getWorkingDate() {
        return workingDate;
    }

    public void setWorkingDate(String workingDate) {
        this.workingDate = workingDate;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getStopWorkTypeMsg() {
        return stopWorkTypeMsg;
    }

    public void setStopWorkTypeMsg(String stopWorkTypeMsg) {
        this.stopWorkTypeMsg = stopWorkTypeMsg;
    }

    public String getStopWorkReasonMsg() {
        return stopWorkReasonMsg;
    }

    public void setStopWorkReasonMsg(String stopWorkReasonMsg) {
        this.stopWorkReasonMsg = stopWorkReasonMsg;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }
}
