/*
 * Describes one site as nine text fields with a getter and setter each. The class does no parsing
 * or formatting, so coordinates, area and phone number are all stored and returned exactly as
 * text.
 */
package com.valmetor.entity;

/**
 * A construction site on the map (app/constructionSite/getConstructionSite "constructionSiteList"); lat and lng are numbers as text.
 */
public class ConstructionSiteBean {
    /**
     * Placing the site on a map needs both coordinates parsed to numbers. A null or malformed
     * value makes that parse fail in the caller, not here.
     */
    private String lat;
    private String lng;
    private String address;
    /**
     * This is a single picture address kept as a flat string, not a nested object.
     */
    private String listImg;
    private String houseType;
    private String area;
    private String stateDesc;
    private String projectManager;
    /**
     * The phone number is stored as given, and nothing checks its format.
     */
    private String telephone;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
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

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getProjectManager() {
        return projectManager;
    }

    public void setProjectManager(String projectManager) {
        this.projectManager = projectManager;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
