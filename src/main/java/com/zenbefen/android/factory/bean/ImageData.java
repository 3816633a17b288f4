/*
 * Plain serializable holder for a picture's url and pixel size, plus the item fields aid, title,
 * content, duration, module_id and medium_image; it has no logic, so each getter returns the
 * stored value and each setter overwrites it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An image (or an audio or video item of a list: title says which, content holds its url):
 * its url and size in pixels; url, width and height are read directly too.
 */
public class ImageData implements Serializable {

    private String aid;
    private String title;
    private String content;
    private String duration;
    private String module_id;
    private String medium_image;

    /**
     * url, width and height are public and are also the fields the accessors use, so a direct
     * write and a setter call have the same effect; an unset url stays null.
     */
    public String url;
    /**
     * width and height read 0 until set, and this class cannot tell that apart from a real size of
     * 0.
     */
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getMedium_image() {
        return medium_image;
    }

    public void setMedium_image(String medium_image) {
        this.medium_image = medium_image;
    }
}
