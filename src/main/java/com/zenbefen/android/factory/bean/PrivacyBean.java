/*
 * Plain Serializable holder of three strings with getters and setters; it chooses nothing itself,
 * so preferring about over content is up to the code that reads it, and every field is null until
 * set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The user agreement or privacy policy: the text is in about or, when that is empty, content.
 */
public class PrivacyBean implements Serializable {

    private String title;
    private String about;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
