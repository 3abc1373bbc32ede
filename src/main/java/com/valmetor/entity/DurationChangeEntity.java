/*
 * Holds one duration change as private fields with plain getters and setters. Identifiers, dates
 * and the day count are strings; state, type and read status are ints that default to 0. The read
 * status and read date are stored separately and never kept in step. Several field names also
 * appear in DelayMsg and DelayRecord, but no conversion between the classes exists here.
 */
package com.valmetor.entity;

/**
 * 客户工期变更信息
 */
public class DurationChangeEntity {

    private String delayNo;
    private String workingDate;// 原工期
    private String stopWorkReasonMsg;// 变更原因
    private String stopWorkTypeMsg;// 变更类型
    /**
     * sureDate and customerReadDate are free text; nothing here parses or orders them.
     */
    private String sureDate;//确认时间
    private String customerReadDate;//用户查看时间

    /**
     * Both int fields read 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int delayState;//合同状态
    private int delayType;// 延期类型
    /**
     * The day count is a String here while delayType is an int; parse it before any arithmetic.
     */
    private String delayDay;//变更工期
    /**
     * Changing this state does not set customerReadDate, and changing that date does not set this
     * state.
     */
    private int customerReadState;//客户查看状态
    private String contractWorkingDate;//新工期时间(日期)
    private String newsDate;//变更时间

    public String getDelayNo() {
        return delayNo;
    }

    public void setDelayNo(String delayNo) {
        this.delayNo = delayNo;
    }

    public int getDelayState() {
        return delayState;
    }

    public void setDelayState(int delayState) {
        this.delayState = delayState;
    }

    public int getDelayType() {
        return delayType;
    }

    public void setDelayType(int delayType) {
        this.delayType = delayType;
    }



    public String getDelayDay() {
        return delayDay;
    }

    public void setDelayDay(String delayDay) {
        this.delayDay = delayDay;
    }
    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public int getCustomerReadState() {
        return customerReadState;
    }

    public void setCustomerReadState(int customerReadState) {
        this.customerReadState = customerReadState;
    }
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

    public String getStopWorkReasonMsg() {
        return stopWorkReasonMsg;
    }

    public void setStopWorkReasonMsg(String stopWorkReasonMsg) {
        this.stopWorkReasonMsg = stopWorkReasonMsg;
    }

    public String getStopWorkTypeMsg() {
        return stopWorkTypeMsg;
    }

    public void setStopWorkTypeMsg(String stopWorkTypeMsg) {
        this.stopWorkTypeMsg = stopWorkTypeMsg;
    }

    public String getSureDate() {
        return sureDate;
    }

    public void setSureDate(String sureDate) {
        this.sureDate = sureDate;
    }

    public String getCustomerReadDate() {
        return customerReadDate;
    }

    public void setCustomerReadDate(String customerReadDate) {
        this.customerReadDate = customerReadDate;
    }
}
