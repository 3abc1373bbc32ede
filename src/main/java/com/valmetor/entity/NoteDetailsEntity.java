package com.valmetor.entity;

/**
 * A stage of a saved note (app/diary/details "noteDetailsList"): its text and image URLs.
 */
public class NoteDetailsEntity {
    public int stageId;
    public String content;
    public String[] imgList;

    public int getStageId() {
        return stageId;
    }

    public String getContent() {
        return content;
    }

    public String[] getImgList() {
        return imgList;
    }
}
