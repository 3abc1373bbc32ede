package com.valmetor.entity;

import java.io.Serializable;

/**
 * A user as the server sends it (app/user/getUserInfo "userInfo", a case comment's "userinfo").
 */
public class UserInfo implements Serializable {
    private String name;
    private String displayName;
    private String headImg;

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
}
