/*
 * Keeps one delay-order feedback entry: a date as text, an int state and a remark.
 */
package com.valmetor.entity;

/**
 * 延期单反馈记录
 */
public class DelayFeedBackRecord {
    private String sureDate;
    /**
     * As an int this reads 0 when never set, and callers cannot tell that apart from a real 0.
     */
    private int sureState;
    private String remark;

    public String getSureDate() {
        return sureDate;
    }

    public void setSureDate(String sureDate) {
        this.sureDate = sureDate;
    }

    public int getSureState() {
        return sureState;
    }

    public void setSureState(int sureState) {
        this.sureState = sureState;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
