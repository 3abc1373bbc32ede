/*
 * Holds a date, an int type and a formatted date, each with a plain getter and setter.
 * formatNewsDate is declared after the methods but is an ordinary field; it is never derived from
 * newsDate here, so callers must set both.
 */
package com.valmetor.entity;

/**
 * 每个日期的新闻信息 实体
 *
 */
public class NewsCalendarEntity {

    private String newsDate;
    /**
     * Defaults to 0 when never set; the class does not limit its range.
     */
    private int newsType;


    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    private String formatNewsDate;

    public String getFormatNewsDate() {
        return formatNewsDate;
    }

    public void setFormatNewsDate(String formatNewsDate) {
        this.formatNewsDate = formatNewsDate;
    }
}
