/*
 * Adds an avatar string and a User19BrowseBean to MyCommentBean. Because the class is
 * Serializable, writing it out also serializes browseBean, which must then be serializable at
 * runtime.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class User19CommentBean extends MyCommentBean implements Serializable {

    private String avatar;
    private User19BrowseBean browseBean;

    public User19BrowseBean getBrowseBean() {
        return browseBean;
    }

    public void setBrowseBean(User19BrowseBean browseBean) {
        this.browseBean = browseBean;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
