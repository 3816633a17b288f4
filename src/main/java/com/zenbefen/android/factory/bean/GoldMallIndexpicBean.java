/*
 * Stores a mall picture as four address parts and two int sizes. getPicDir joins the parts into
 * one address, and getPicData wraps that address and the sizes in an ImageData, so both always
 * reflect the current fields. SlideBean and ExchangeQRCodeBean inherit both methods.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A picture of the gold mall as the server sends it (host, dir, filepath, filename and its size);
 * its address is the four parts joined.
 */
public class GoldMallIndexpicBean implements Serializable {

    private String host;
    private String dir;
    private String filepath;
    private String filename;
    /**
     * The sizes are ints and hold 0 when never set, so a reader must check for 0 before dividing
     * by imgwidth or imgheight.
     */
    private int imgwidth;
    private int imgheight;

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

    public int getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(int imgwidth) {
        this.imgwidth = imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }

    public void setImgheight(int imgheight) {
        this.imgheight = imgheight;
    }

    /**
     * host + dir + filepath + filename, a missing part counting as empty ("" when all are missing).
     */
    public String getPicDir() {
        // Plain concatenation with no separators added, so each part must carry its own slashes.
        // For example, "h/", "d/", "p/", "f.jpg" give "h/d/p/f.jpg", and with dir null the result
        // is "h/p/f.jpg".
        return part(host) + part(dir) + part(filepath) + part(filename);
    }

    /**
     * The picture as the image loader takes it: its address and its size.
     */
    public ImageData getPicData() {
        // Builds a new ImageData on every call, so later changes to this bean do not reach an
        // ImageData already returned.
        ImageData data = new ImageData();
        data.setUrl(getPicDir());
        data.setWidth(imgwidth);
        data.setHeight(imgheight);
        return data;
    }

    /**
     * Turns null into "" so that concatenation does not insert the text "null".
     */
    private static String part(String s) {
        return s == null ? "" : s;
    }
}
