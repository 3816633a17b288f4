/*
 * Holds one video or audio attachment of a post: its link, an audio flag, a type, a duration and a
 * cover picture, all Strings except the picture.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class User19PostVideoBean implements Serializable {
    private String source;  //视频链接
    /**
     * A flag kept as text; this class fixes no value set, so compare with equals.
     */
    private String is_audio;  //是否是音频
    private String mtype;
    /**
     * Units and format are not fixed here; parse with care.
     */
    private String time;// 视频时长
    private IndexPicBean videoImg; //视频背景

    public IndexPicBean getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(IndexPicBean videoImg) {
        this.videoImg = videoImg;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
