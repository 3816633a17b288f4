/*
 * Serializable record for one vote option: its id, title and description, a cover image plus
 * further images and videos, and its vote figures as strings, each with a plain getter and setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityVoteInfoOptionsBean implements Serializable {

    private String id;
    private String title;//选项标题
    private String brief;//投票描述
    private ImageData index_pic;//投票图片
    /**
     * Both lists are stored by reference and stay null until set, so callers must check them
     * before iterating.
     */
    private ArrayList<ImageData> pics;
    private ArrayList<CommunityVideoBean> videoList;
    private String num;//投票数量
    /**
     * vote_rate is not computed from num and total_num here: with num "3" and total_num "12" the
     * option still holds whatever vote_rate string was set, not a derived 25%.
     */
    private String vote_rate;
    private String total_num;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public ImageData getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(ImageData index_pic) {
        this.index_pic = index_pic;
    }

    public ArrayList<ImageData> getPics() {
        return pics;
    }

    public void setPics(ArrayList<ImageData> pics) {
        this.pics = pics;
    }

    public ArrayList<CommunityVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<CommunityVideoBean> videoList) {
        this.videoList = videoList;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getVote_rate() {
        return vote_rate;
    }

    public void setVote_rate(String vote_rate) {
        this.vote_rate = vote_rate;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }
}
