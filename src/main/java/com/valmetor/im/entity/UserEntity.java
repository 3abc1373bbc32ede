/*
 * Serializable user record holding a numeric id, uuid, creation time, header image, user name and
 * nickname.
 */
package com.valmetor.im.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {
	private static final long serialVersionUID = -6542488695154978909L;
	public int id;
    public String uuid;
    public long createTime;
    public String headerImg;
    public String userName;
    public String nickName;
}
