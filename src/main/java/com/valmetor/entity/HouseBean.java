/*
 * Carries one order row: three text fields and an int work state, each with a plain getter and
 * setter.
 */
package com.valmetor.entity;

/**
 * 订单房屋（订单列表一行）
 */
public class HouseBean {
    private String orderNo;
    private String detailAddress;
    private String orderStatesMsg;
    /**
     * This is the only int field. It defaults to 0 when never set, and the class attaches no
     * meaning to any of its values.
     */
    private int workStates;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getOrderStatesMsg() {
        return orderStatesMsg;
    }

    public void setOrderStatesMsg(String orderStatesMsg) {
        this.orderStatesMsg = orderStatesMsg;
    }

    public int getWorkStates() {
        return workStates;
    }

    public void setWorkStates(int workStates) {
        this.workStates = workStates;
    }
}
