/*
 * Serializable record of four fields, an int id and the strings sign, post_id and user_id, with
 * plain accessors only.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One like of the signed-in user, kept in FinalDb: which module (sign) and which post or reply
 * (post_id) the user liked.
 */
public class LikeBean implements Serializable {

    /**
     * id is 0 until set; nothing in this class assigns it.
     */
    private int id;
    private String sign;
    /**
     * post_id and user_id are strings, so matching a record against them is a text comparison.
     */
    private String post_id;
    private String user_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
