/*
 * Serializable holder of one string, adLocalImg, with one getter and one setter; it is null until
 * set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A launch ad whose picture has been stored on the device: the path of that picture.
 */
public class LauncherAdBean implements Serializable {
    private String adLocalImg;

    public String getAdLocalImg() {
        return adLocalImg;
    }

    public void setAdLocalImg(String adLocalImg) {
        this.adLocalImg = adLocalImg;
    }
}
