/*
 * Carries one on-demand item as eleven String fields, each set and read through a plain accessor
 * pair with no checks or conversion. Times, duration and the audio flag stay as text, so callers
 * parse publish_time, content_update_time and duration themselves and compare is_audio with
 * equals. The class is Serializable with no declared serialVersionUID, so changing its field set
 * changes the derived id, and earlier serialized copies stop reading back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An on-demand item of the media module (a column or one of its programmes).
 */
public class VodBean implements Serializable {
    private String id;
    /**
     * title and name are separate fields with no fallback between them; a caller that wants one
     * when the other is null must make that choice itself.
     */
    private String title;
    private String name;
    /**
     * icon and indexpic are independent fields; neither is filled from the other.
     */
    private String icon;
    private String indexpic;
    private String brief;
    private String publish_time;
    private String content_update_time;
    private String duration;
    private String video;
    private String is_audio;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }
}
