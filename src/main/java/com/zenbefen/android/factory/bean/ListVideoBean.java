/*
 * Serializable holder that bundles a video item's text fields and url with a list position, an
 * orientation flag, an IndexPicBean and an ItemBaseBean. It has no logic: setters store values and
 * getters return them, so whoever builds it must fill every field it later relies on. Both nested
 * beans are serializable, so the whole bean can be serialized once they are set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The video that a list plays in place: where it is in the list and what to play and share.
 */
public class ListVideoBean implements Serializable {

    /**
     * id and videoId are two separate strings; nothing here derives one from the other or checks
     * that they match.
     */
    private String id;
    private String videoId;
    private String title;
    private String brief;
    private String author;
    private String columnName;
    private String content_url;
    private String publish_time;
    private String url;
    /**
     * indexPicBean is held by reference, not copied, so changes made to it elsewhere are visible
     * here; it is null until set.
     */
    private IndexPicBean indexPicBean;
    /**
     * ItemBaseBean has its own title, brief, author and publish_time; setting those fields here
     * does not update it there.
     */
    private ItemBaseBean itemBaseBean;
    /**
     * position reads 0 when never set, which cannot be told apart from the first entry of a list.
     */
    private int position;
    /**
     * isVertical reads false until set and is read through getIsVertical, not an is-prefixed
     * getter.
     */
    private boolean isVertical;
    /**
     * is_svideo is a string, not a boolean like isVertical, so it is compared as text.
     */
    private String is_svideo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public IndexPicBean getIndexPicBean() {
        return indexPicBean;
    }

    public void setIndexPicBean(IndexPicBean indexPicBean) {
        this.indexPicBean = indexPicBean;
    }

    public ItemBaseBean getItemBaseBean() {
        return itemBaseBean;
    }

    public void setItemBaseBean(ItemBaseBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(String is_svideo) {
        this.is_svideo = is_svideo;
    }
}
