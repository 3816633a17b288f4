/*
 * Plain pair of strings, a key and a link, with getters and setters; it is neither Serializable
 * nor Parcelable, and a null link is stored as given.
 */
package com.zenbefen.android.factory.bean;

/**
 * A column of a special topic in the column grid: its name (key) and, when it opens a page of its
 * own, that link.
 */
public class SpecialFloatColumnBean {
    private String key;
    private String special_column_url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }
}
