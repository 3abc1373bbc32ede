/*
 * Keeps one member of the management team as four text fields with matching getters and setters.
 */
package com.valmetor.entity;

/**
 * 项目管理团队成员
 */
public class ProjectManagementTeam {
    private String name;
    private String job;
    private String imgUrl;
    /**
     * This chat user name is kept apart from the display name. The two are not linked here, and
     * either may be null.
     */
    private String imUserName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImUserName() {
        return imUserName;
    }

    public void setImUserName(String imUserName) {
        this.imUserName = imUserName;
    }
}
