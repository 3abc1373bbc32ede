package com.valmetor.entity;

/**
 * 待支付订单 (app/orders/getOrderInfo, orderInfo): what the pay wrappers hand to the pay SDKs.
 */
public class Book {
    public String orderId;
    public String orderName;
    public String amount;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getAmount() {
        return amount;
    }
}
