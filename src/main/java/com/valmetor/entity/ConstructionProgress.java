/*
 * Keeps one construction node as five text fields with plain getters and setters. Nothing is
 * validated, so each value is returned as set and unset ones are null.
 */
package com.valmetor.entity;

/**
 * 施工节点
 */
public class ConstructionProgress {
    private String name;
    /**
     * State and quality state are plain strings, so any check against them is a string comparison.
     */
    private String state;
    private String imgUrl;
    private String qualityState;
    private String toUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getQualityState() {
        return qualityState;
    }

    public void setQualityState(String qualityState) {
        this.qualityState = qualityState;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }
}
