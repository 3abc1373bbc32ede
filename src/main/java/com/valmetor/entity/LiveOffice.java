/*
 * Stores one live site as seven public text fields with getters only. Filling it therefore means
 * writing the fields directly, and the getters return them untouched.
 */
package com.valmetor.entity;

/**
 * 直播工地 (app/liveOffice/list, liveOffice).
 */
public class LiveOffice {
    public String ordersNo;
    public String appListImg;
    public String fullName;
    public String houseType;
    public String area;
    public String address;
    /**
     * This is a prepared date string. Nothing here parses or reformats it.
     */
    public String formatBeginDate;

    public String getOrdersNo() {
        return ordersNo;
    }

    public String getAppListImg() {
        return appListImg;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getFormatBeginDate() {
        return formatBeginDate;
    }
}
