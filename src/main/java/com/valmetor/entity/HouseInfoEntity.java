/*
 * Holds a house's details as six text fields with a getter and setter each. None is checked or
 * derived from another, so each getter returns what was set, or null.
 */
package com.valmetor.entity;

/**
 * 房屋信息
 */
public class HouseInfoEntity {
    /**
     * User name and full name are separate fields with no link between them here. Setting one
     * leaves the other unchanged.
     */
    private String userName;
    private String fullName;
    private String community;
    private String houseType;
    /**
     * The area is kept as text, not a number.
     */
    private String area;
    private String address;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
