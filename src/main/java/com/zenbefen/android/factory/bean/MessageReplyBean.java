/*
 * Holds the replied-to comment as plain fields set one by one through its setters; nothing is
 * computed, and an unset field stays null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The comment that a received comment answers: who wrote it, what it says and its pictures.
 */
public class MessageReplyBean implements Serializable {

    private String user_name;
    private String avatar;
    private String content;
    /**
     * Java serialization walks every element of this list, so IndexPicBean must be Serializable
     * for this bean to serialize while the list holds pictures; a null or empty list serializes
     * without touching that type.
     */
    private ArrayList<IndexPicBean> pics;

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

    public ArrayList<IndexPicBean> getPics() {
        return pics;
    }

    public void setPics(ArrayList<IndexPicBean> pics) {
        this.pics = pics;
    }
}
