package com.valmetor.entity;

/**
 * A city that service is open in (app/area/getAreaList "areaList").
 */
public class AddressBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
