/*
 * Serializable holder for one forum board's counts, description, time parts, managers, images and
 * links, populated entirely through setters with no derived values. Counts and flags such as
 * all_post_num, cares_num and is_my_care are strings, so callers parse or compare them, and unset
 * fields are null. Serializing a board also serializes the managerinfo list and both ImageData
 * values, which must therefore be serializable themselves.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityBBSBean implements Serializable {

    private String all_post_num;
    private String brief;
    private String cares_num;
    /**
     * day, hours and minute are three separate strings; this class never combines or range-checks
     * them, so a minute of 75 is stored unchanged.
     */
    private String day;
    private String fid;
    private String hours;
    private String id;
    /**
     * is_my_care and is_open_outlink hold flag values as strings; the class attaches no meaning to
     * any value, so callers must agree on the encoding.
     */
    private String is_my_care;
    private String is_open_outlink;
    /**
     * Null until set; the getter returns this same list rather than a copy.
     */
    private ArrayList<CommunityPeopleBean> managerinfo;
    private String minute;
    private String moduleId;
    private ImageData module_bg_url;
    /**
     * Stored independently of is_open_outlink; nothing here requires a link to exist when that
     * flag is set.
     */
    private String outLink;
    private ImageData picUrl;
    private String post_type;
    private String tag;
    private String title;
    /**
     * A string like the other ids; any style switching based on it happens in callers.
     */
    private String css_id;

    public String getAll_post_num() {
        return all_post_num;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_my_care() {
        return is_my_care;
    }

    public void setIs_my_care(String is_my_care) {
        this.is_my_care = is_my_care;
    }

    public String getIs_open_outlink() {
        return is_open_outlink;
    }

    public void setIs_open_outlink(String is_open_outlink) {
        this.is_open_outlink = is_open_outlink;
    }

    public ArrayList<CommunityPeopleBean> getManagerinfo() {
        return managerinfo;
    }

    public void setManagerinfo(ArrayList<CommunityPeopleBean> managerinfo) {
        this.managerinfo = managerinfo;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public ImageData getModule_bg_url() {
        return module_bg_url;
    }

    public void setModule_bg_url(ImageData module_bg_url) {
        this.module_bg_url = module_bg_url;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public ImageData getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(ImageData picUrl) {
        this.picUrl = picUrl;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }
}
