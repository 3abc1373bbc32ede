package com.valmetor.entity;

import java.io.Serializable;

/**
 * The user's profile as app/user/getUserInfo sends it in userInfo (fastjson bean); handed on
 * whole to the identity screens.
 */
public class UserInfo implements Serializable {
	private String headImg;
	private String name;
	private String gender;
	private String birthdayStr;

	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
