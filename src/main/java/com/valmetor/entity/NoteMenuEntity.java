package com.valmetor.entity;

/**
 * An item of a note's menu (app/diary/diaryMenu): type 1 edit, 2 delete, and its name.
 */
public class NoteMenuEntity {
    public Integer type;
    public String name;

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
