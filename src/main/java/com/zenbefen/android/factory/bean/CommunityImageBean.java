/*
 * Stores one image's url, id and name as strings, and its width and height as ints, with plain
 * accessors and no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommunityImageBean implements Serializable {

    private String url;
    /**
     * height and width read 0 when never set, so a reader that divides by either to get an aspect
     * ratio must guard against zero.
     */
    private int height;
    private String id;
    private String name;
    private int width;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
