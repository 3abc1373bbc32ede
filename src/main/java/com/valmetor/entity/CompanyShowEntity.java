/*
 * Both public fields start as empty strings instead of null, so a fresh instance can be displayed
 * or compared without null checks.
 */
package com.valmetor.entity;

/**
 * 公司(地址)列表筛选
 *
 */
public class CompanyShowEntity {
	public String companyName = "";
	public String id = "";
}
