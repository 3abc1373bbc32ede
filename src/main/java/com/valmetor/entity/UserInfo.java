/*
 * Holds one user's name, display name, head image, gender and birthday as plain strings with a
 * getter and setter each; being Serializable, the whole object can be put into an Intent extra or
 * a Bundle.
 */
package com.valmetor.entity;

import java.io.Serializable;

/**
 * A user as the server sends it (app/user/getUserInfo "userInfo", a case comment's "userinfo");
 * handed on whole to the identity screens.
 */
public class UserInfo implements Serializable {
    private String name;
    private String displayName;
    private String headImg;
    private String gender;
    /**
     * The birthday stays as the text that was set; nothing here parses it into a date.
     */
    private String birthdayStr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }
}
