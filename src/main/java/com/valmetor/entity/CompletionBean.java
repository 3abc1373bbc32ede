package com.valmetor.entity;

import java.util.List;

/**
 * A group of the completion form (modelList): its title and rows.
 */
public class CompletionBean {
    public String title;
    public List<CompletionContentBean> content;

    public String getTitle() {
        return title;
    }

    public List<CompletionContentBean> getContent() {
        return content;
    }
}
