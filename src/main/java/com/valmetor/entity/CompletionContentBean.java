package com.valmetor.entity;

/**
 * A row of a completion form group: title and value.
 */
public class CompletionContentBean {
    public String title1;
    public String msg;

    public String getTitle1() {
        return title1;
    }

    public String getMsg() {
        return msg;
    }
}
