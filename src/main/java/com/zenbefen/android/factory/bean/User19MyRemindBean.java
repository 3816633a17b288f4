/*
 * Holds one reminder as six strings and a nested picture type, MediaInfo, that reuses
 * GoldMallIndexpicBean and changes only how it prints. liveType and liveSortType are both kept as
 * text, so callers compare them as strings.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A programme or live show the member booked a reminder for: its title, start, kind of live (liveType,
 * liveSortType), picture and address.
 */
public class User19MyRemindBean implements Serializable {

    private String id;
    private String title;
    /**
     * startTime is text, so a countdown or an ordering based on it must parse it first and handle
     * null for a reminder whose time was never set.
     */
    private String startTime;
    private String liveType;
    private String liveSortType;
    private String outlink;
    /**
     * Serializing the reminder also writes indexpic, so MediaInfo must be serializable through its
     * parent type.
     */
    private MediaInfo indexpic;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getLiveSortType() {
        return liveSortType;
    }

    public void setLiveSortType(String liveSortType) {
        this.liveSortType = liveSortType;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public MediaInfo getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(MediaInfo indexpic) {
        this.indexpic = indexpic;
    }

    /**
     * A picture: its address is host + dir + filepath + filename; imgwidth and imgheight are 0 when unknown.
     */
    public static class MediaInfo extends GoldMallIndexpicBean {

        /** The picture's address. */
        @Override
        public String toString() {
            // Overriding toString makes string joins and String.valueOf print getPicDir()'s result
            // instead of the default class name and hash code.
            return getPicDir();
        }
    }
}
