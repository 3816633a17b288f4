/*
 * Plain Serializable holder. FileUploadService reads its fields when it builds the request, and
 * puts the whole task into each broadcast it sends.
 */
package com.zenbefen.android.factory.fileupload;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * One upload handed to FileUploadService: the address, the user it goes to and the files or
 * text that it carries. It travels inside the service intent and the progress broadcasts.
 */
public class UploadTask implements Serializable {

    /**
     * An empty or null url makes the upload fail without a request.
     */
    private String url;
    private String user_id;
    /**
     * Sent as message only when it is not empty.
     */
    private String message;
    /**
     * File paths sent as photos[i], with empty entries skipped. The list must be serializable,
     * because the task travels in intents.
     */
    private List<String> imgList;
    private File audioFile;
    /**
     * Sent as period, and only when audioFile is set.
     */
    private String pub_time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public File getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(File audioFile) {
        this.audioFile = audioFile;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }
}
