/*
 * Carries one card's data in private fields that have only getters: an int state and location, a
 * message and group id as text, a list of progress nodes and a nested latest-broadcast object.
 * Without setters, values can arrive only by field-level access, and the class never picks
 * anything by state.
 */
package com.valmetor.entity;

import java.util.List;

/**
 * 我的新家: one card of TabNewHomeAdapter (state 2 construction, 3 no exclusive group, 200 site
 * broadcast), with the latest broadcast in news.
 */
public class MyNewHomeEntity {
    /**
     * Both ints read as 0 when absent, and 0 is none of the documented states.
     */
    private int state;
    private int location;
    private String msg;
    private String groupId;
    /**
     * The getter returns the stored list itself, so changes to it show up in this object. It is
     * null when never filled.
     */
    private List<ConstructionProgress> projectProgressList;
    private News news;

    public int getState() {
        return state;
    }

    public int getLocation() {
        return location;
    }

    public String getMsg() {
        return msg;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<ConstructionProgress> getProjectProgressList() {
        return projectProgressList;
    }

    public News getNews() {
        return news;
    }

    /** 工地播报 */
    public static class News {
        private String formatNewsDate;
        private String newsSegment;
        private String newsType;
        private String newsContent;
        private String imgUrl;
        /**
         * The picture size is text. This class neither parses it nor checks it against the
         * picture.
         */
        private String imgSize;
        private String orderNo;

        public String getFormatNewsDate() {
            return formatNewsDate;
        }

        public String getNewsSegment() {
            return newsSegment;
        }

        public String getNewsType() {
            return newsType;
        }

        public String getNewsContent() {
            return newsContent;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgSize() {
            return imgSize;
        }

        public String getOrderNo() {
            return orderNo;
        }
    }
}
