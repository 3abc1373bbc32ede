package com.valmetor.entity;

/**
 * A picture of the web pages' picture viewer (their JSON list of {imgUrl}).
 */
public class BigPicture {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
