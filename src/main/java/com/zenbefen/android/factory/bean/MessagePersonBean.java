/*
 * Serializable holder of one message entry: two ids, sender name and avatar, title, create time,
 * reply text, original content and title, an activity flag, an outlink and a read flag. It has no
 * logic; all values are set and read through accessors, and strings that are never set stay null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A personal message of the member: who wrote, what about (the original content or title), and
 * whether it has been read.
 */
public class MessagePersonBean implements Serializable {

    /**
     * id and message_id are separate strings; neither is derived from the other here.
     */
    private String id;
    private String message_id;
    private String user_name;
    private String avatar;
    private String title;
    private String create_time;
    /**
     * reply_content, orig_content and orig_title are kept independently, and the bean does not
     * choose which to show when one is empty.
     */
    private String reply_content;
    private String orig_content;
    private String orig_title;
    /**
     * is_activity is a string, not a boolean, so it is compared as text, while is_read below is a
     * true boolean.
     */
    private String is_activity;
    private String outlink;
    /**
     * is_read reads false until set, so a freshly built entry counts as unread.
     */
    private boolean is_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getOrig_content() {
        return orig_content;
    }

    public void setOrig_content(String orig_content) {
        this.orig_content = orig_content;
    }

    public String getOrig_title() {
        return orig_title;
    }

    public void setOrig_title(String orig_title) {
        this.orig_title = orig_title;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }
}
