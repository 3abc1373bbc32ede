package com.valmetor.entity;

/**
 * A note tag (app/diary/getDecorateDiaryTag "tagList"); checkedState is the editor's own.
 */
public class LabelEntity {
    public int id;
    public String name;
    public boolean checkedState;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheckedState() {
        return checkedState;
    }

    public void setCheckedState(boolean checkedState) {
        this.checkedState = checkedState;
    }
}
