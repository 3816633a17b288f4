/*
 * Holds a constellation reading as plain fields with accessors and no logic. id is an int that
 * reads 0 until set, and time stays a String, so a caller matching a reading to a day compares or
 * parses that text itself. summary and content are set separately, and neither is built from the
 * other.
 */
package com.zenbefen.android.factory.bean;

/**
 * A constellation reading of the day: the requested constellation id, the day it is for, and
 * what the server says about it.
 */
public class WeatherConsBean {
    private int id;
    private String time;
    private String name;
    private String summary;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
