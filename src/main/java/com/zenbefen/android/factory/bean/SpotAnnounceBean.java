/*
 * Serializable record of an id, a title and a start time that arrives already formatted as text,
 * so this class does no date handling and holds the string as given.
 */
package com.zenbefen.android.factory.bean;

/**
 * A notice of a coming live shown in the live list's marquee.
 */
public class SpotAnnounceBean implements java.io.Serializable {
    private String id;
    private String title;
    private String formatStartTime;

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

    public String getFormatStartTime() {
        return formatStartTime;
    }

    public void setFormatStartTime(String formatStartTime) {
        this.formatStartTime = formatStartTime;
    }
}
