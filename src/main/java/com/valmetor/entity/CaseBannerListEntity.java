/*
 * Serializable image entry with public fields; it is the element type of
 * CaseBannerEntity.viewImages, so it must stay Serializable.
 */
package com.valmetor.entity;

import java.io.Serializable;

/**
 * 案例banner列表信息实体
 *
 */

public class CaseBannerListEntity implements Serializable {
	private static final long serialVersionUID = -6906657385552536481L;
	public int id;
	public String imageUrl;
	public String imageDesc;
	public int caseId;
	public int imageType;
}
