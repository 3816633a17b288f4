/*
 * Serializable comment node that can nest: child_data holds further CommentBean objects, each of
 * which may carry its own child_data, so the type forms a tree of comments and replies. Values are
 * stored as given, and Java serialization walks the whole nested list along with the parent.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment of a comment list: with its writer's user id, its praise count, and the first of its
 * replies (child_data) out of child_num.
 */
public class CommentBean implements Serializable {

    private String id;
    private String avatar;
    private String nickName;
    private String content;
    private String pubTime;
    private String user_id;
    private String praise_num;
    /**
     * An int kept apart from child_data, so nothing ties it to the list's size; a count of 5 with
     * only 2 replies present is accepted as is.
     */
    private int child_num;
    /**
     * Null until set, not an empty list; the getter returns this same list, so adding to it
     * changes the comment.
     */
    private ArrayList<CommentBean> child_data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public int getChild_num() {
        return child_num;
    }

    public void setChild_num(int child_num) {
        this.child_num = child_num;
    }

    public ArrayList<CommentBean> getChild_data() {
        return child_data;
    }

    public void setChild_data(ArrayList<CommentBean> child_data) {
        this.child_data = child_data;
    }
}
