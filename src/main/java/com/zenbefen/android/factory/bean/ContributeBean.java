/*
 * Stores a contribution as loose strings plus an ImageData avatar and two picture lists, with no
 * logic beyond exposing the url list under two getter names. Getters return the stored objects and
 * setters replace them without copying, so lists handed in or out stay shared with the caller.
 * Times, counts, flags and ratios are all strings, and parsing them is left to the reader.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A reader's contribution as the contribution lists and its detail show it (ContributeJsonUtil
 * fills it): its text (title, text), the sort it was sent to (name), who sent it (avatar,
 * nickName, userName, tel, client), its times in epoch seconds, its counts (comm_num,
 * support_num, is_support "1" once liked), the editors' reply (opinion) and acceptance
 * (is_accept), and its attachments: pictures (picsList as urls, picImageDataLists with sizes),
 * a video (videolog "1", videoSource, indexPic, ratioWidth/ratioHeight) or a recording (is_audio
 * "1", videoSource, duration).
 */
public class ContributeBean implements Serializable {
    private String id;
    private String title;
    private String text;
    private String name;
    private String nickName;
    private String userName;
    private String tel;
    private String client;
    /**
     * The three times are strings. Converting one to a long must handle null or non-numeric text,
     * and scale by 1000 for millisecond APIs, so "60" becomes 60000.
     */
    private String update_time;
    private String create_time;
    private String publish_time;
    /**
     * Counts are strings, so a local like means parse, add 1, and set back ("4" becomes "5").
     * is_support must be set separately, because the bean doesn't link it to support_num.
     */
    private String comm_num;
    private String support_num;
    private String is_support;
    private String module_id;
    private String opinion;
    private String is_accept;
    /**
     * videolog and is_audio are separate strings that both rely on videoSource. Nothing stops both
     * from being set, so the order in which a reader tests them decides which one wins.
     */
    private String videolog;
    private String is_audio;
    /**
     * duration is a string, and no unit or range is enforced here.
     */
    private String duration;
    private String indexPic;
    private String audit;
    private String addr;
    private String videoSource;
    /**
     * ratioWidth and ratioHeight are strings, so a view computing an aspect must parse both and
     * guard against a zero or missing height. For example, "16" and "9" give 16/9, about 1.78.
     */
    private String ratioWidth;
    private String ratioHeight;
    /**
     * Despite its name, avatarUrl holds an ImageData, not a String.
     */
    private ImageData avatarUrl;
    /**
     * picsList and picImageDataLists are separate lists, and nothing here keeps their lengths or
     * order matched. Code pairing a url with its sizes by index must check both sizes first.
     */
    private ArrayList<String> picsList;
    private ArrayList<ImageData> picImageDataLists;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getSupport_num() {
        return support_num;
    }

    public void setSupport_num(String support_num) {
        this.support_num = support_num;
    }

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getIs_accept() {
        return is_accept;
    }

    public void setIs_accept(String is_accept) {
        this.is_accept = is_accept;
    }

    public String getVideolog() {
        return videolog;
    }

    public void setVideolog(String videolog) {
        this.videolog = videolog;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(String ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(String ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public ImageData getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(ImageData avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public ArrayList<String> getPicsList() {
        return picsList;
    }

    public void setPicsList(ArrayList<String> picsList) {
        this.picsList = picsList;
    }

    /** The picture urls, as the detail reads them. */
    public ArrayList<String> getPicList() {
        // Returns the same list object as getPicsList. There is no setPicList, so this view
        // changes only through setPicsList, and edits made through either getter show in both.
        return picsList;
    }

    public ArrayList<ImageData> getPicImageDataLists() {
        return picImageDataLists;
    }

    public void setPicImageDataLists(ArrayList<ImageData> picImageDataLists) {
        this.picImageDataLists = picImageDataLists;
    }
}
