/*
 * Stores one notice's id, title, content, user_name and create_time as strings, in a serializable
 * value with plain accessors and no validation.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommunityModuleNoticeBean implements Serializable {

    private String content;
    /**
     * create_time is kept exactly as given; nothing here parses or formats it, so its format is
     * whatever the code that set it used.
     */
    private String create_time;
    private String id;
    private String title;
    private String user_name;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
