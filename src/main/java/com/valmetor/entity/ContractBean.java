/*
 * Holds one order row as six public text fields with read-only getters. There are no setters, so
 * whatever fills it must write the public fields directly, and this class never changes them.
 */
package com.valmetor.entity;

/**
 * An order in the contract and completion lists (app/contract/getOrderList, completionContractList "orderList").
 */
public class ContractBean {
    public String orderNo;
    public String createTime;
    public String userName;
    public String mobile;
    public String storeName;
    /**
     * The order state is text, so checks against it are string comparisons.
     */
    public String orderStates;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getOrderStates() {
        return orderStates;
    }
}
