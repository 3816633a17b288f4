/*
 * Turns a JSON object into a picture description through parse, which fills every string field and
 * builds the url when the object has none; the rest of the class is plain accessors. The sizes
 * stay strings as read, not numbers.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * An index picture: its url and its size (strings as the server sends them).
 */
public class IndexPicBean implements Serializable {

    private String url;
    private String imgwidth;
    private String imgheight;
    private String host;
    private String dir;
    private String filepath;
    private String filename;

    /**
     * Reads host, dir, filepath, filename, url (default: the four joined), imgwidth and imgheight
     * (default: width and height) of an indexpic object;
     * null when there is no object.
     */
    public static IndexPicBean parse(JSONObject json) {
        // A null object yields null rather than an empty bean, so every caller of parse has to
        // check the result.
        if (json == null) {
            return null;
        }
        IndexPicBean bean = new IndexPicBean();
        // optString gives "" for a missing key, so these four parts are never null when they reach
        // the join below.
        bean.setHost(json.optString("host"));
        bean.setDir(json.optString("dir"));
        bean.setFilepath(json.optString("filepath"));
        bean.setFilename(json.optString("filename"));
        String url = json.optString("url");
        // A missing or empty url is rebuilt by joining the four parts with no separators, e.g.
        // host "h/", dir "d/", filepath "f/" and filename "p.jpg" give "h/d/f/p.jpg", so the parts
        // must already carry their slashes.
        if (url.length() == 0) {
            url = bean.getHost() + bean.getDir() + bean.getFilepath() + bean.getFilename();
        }
        bean.setUrl(url);
        // imgwidth wins when present, otherwise width is used, and "" results when neither exists
        // because the fallback is itself an optString; the same order holds for the height on the
        // next line.
        bean.setImgwidth(json.optString("imgwidth", json.optString("width")));
        bean.setImgheight(json.optString("imgheight", json.optString("height")));
        return bean;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
