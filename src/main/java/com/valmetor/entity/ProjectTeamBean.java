/*
 * Holds one team member as twelve text fields with a getter and setter each. Even values that look
 * numeric or boolean, such as work years, the evaluate-button flag and the evaluate state, are
 * strings. Callers must compare or parse them and handle null and unexpected text, because the
 * class itself never interprets any of them.
 */
package com.valmetor.entity;

/**
 * 项目团队成员
 */
public class ProjectTeamBean {
    /**
     * Team id and worker id are separate identifiers. Nothing here ties one to the other or checks
     * that either is set.
     */
    private String teamId;
    private String workerId;
    private String type;
    private String name;
    private String mobile;
    private String imgUrl;
    private String workerNo;
    private String genderDesc;
    private String workCategory;
    private String workYears;
    /**
     * This flag is text rather than a boolean, so any test of it is a string comparison. Null or
     * an unexpected value is simply stored.
     */
    private String showEvaluateButton;
    private String evaluateState;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWorkerNo() {
        return workerNo;
    }

    public void setWorkerNo(String workerNo) {
        this.workerNo = workerNo;
    }

    public String getGenderDesc() {
        return genderDesc;
    }

    public void setGenderDesc(String genderDesc) {
        this.genderDesc = genderDesc;
    }

    public String getWorkCategory() {
        return workCategory;
    }

    public void setWorkCategory(String workCategory) {
        this.workCategory = workCategory;
    }

    public String getWorkYears() {
        return workYears;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    public String getShowEvaluateButton() {
        return showEvaluateButton;
    }

    public void setShowEvaluateButton(String showEvaluateButton) {
        this.showEvaluateButton = showEvaluateButton;
    }

    public String getEvaluateState() {
        return evaluateState;
    }

    public void setEvaluateState(String evaluateState) {
        this.evaluateState = evaluateState;
    }
}
