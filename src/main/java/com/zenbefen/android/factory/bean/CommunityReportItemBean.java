/*
 * Holds one item's author (user_id, user_name, avatar), its content and two times, create_time and
 * create_time_show. The class only stores and returns these values, with no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommunityReportItemBean implements Serializable {

    private ImageData avatar;
    private String content;
    private String user_name;
    /**
     * create_time and create_time_show are set separately and neither is derived from the other
     * here. Changing one leaves the other stale until its own setter runs.
     */
    private String create_time;
    private String create_time_show;
    private String user_id;

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time_show() {
        return create_time_show;
    }

    public void setCreate_time_show(String create_time_show) {
        this.create_time_show = create_time_show;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
