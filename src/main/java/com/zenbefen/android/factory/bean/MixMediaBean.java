/*
 * Carries one channel tile as text fields that are filled through setters and read back unchanged.
 * id, name, program, logo and audio_only match MixMediaChannelBean; this bean has outlink where
 * the detail bean has m3u8.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A channel of the media module's channel grid.
 */
public class MixMediaBean implements Serializable {
    private String id;
    private String name;
    private String program;
    private String logo;
    /**
     * Kept as a String rather than a boolean, so callers compare its text; it is null until set.
     */
    private String audio_only;
    private String outlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
