/*
 * Serializable holder for one community comment: its author, text, forum, counts, attached
 * pictures and videos, and nested replies in replyList. Values are stored as given; counts like
 * comment_num and praise_num are strings, and the lists are null until set. Because the lists hold
 * ImageData, CommunityReplyBean and CommunityVideoBean objects, serializing a comment serializes
 * all of them, and each must be serializable for that to succeed.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityCommentBean implements Serializable {

    private ImageData avatar;
    /**
     * Stored apart from replyList, so a count of 10 with 3 replies in the list is accepted as is.
     */
    private String comment_num;
    private String content;
    private String create_time;
    /**
     * forum_id and forum_title are independent strings; changing one leaves the other as it was.
     */
    private String forum_id;
    private String forum_title;
    private String id;
    /**
     * is_back and status are string flags whose values are never checked here.
     */
    private String is_back;
    /**
     * ouser_id, userid and reply_uid are three separate user ids that this class does not relate,
     * and reply_uname is kept apart from reply_uid in the same way.
     */
    private String ouser_id;
    /**
     * Each list getter returns the stored list itself, so editing what it returns edits the
     * comment.
     */
    private ArrayList<ImageData> picList;
    private ArrayList<CommunityReplyBean> replyList;
    private String reply_uid;
    private String reply_uname;
    private String status;
    private String title;
    private String userid;
    private String username;
    private ArrayList<CommunityVideoBean> videoList;
    /**
     * post_fid and post_id sit beside id as further string ids; none of the three is derived from
     * another.
     */
    private String post_fid;
    private String post_id;
    /**
     * Any arithmetic on it needs a parse first, and Integer.parseInt throws on null or non-numeric
     * text.
     */
    private String praise_num;

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_back() {
        return is_back;
    }

    public void setIs_back(String is_back) {
        this.is_back = is_back;
    }

    public String getOuser_id() {
        return ouser_id;
    }

    public void setOuser_id(String ouser_id) {
        this.ouser_id = ouser_id;
    }

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public ArrayList<CommunityReplyBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(ArrayList<CommunityReplyBean> replyList) {
        this.replyList = replyList;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ArrayList<CommunityVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<CommunityVideoBean> videoList) {
        this.videoList = videoList;
    }

    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }
}
