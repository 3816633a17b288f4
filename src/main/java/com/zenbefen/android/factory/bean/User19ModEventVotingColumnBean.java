/*
 * Holds one column as seven strings and a picture object, each null until set and stored without
 * checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A column of the events and votes module: its name, brief, picture, number of posts and followers.
 */
public class User19ModEventVotingColumnBean implements Serializable {

    private String id;
    /**
     * f_id is kept apart from id and filled only through its own setter; nothing here sets one
     * from the other.
     */
    private String f_id;
    private String name;
    private String title;
    private String brief;
    /**
     * all_post_num and cares_num are counts held as text, so a caller must parse them and handle
     * null or non-numeric values.
     */
    private String all_post_num;
    private String cares_num;
    /**
     * picUrl is an ImageData, so serializing the column also needs ImageData to be serializable.
     */
    private ImageData picUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public String getAll_post_num() {
        return all_post_num;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public ImageData getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(ImageData picUrl) {
        this.picUrl = picUrl;
    }
}
