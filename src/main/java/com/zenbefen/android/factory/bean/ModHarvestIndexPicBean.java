/*
 * Holds an image's size and its location, split into host, dir, filepath and filename, all as text
 * set through setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModHarvestIndexPicBean implements Serializable {
    /**
     * Height and width are strings, so any layout math must parse them and handle null or
     * non-numeric values.
     */
    private String imgheight;
    private String imgwidth;
    private String host;
    private String dir;
    private String filepath;
    private String filename;

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }


}
