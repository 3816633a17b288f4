/*
 * Holds one channel's detail as text fields set through setters. It repeats MixMediaBean's id,
 * name, program, logo and audio_only, and has m3u8 in place of outlink.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A live channel's detail: its name, what it plays now, its stream and whether it is audio only.
 */
public class MixMediaChannelBean implements Serializable {
    private String id;
    private String name;
    private String program;
    private String logo;
    /**
     * A text flag rather than a boolean: callers compare the string, and a null value means it was
     * never set.
     */
    private String audio_only;
    /**
     * Null until set, so a player reading it must handle the missing case.
     */
    private String m3u8;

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

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }
}
