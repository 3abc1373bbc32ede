/*
 * Carries one district as an id and a name, both text, each with a plain getter and setter. Unset
 * values stay null.
 */
package com.valmetor.entity;

/**
 * A district of a city (app/sys/getRegion "regionList").
 */
public class RegionBean {
    private String regionId;
    private String name;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
