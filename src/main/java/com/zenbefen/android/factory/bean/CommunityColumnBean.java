/*
 * Serializable holder for one column: names, counts, images, an outside link, and its owner's user
 * id and name, all plain values stored exactly as set. It has both name and title with no link
 * between them, and counts such as all_post_num and cares_num are strings that callers must parse.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommunityColumnBean implements Serializable {

    private String id;
    private String name;
    private String title;
    private String all_post_num;
    /**
     * avatar and picUrl are ImageData objects rather than strings, so serializing a column also
     * serializes them and needs ImageData to be serializable.
     */
    private ImageData avatar;
    private String brief;
    private String cares_num;
    private String f_id;
    /**
     * A string flag whose values this class never checks.
     */
    private String is_care;
    /**
     * Null when unset; nothing here checks that it is a well-formed link.
     */
    private String outlink;
    private ImageData picUrl;
    /**
     * user_id and user_name are set separately; nothing keeps the name in step with the id.
     */
    private String user_id;
    private String user_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAll_post_num() {
        return all_post_num;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getIs_care() {
        return is_care;
    }

    public void setIs_care(String is_care) {
        this.is_care = is_care;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public ImageData getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(ImageData picUrl) {
        this.picUrl = picUrl;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
