package com.valmetor.entity;

/**
 * One choice of a filter list (house type, acreage, ...): the value sent back (index) and its text.
 */
public class HouseTypeBean {
    private String index;
    private String title;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
