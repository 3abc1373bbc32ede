/*
 * Serializable record with public fields and a fixed serialVersionUID; absent values read as 0 for
 * ints and null for strings.
 */
package com.valmetor.entity;

import java.io.Serializable;

/**
 * 首页轮播图实体
 *
 */
public class HomeDataEntity implements Serializable{
	private static final long serialVersionUID = 6287965501740042994L;
	public int id;
    public String url;
    public int sort;
    public String areaCode;
    public int channelId;
    public int position;
    public int isShowTop;
    public int status;
    public String note;
    public String toUrl;

}
