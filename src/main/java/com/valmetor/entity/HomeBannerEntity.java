package com.valmetor.entity;

/**
 * A picture link (banner, footer-menu entry): its picture url and the page it opens (toUrl).
 */
public class HomeBannerEntity {
    private String url;
    private String toUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }
}
