/*
 * Holds one column of a list module as twelve strings, all null until set. The two-argument
 * constructor fills only id and name and leaves the rest null. clone returns a field-by-field copy
 * through Object.clone, so a caller can change the copy through its setters without touching the
 * original.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A column (tab) of a list module: its id and name, the link it opens and its options.
 */
public class TagBean implements Serializable, Cloneable {

    private String id;
    private String name;
    private String title;
    private String sign;
    private String fid;
    private String keyword;
    private String linkUrl;
    private String channelTag;
    private String data_mode;
    /**
     * haveSecondColumn, is_dy and subscribe are flags kept as text; compare them with equals, with
     * the constant first, so that a null value reads as not set instead of throwing.
     */
    private String haveSecondColumn;
    private String is_dy;
    private String subscribe;

    public TagBean() {
    }

    public TagBean(String id, String name) {
        this.id = id;
        this.name = name;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getData_mode() {
        return data_mode;
    }

    public void setData_mode(String data_mode) {
        this.data_mode = data_mode;
    }

    public String getHaveSecondColumn() {
        return haveSecondColumn;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * A copy of the column (its fields are strings, so a shallow copy is a full one).
     */
    @Override
    public TagBean clone() {
        try {
            // Object.clone copies every field into a new TagBean, and it accepts this object only
            // because the class implements Cloneable.
            return (TagBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, Object.clone does not throw here, so this
            // branch only turns the checked exception into an unchecked error and lets clone
            // declare no throws clause.
            throw new AssertionError(e);
        }
    }
}
