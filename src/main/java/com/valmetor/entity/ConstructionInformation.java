/*
 * Carries one broadcast entry as text fields, plus its pictures as a fastjson JSONArray, each with
 * a bare getter and setter. No method reads one field to work out another, so each getter returns
 * exactly what its setter stored, and fields never set read as null. Anything that needs a number,
 * a flag or a date from these strings must convert it in the caller, because the class does no
 * conversion or validation of its own.
 */
package com.valmetor.entity;

import com.alibaba.fastjson.JSONArray;

/**
 * 施工播报
 */
public class ConstructionInformation {
    /**
     * The entry's identifier is kept as text. Nothing here checks that it is present or unique.
     */
    private String broadcastId;
    private String formatNewsDate;
    private String newsSegment;
    private String newsType;
    private String dayNewsType;
    private String otherNewsType;
    private String newsContent;
    private String newsWorkerInfo;
    private String otherNewsContent;
    private String otherNewsWorkerInfo;
    /**
     * Delay state and delay number are both strings, so any branching on them compares text, not
     * numbers.
     */
    private String delayState;
    private String delayNo;
    /**
     * This is a day count stored as text. Arithmetic on it needs parsing first, and a null or
     * non-numeric value is stored without complaint.
     */
    private String projectDays;
    private String pointMsg;
    /**
     * Unlike every other field this is a fastjson JSONArray, so its elements are untyped JSON
     * values and readers must check each element's shape. The getter hands back the stored array
     * itself, so changes made through it alter this object.
     */
    private JSONArray imgList;
    /**
     * The rating is a string, not a number, so readers must parse it before comparing or
     * averaging.
     */
    private String star;
    private String comment;
    private String formatCommentTime;
    /**
     * This day count is also text, and this class never derives it from the comment time next to
     * it.
     */
    private String fewCommentDays;

    public String getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }


    public String getFormatNewsDate() {
        return formatNewsDate;
    }

    public void setFormatNewsDate(String formatNewsDate) {
        this.formatNewsDate = formatNewsDate;
    }

    public String getNewsSegment() {
        return newsSegment;
    }

    public void setNewsSegment(String newsSegment) {
        this.newsSegment = newsSegment;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getDayNewsType() {
        return dayNewsType;
    }

    public void setDayNewsType(String dayNewsType) {
        this.dayNewsType = dayNewsType;
    }

    public String getOtherNewsType() {
        return otherNewsType;
    }

    public void setOtherNewsType(String otherNewsType) {
        this.otherNewsType = otherNewsType;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsWorkerInfo() {
        return newsWorkerInfo;
    }

    public void setNewsWorkerInfo(String newsWorkerInfo) {
        this.newsWorkerInfo = newsWorkerInfo;
    }

    public String getOtherNewsContent() {
        return otherNewsContent;
    }

    public void setOtherNewsContent(String otherNewsContent) {
        this.otherNewsContent = otherNewsContent;
    }

    public String getOtherNewsWorkerInfo() {
        return otherNewsWorkerInfo;
    }

    public void setOtherNewsWorkerInfo(String otherNewsWorkerInfo) {
        this.otherNewsWorkerInfo = otherNewsWorkerInfo;
    }

    public String getDelayState() {
        return delayState;
    }

    public void setDelayState(String delayState) {
        this.delayState = delayState;
    }

    public String getDelayNo() {
        return delayNo;
    }

    public void setDelayNo(String delayNo) {
        this.delayNo = delayNo;
    }

    public String getProjectDays() {
        return projectDays;
    }

    public void setProjectDays(String projectDays) {
        this.projectDays = projectDays;
    }

    public String getPointMsg() {
        return pointMsg;
    }

    public void setPointMsg(String pointMsg) {
        this.pointMsg = pointMsg;
    }

    public JSONArray getImgList() {
        return imgList;
    }

    public void setImgList(JSONArray imgList) {
        this.imgList = imgList;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFormatCommentTime() {
        return formatCommentTime;
    }

    public void setFormatCommentTime(String formatCommentTime) {
        this.formatCommentTime = formatCommentTime;
    }

    public String getFewCommentDays() {
        return fewCommentDays;
    }

    public void setFewCommentDays(String fewCommentDays) {
        this.fewCommentDays = fewCommentDays;
    }
}
