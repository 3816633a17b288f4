package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Serializable, like the vote option that holds a list of these, so an option with a non-null
 * videoList can be serialized.
 */
public class CommunityVideoBean implements Serializable {
    private ImageData videoImg;
    private String time;
    private String source;
    /**
     * String flag rather than boolean; callers compare its text to tell audio from video.
     */
    private String is_audio;
    private String mtype;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }
}
