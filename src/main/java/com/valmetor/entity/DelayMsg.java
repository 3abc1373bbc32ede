/*
 * Holds one delay change as private fields with plain getters and setters and no logic. Dates, day
 * counts and identifiers are strings; type, state and flag values are ints that default to 0 when
 * unset. Related values, such as the added days and the resulting completion dates, are stored
 * side by side and never derived from one another here.
 */
package com.valmetor.entity;

/**
 * 延期变更保存
 */

public class DelayMsg {
    private String contractWorkingDate;
    /**
     * A separate String from the int delayType below; the class keeps no link or conversion
     * between the two.
     */
    private String workingDelayType;//延期类型
    private int delayType;
    private String delayNo;//变更编号
    /**
     * Stored as text, so adding it to a date needs parsing; planCompleteDate and the other
     * completion dates are not updated when it changes.
     */
    private String delayDay;//增加工期天数
    private String stopWorkReasonMsg;//变更原因
    private String newDelayPlanComoleteDate;//新的变更期限
    /**
     * customerReadState and delayState are ints, so an unset value reads as 0, just like an
     * explicit 0.
     */
    private int customerReadState;//客户查看状态
    private int delayState;//合同状态
    private String delaySureDay;//延期日期
    private String planCompleteDate;//最后的预计完工日期
    /**
     * Has the same name and type as in DelayRecord and DurationChangeEntity, but no code here
     * connects the three classes.
     */
    private String workingDate;
    
    private String contractNo;//合同编号
    private String delayPlanComoleteDate;//变更预计完成日期
    /**
     * An int flag that defaults to 0; the class does not restrict it to particular values.
     */
    private int isHolidayWork;//是否为节假日顺延的日期
    public String getContractWorkingDate() {
        return contractWorkingDate;
    }

    public void setContractWorkingDate(String contractWorkingDate) {
        this.contractWorkingDate = contractWorkingDate;
    }
    public String getDelayNo() {
        return delayNo;
    }

    public void setDelayNo(String delayNo) {
        this.delayNo = delayNo;
    }

    public String getDelaySureDay() {
        return delaySureDay;
    }

    public void setDelaySureDay(String delaySureDay) {
        this.delaySureDay = delaySureDay;
    }

    public int getDelayState() {
        return delayState;
    }

    public void setDelayState(int delayState) {
        this.delayState = delayState;
    }

    public String getPlanCompleteDate() {
        return planCompleteDate;
    }

    public void setPlanCompleteDate(String planCompleteDate) {
        this.planCompleteDate = planCompleteDate;
    }

    public String getDelayPlanComoleteDate() {
        return delayPlanComoleteDate;
    }

    public void setDelayPlanComoleteDate(String delayPlanComoleteDate) {
        this.delayPlanComoleteDate = delayPlanComoleteDate;
    }

    public String getDelayDay() {
        return delayDay;
    }

    public void setDelayDay(String delayDay) {
        this.delayDay = delayDay;
    }

    public String getNewDelayPlanComoleteDate() {
        return newDelayPlanComoleteDate;
    }

    public void setNewDelayPlanComoleteDate(String newDelayPlanComoleteDate) {
        this.newDelayPlanComoleteDate = newDelayPlanComoleteDate;
    }

    public int getCustomerReadState() {
        return customerReadState;
    }

    public void setCustomerReadState(int customerReadState) {
        this.customerReadState = customerReadState;
    }

    public int getIsHolidayWork() {
        return isHolidayWork;
    }

    public void setIsHolidayWork(int isHolidayWork) {
        this.isHolidayWork = isHolidayWork;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getWorkingDelayType() {
        return workingDelayType;
    }

    public void setWorkingDelayType(String workingDelayType) {
        this.workingDelayType = workingDelayType;
    }

    public int getDelayType() {
        return delayType;
    }

    public void setDelayType(int delayType) {
        this.delayType = delayType;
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

}
