/*
 * Keeps one member profile as five text fields with matching getters and setters, and returns each
 * value exactly as stored.
 */
package com.valmetor.entity;

/**
 * A chat member's profile (app/imGroup/imUserPersonalInfo "imUserInfos").
 */
public class ImUserInfosBean {
    private String imgUrl;
    private String nickName;
    /**
     * Sex is free text with no set of allowed values enforced, so callers must handle any string
     * or null.
     */
    private String sex;
    private String mobile;
    /**
     * The signature stays null if it was never set.
     */
    private String signature;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
