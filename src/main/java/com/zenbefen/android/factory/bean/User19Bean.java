/*
 * Because one class serves several lists, an entry fills only the fields its list uses and leaves
 * the others null, so a reader must choose fields by the list it is showing rather than by which
 * ones are non-null. All fields are strings except v_certified, an int that stays 0 until set, so
 * a missing value cannot be told apart from a real 0.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An entry of the member's interaction lists: a praise or a comment received (who, on which post or
 * reply, what was said, the post's picture) and, in the programme order list, the programme ordered
 * (title, channel, day, start and end).
 */
public class User19Bean implements Serializable {

    private String id;
    /**
     * post_id, post_fid and reply_id are independent strings, and none is derived from another, so
     * a caller that changes one must keep the others consistent itself.
     */
    private String post_id;
    private String post_fid;
    private String reply_id;
    private String content;
    private String post_title;
    /**
     * opration_content has this spelling in its field, getter and setter alike, so a rename must
     * change all three together.
     */
    private String opration_content;
    /**
     * create_time is text, not a number or a date, so sorting entries by it needs a parse first.
     */
    private String create_time;
    private String user_id;
    private String user_name;
    private String user_avatar;
    private String indexpic;
    /**
     * is_video and pics_num are strings too; pics_num must be parsed before it can be used as a
     * count, and a null or non-numeric value makes Integer.parseInt throw.
     */
    private String is_video;
    private String pics_num;
    private String ed_user_name;
    private String module_id;
    private String cmid;
    /**
     * v_certified alone is a primitive int, while the field of the same name in
     * User19PostCommentBean is a string, so the two cannot be compared directly.
     */
    private int v_certified;
    private String title;
    /**
     * outlink is stored as given, with no check that it is an address.
     */
    private String outlink;
    private String channel_id;
    private String channel_name;
    private String tvid;
    /**
     * dates, start_time and end_time are separate strings; nothing here checks that end_time comes
     * after start_time or that either matches dates.
     */
    private String dates;
    private String start_time;
    private String end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getOpration_content() {
        return opration_content;
    }

    public void setOpration_content(String opration_content) {
        this.opration_content = opration_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    public String getPics_num() {
        return pics_num;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
    }

    public String getEd_user_name() {
        return ed_user_name;
    }

    public void setEd_user_name(String ed_user_name) {
        this.ed_user_name = ed_user_name;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public int getV_certified() {
        return v_certified;
    }

    public void setV_certified(int v_certified) {
        this.v_certified = v_certified;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
