/*
 * A plain Serializable record of one saved item: ids that locate the content, its texts and
 * pictures, and times kept as text. Getters and setters store and return the values or references
 * given, with no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A favourite or an appointment kept in FinalDb; save_time and update_time are epoch
 * milliseconds as strings.
 */
public class FavorBean implements Serializable {

    /**
     * The int id is separate from data_id, which is a String. The two are not interchangeable, and
     * nothing here links them.
     */
    private int id;
    private String data_id;
    private String title;
    private String brief;
    private String content_id;
    private String content_url;
    private String module_id;
    private String mod_uniqueid;
    private String app_uniqueid;
    /**
     * The item keeps two pictures: pic1 as a single String and indexpic as an IndexPicBean.
     * Nothing here says which one a screen shows or keeps them in step.
     */
    private String pic1;
    private IndexPicBean indexpic;
    /**
     * Both times are epoch milliseconds as text. Parse them as long, since such values pass the
     * int range, before comparing save_time with update_time.
     */
    private String save_time;
    private String update_time;
    /**
     * Unlike the other two times, endTime has no stated unit and a camelCase name, and nothing
     * here parses or checks it.
     */
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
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

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
