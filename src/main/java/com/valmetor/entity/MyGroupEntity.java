package com.valmetor.entity;

/**
 * A chat group of the user (app/im/getMyGroup "groupList").
 */
public class MyGroupEntity {
    public String groupId;
    public String groupName;
    public String logoImg;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLogoImg() {
        return logoImg;
    }
}
