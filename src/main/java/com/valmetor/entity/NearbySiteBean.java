/*
 * Stores one nearby site as five text fields with a plain getter and setter each. No value is
 * checked or computed, so unset fields stay null.
 */
package com.valmetor.entity;

/**
 * A construction site in the nearby-site list (app/constructionSite/getList "constructionSiteList").
 */
public class NearbySiteBean {
    /**
     * The record identifier is text, and nothing here checks that it is present or unique. A
     * caller that keys on it must guard against null.
     */
    private String recordId;
    private String address;
    private String appListImg;
    private String houseType;
    private String area;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAppListImg() {
        return appListImg;
    }

    public void setAppListImg(String appListImg) {
        this.appListImg = appListImg;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
