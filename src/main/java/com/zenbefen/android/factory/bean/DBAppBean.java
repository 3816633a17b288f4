package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A cached server answer of an app setting (such as the contribution sorts), stored with FinalDb: the url that was requested, the answer (data)
 * and the time it was saved (save_time, epoch milliseconds as a string).
 */
public class DBAppBean implements Serializable {

    private int id;
    private String url;
    private String data;
    private String save_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
