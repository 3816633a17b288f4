/*
 * Holds one slide as five strings, each null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One slide of a special topic header: its picture (content), title, and what a tap opens (the
 * module and id, or an outer link).
 */
public class Summary implements Serializable {
    private String id;
    private String title;
    /**
     * content holds the slide's picture as a plain string, with no check that it is an address.
     */
    private String content;
    private String moduleId;
    /**
     * moduleId with id, and outLink, are two separate ways to open a tap; both may be set at once,
     * and nothing here decides which one wins, so the code that handles the tap must choose.
     */
    private String outLink;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }
}
