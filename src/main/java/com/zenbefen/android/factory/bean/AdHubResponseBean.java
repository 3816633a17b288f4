/*
 * Holds one ad result as plain mutable state filled through setters, with no checks on any value.
 * toString prints every field except response, so logging a bean never calls the ad service
 * object's own toString, and null fields print as "null".
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * An ad that the AdHub ad service delivered: the list slot it asks for (-1 the slider, 0..3 the
 * list positions), the service's own response object, its headline, click link and pictures.
 */
public class AdHubResponseBean {
    /**
     * Defaults to 0 when never set, and 0 is itself one of the list slots, so a bean whose
     * position was never assigned lands in the first list position rather than being rejected.
     */
    private int position;
    private Object response;
    private String headline;
    private String clickUrl;
    private List<String> imageUrls;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public String toString() {
        return "AdHubResponseBean{position=" + position + ", headline=" + headline + ", clickUrl=" + clickUrl
                + ", imageUrls=" + imageUrls + "}";
    }
}
