/*
 * Serializable record of one browsed post, tying a title and forum title to user, module and post
 * ids plus a save time, all strings except the int id. Nothing is computed or checked: every
 * getter returns exactly what its setter stored, or null (0 for id) if it was never set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class BrowsingRecordBean implements Serializable {

    private int id;
    private String title;
    private String forum_title;
    private String userId;
    private String module_id;
    private String postId;
    /**
     * Kept as a String, so any ordering of records by save time depends on how callers format and
     * parse it.
     */
    private String savetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
