/*
 * Holds one playable item as plain mutable state, read and written only through matching getter
 * and setter pairs with no validation, defaults or derived values. Every String starts as null and
 * every boolean as false until a caller sets it. Implementing Serializable lets the whole object
 * travel through Java serialization, which needs every field to stay serializable.
 */
package com.zenbefen.android.factory.player.bean;

import java.io.Serializable;

/**
 * What the player plays: the source (m3u8, or url for a live channel), its title and the ids it is
 * counted under; a live programme list also carries its schedule (stime, dates, start_time,
 * display, zhi_play). angle names one view of a multi-angle live.
 */
public class PlayBean implements Serializable {

    /**
     * Nothing here ties id to channel_id or column_id, so callers must keep them consistent
     * themselves.
     */
    private String id;
    private String title;
    private String m3u8;
    private String url;
    private String img;
    private String channel_id;
    private String column_id;
    private String columnName;
    private String duration;
    private String angle;
    /**
     * These three flags default to false, so an item never marked reads as not live, not playable
     * and not vertical.
     */
    private boolean live;
    private boolean canplay;
    private boolean vertical;
    /**
     * The schedule fields are stored as raw strings; nothing here parses or compares them, so
     * their format is whatever the caller stored.
     */
    private String stime;
    private String dates;
    private String start_time;
    private String display;
    private String zhi_play;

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

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    /**
     * Boolean getters use the is prefix while String getters use get, following the JavaBeans
     * naming convention.
     */
    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isCanplay() {
        return canplay;
    }

    public void setCanplay(boolean canplay) {
        this.canplay = canplay;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    /**
     * Underscored field names carry into the accessor names, as getStart_time and getZhi_play
     * show.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    /**
     * Setters overwrite without checks, so passing null returns a String field to its initial
     * state.
     */
    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }
}
