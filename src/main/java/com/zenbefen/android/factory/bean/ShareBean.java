/*
 * Plain data holder of four share strings with getters and setters. It implements neither
 * Serializable nor Parcelable, so it cannot be put into a Bundle as one value the way the
 * Serializable beans in this package can.
 */
package com.zenbefen.android.factory.bean;

/**
 * What the mall shares: title, brief, link and picture link.
 */
public class ShareBean {

    private String title;
    private String brief;
    private String content_url;
    private String image_link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }
}
