/*
 * Keeps one case as plain text fields plus a nested picture object, each with a getter and setter.
 * Nothing is computed or checked, so every value comes back exactly as set, and unset ones stay
 * null.
 */
package com.valmetor.entity;

/**
 * A case of the case lists (app/cases/casesList "casesList").
 */
public class CaseListBean {
    private String caseId;
    /**
     * The picture sits in its own object, not in a URL field, so reading it takes
     * getListImage().getImageUrl(). The first call returns null when no picture object was set.
     */
    private ListImage listImage;
    private String districtName;
    private String houseTypeDesc;
    private String acreageDesc;
    private String casesDesc;
    /**
     * The count is stored as text, not a number. A caller that adds to it or compares it must
     * parse it and handle null or non-numeric values itself.
     */
    private String praiseCount;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public ListImage getListImage() {
        return listImage;
    }

    public void setListImage(ListImage listImage) {
        this.listImage = listImage;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getHouseTypeDesc() {
        return houseTypeDesc;
    }

    public void setHouseTypeDesc(String houseTypeDesc) {
        this.houseTypeDesc = houseTypeDesc;
    }

    public String getAcreageDesc() {
        return acreageDesc;
    }

    public void setAcreageDesc(String acreageDesc) {
        this.acreageDesc = acreageDesc;
    }

    public String getCasesDesc() {
        return casesDesc;
    }

    public void setCasesDesc(String casesDesc) {
        this.casesDesc = casesDesc;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    /** The case's list picture. */
    public static class ListImage {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
