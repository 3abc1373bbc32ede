package com.valmetor.entity;

/**
 * A saved note (app/diary/details "diary").
 */
public class DiaryEntity {
    public String title;

    public String getTitle() {
        return title;
    }
}
