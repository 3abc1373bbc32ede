/*
 * Holds one comment record: twelve String fields and a nested UserInfo, each behind a plain getter
 * and setter. Nothing is derived or checked, so paired values such as a date and its description,
 * or a flag and its description, are set separately and can disagree. Identifiers are strings here
 * too, so they must be compared with equals.
 */
package com.valmetor.entity;

/**
 * 案例留言实体
 *
 */
public class CaseCommentListBean {
    /**
     * The ids are text, not numbers; compare them with equals, since == tests reference identity
     * in Java.
     */
    private String id;
    private String caseId;
    private String userId;
    private String caseComment;
    /**
     * commentDateDesc is never computed from this value in this class; whoever fills the object
     * must set both.
     */
    private String commentDate;
    private String commentDateDesc;
    /**
     * hide and hideDesc are independent strings; changing one does not update the other.
     */
    private String hide;
    private String hideDesc;
    /**
     * The setter stores the reference and the getter returns it, so changes made through the
     * returned UserInfo are visible in this record.
     */
    private UserInfo userinfo;
    private String areaCode;
    /**
     * houseType is a String here but an int in CaseBannerEntity, so values must be converted
     * before comparing across the two.
     */
    private String houseType;
    private String houseTypeDesc;
    private String districtName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCaseComment() {
        return caseComment;
    }

    public void setCaseComment(String caseComment) {
        this.caseComment = caseComment;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

	public String getCommentDateDesc() {
		return commentDateDesc;
	}

	public void setCommentDateDesc(String commentDateDesc) {
		this.commentDateDesc = commentDateDesc;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getHouseTypeDesc() {
		return houseTypeDesc;
	}

	public void setHouseTypeDesc(String houseTypeDesc) {
		this.houseTypeDesc = houseTypeDesc;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getHideDesc() {
		return hideDesc;
	}

	public void setHideDesc(String hideDesc) {
		this.hideDesc = hideDesc;
	}
}
