/*
 * Serializable record with public fields that callers read and write directly, plus its image
 * entries in viewImages. The fixed serialVersionUID lets stored or passed forms match across
 * builds while the fields stay compatible.
 */
package com.valmetor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 个人设置中 案例banner信息实体
 *
 */
public class CaseBannerEntity implements Serializable{

	private static final long serialVersionUID = -2505343433881466496L;
	
	public int id;
	public int caseId;
	public String areaCode;
	public String areaName;
	public int houseType;
	public String houseTypeDesc;
	public String districtName;
	public int region;
	public String regionDesc;
	public String regionName;
	public String listImage;
	public String summary;
	public String acreage;
	public String acreageDesc;
	public int sort;
	public int praiseFlag;
	public double lng;
	public double lat;
	public String address;
	public String shareUrl;
	public String endDate;
	public String endDateDesc;
	
	/**
	 * Serializing this object also serializes the list and its elements, which is why
	 * CaseBannerListEntity is Serializable too.
	 */
	public List<CaseBannerListEntity> viewImages;
}
