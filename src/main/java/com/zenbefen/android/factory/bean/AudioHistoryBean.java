/*
 * Plain Serializable holder for the float window's current audio, read and written only through
 * its getters and setters, with no checks and no derived values. No serialVersionUID is declared,
 * so Java serialization computes one from the class shape; adding, removing or retyping a field
 * stops copies serialized earlier from being read back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The audio that the float window plays, stored with FinalDb (one row); audio_list holds the
 * ids of the playlist joined with ";".
 */
public class AudioHistoryBean implements Serializable {

    /**
     * An int, so it reads 0 until assigned rather than null.
     */
    private int id;
    private String audioid;
    private String title;
    private String url;
    private String indexPic;
    private String f_indexPic;
    private String column_id;
    /**
     * Stored as one string; splitting and joining the ids is left to callers, and an unset list is
     * null rather than empty.
     */
    private String audio_list;
    private boolean liveAudio;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getF_indexPic() {
        return f_indexPic;
    }

    public void setF_indexPic(String f_indexPic) {
        this.f_indexPic = f_indexPic;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getAudio_list() {
        return audio_list;
    }

    public void setAudio_list(String audio_list) {
        this.audio_list = audio_list;
    }

    public boolean isLiveAudio() {
        return liveAudio;
    }

    public void setLiveAudio(boolean liveAudio) {
        this.liveAudio = liveAudio;
    }
}
