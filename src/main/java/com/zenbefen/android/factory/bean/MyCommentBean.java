/*
 * Holds one comment entry entirely as strings set through setters. Ids, the flag and the time are
 * therefore compared and shown as text, and any field left unset reads as null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A comment of the member's comment list: the comment (id, cmid, content, time, author), the content it was
 * made on (contentid, content_title, mod_uniqueid) and, for a reply, the comment it answers (ori_username,
 * ori_content); is_my is "1" when the member wrote it.
 */
public class MyCommentBean implements Serializable {

    /**
     * id and cmid are two separate identifiers set independently; this class does not relate them.
     */
    private String id;
    private String cmid;
    private String content;
    private String content_title;
    private String contentid;
    /**
     * A text flag. A check such as "1".equals(getIs_my()) is false both for other values and for
     * null, so an unset flag reads as not the member's.
     */
    private String is_my;
    private String mod_uniqueid;
    /**
     * ori_content and ori_username are null unless set, so a reader building the reply line must
     * check them before use.
     */
    private String ori_content;
    private String ori_username;
    /**
     * The time is kept as text in whatever form it was set; no parsing or formatting happens here.
     */
    private String pub_time;
    private String username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getIs_my() {
        return is_my;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getOri_content() {
        return ori_content;
    }

    public void setOri_content(String ori_content) {
        this.ori_content = ori_content;
    }

    public String getOri_username() {
        return ori_username;
    }

    public void setOri_username(String ori_username) {
        this.ori_username = ori_username;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
