/*
 * Stores one forum entry as public fields with getters only. The getters add nothing, so the
 * fields are written directly and read back unchanged.
 */
package com.valmetor.entity;

/**
 * 学装修论坛条目 (app/decorateBBS/getIndexBBSList, indexBBSList): type 4 a decoration note,
 * 5 a question with its answer, others an article.
 */
public class FaqEntity {
    /**
     * The class never branches on this value, so mapping a type to a kind of entry is left to the
     * code that reads it. An unset type reads as 0.
     */
    public int type;
    public String headImgUrl;
    public String title;
    public String name;
    public String pv;
    public String toUrl;
    public String toUrl2;
    public String summary;
    public String formatCreateTime;
    public String userName;
    public String userImg;

    public int getType() {
        return type;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPv() {
        return pv;
    }

    public String getToUrl() {
        return toUrl;
    }

    public String getToUrl2() {
        return toUrl2;
    }

    public String getSummary() {
        return summary;
    }

    public String getFormatCreateTime() {
        return formatCreateTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }
}
