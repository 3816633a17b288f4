/*
 * Holds one comment as fourteen strings, each null until set and stored without checks. Counts and
 * flags such as praise_num, is_praise, is_admin and v_certified are kept as text, so a reader must
 * parse or compare them and decide what a null means.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A comment shown under a topic: who wrote it, when and where, what it says and its praise.
 */
public class User19PostCommentBean implements Serializable {

    private String id;
    private String post_id;
    /**
     * Nothing here requires reply_id to be set, so it may be null while id and post_id are filled.
     */
    private String reply_id;
    private String site_id;
    private String user_id;
    private String user_name;
    private String avatar;
    private String content;
    /**
     * create_time is kept as text with no format check.
     */
    private String create_time;
    private String address;
    /**
     * praise_num and is_praise are separate fields, so code that marks a comment as praised must
     * update both itself; setting one does not change the other.
     */
    private String praise_num;
    private String is_praise;
    private String is_admin;
    /**
     * v_certified is a string here but an int in User19Bean, so code that handles both must
     * convert one of them.
     */
    private String v_certified;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getV_certified() {
        return v_certified;
    }

    public void setV_certified(String v_certified) {
        this.v_certified = v_certified;
    }
}
