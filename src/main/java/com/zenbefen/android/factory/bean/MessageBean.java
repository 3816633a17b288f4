/*
 * Serializable holder of three strings, id, title and create_time, with plain accessors and no
 * logic.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A system message of the member: its title and when it came.
 */
public class MessageBean implements Serializable {

    private String id;
    private String title;
    /**
     * create_time is kept as a string exactly as set, so ordering by it compares text unless the
     * reader parses it first.
     */
    private String create_time;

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
