/*
 * Serializable holder of one comment's author name, avatar, content and creation time, plus its
 * pictures as IndexPicBean entries and a linked MessageReplyBean. Only accessors exist, so the
 * code that builds it decides which parts are filled.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment the member received as a system message: who wrote it, when, what it says, its
 * pictures and the comment it answers.
 */
public class MessageCommentBean implements Serializable {

    private String user_name;
    private String avatar;
    private String content;
    private String create_time;
    /**
     * pics starts null rather than empty, and the setter keeps the caller's list without copying.
     */
    private ArrayList<IndexPicBean> pics;
    /**
     * replyBean is null until set, and for this bean to serialize, MessageReplyBean must itself be
     * serializable.
     */
    private MessageReplyBean replyBean;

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

    public ArrayList<IndexPicBean> getPics() {
        return pics;
    }

    public void setPics(ArrayList<IndexPicBean> pics) {
        this.pics = pics;
    }

    public MessageReplyBean getReplyBean() {
        return replyBean;
    }

    public void setReplyBean(MessageReplyBean replyBean) {
        this.replyBean = replyBean;
    }
}
