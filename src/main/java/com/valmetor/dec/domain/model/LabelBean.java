package com.valmetor.dec.domain.model;

/**
 * A label of app/label/list. The selection flag is kept on the client; Kotlin callers use it both
 * as isSelect and as select, so it has both getters and one setter.
 */
public class LabelBean {
    private int id;
    private String name;
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean getSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
