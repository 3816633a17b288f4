/*
 * Holds one interactive-topic post as a Serializable set of private fields, each read and written
 * only through a matching getter and setter, with no validation or conversion. Apart from the
 * nested beans and lists, every value, including counts, flags and status codes, is kept as a
 * String. Callers must parse these values and must handle null, since each field starts null and
 * stays null until its setter runs. Related data sits in nested beans and lists: pictures, vote
 * info, comment previews, videos, tags and extended news. Setters store the reference they are
 * given, and getters return that same reference.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming a member changes it, and instances serialized earlier then fail to deserialize.
 */
public class User19InteractiveTopicBean implements Serializable {
    private String id;
    private String forum_id;
    private String site_id;
    /**
     * Kept apart from cssid below; each has its own accessors, and setting one leaves the other
     * unchanged.
     */
    private String css_id;
    private String forum_title;
    /**
     * A count held as text; parse it before any arithmetic, and allow for null.
     */
    private String click_num;
    private String is_have_video;
    private String is_have_indexpic;
    private String title;
    private String brief;
    /**
     * A separate picture from videoImg; filling one does not fill the other.
     */
    private IndexPicBean indexpic;
    private ArrayList<IndexPicBean> pics;
    /**
     * Nothing keeps this in step with pics.size(); both are set independently.
     */
    private String pics_num;
    /**
     * Read and written through getVoteInfoBean/setVoteInfoBean, whose names differ from the
     * field's.
     */
    private User19VoteInfoBean mUser19VoteInfoBean;//投票信息

    private String user_name;
    private String user_id;
    private String create_time;
    private String address;
    private String comment_num;
    private String praise_num;
    private String content_url;
    /**
     * Stored independently of videoList; nothing ties the two together.
     */
    private String m3u8;

    private IndexPicBean videoImg;

    private String avatar;
    private String sign;
    private String user_care;    //是否关注用户
    /**
     * Other flags in this class use 1/-1 (v_certified, is_admin), so don't assume one encoding for
     * all flags.
     */
    private String is_praise;    //是否点赞    // 0 未点赞  1 已点赞

    private ArrayList<User19PostCommentBean> commentList; //评论预览列表


    private String cssid;    //互动id

    private ArrayList<User19PostVideoBean> videoList;

    /**
     * Codes are Strings, so test with equals rather than ==; "1".equals(getTime_status()) is true
     * only for the running state and also copes with null.
     */
    private String time_status;  //-1未开始  1运行中   0 过期  2自由发帖子
    private String time_status_text; //时间状态显示文字

    private String content;   //内容


    private String v_certified; //认证 -1不是 1是

    private String is_admin;   //是否是管理员 1：是 -1：不是

    private String post_fid;

    private String post_num;     //帖子数量

    /**
     * Integer.parseInt throws NumberFormatException on null or empty text, so guard before
     * parsing; for example, "12" parses to 12.
     */
    private String enroll_num; //报名人数
    private String enroll_audit_num; //报名审核人数

    private String audit_reply_post_num;//待回贴 回贴待审核

    private String outlink;//外链标识

    /**
     * Exposed as getExtendNews/setExtendNews rather than under the field's own name.
     */
    private User19ExtendNews mUser19ExtendNews;

    private String act_title;   //新活动标题   有才显示

    private String is_activity; //1:新活动 0:老活动

    private String activity_status_txt; //活动状态文字
    /**
     * Exposed as getTags/setTags; null until set.
     */
    private ArrayList<User19Tag> mTags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this bean's data.
     */
    public ArrayList<IndexPicBean> getPics() {
        return pics;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show through getPics.
     */
    public void setPics(ArrayList<IndexPicBean> pics) {
        this.pics = pics;
    }

    public String getPics_num() {
        return pics_num;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
    }

    public String getIs_have_indexpic() {
        return is_have_indexpic;
    }

    public void setIs_have_indexpic(String is_have_indexpic) {
        this.is_have_indexpic = is_have_indexpic;
    }

    public String getIs_have_video() {
        return is_have_video;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public IndexPicBean getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(IndexPicBean videoImg) {
        this.videoImg = videoImg;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<User19PostVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<User19PostVideoBean> videoList) {
        this.videoList = videoList;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * May be null; callers should check before iterating.
     */
    public ArrayList<User19PostCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<User19PostCommentBean> commentList) {
        this.commentList = commentList;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getUser_care() {
        return user_care;
    }

    public void setUser_care(String user_care) {
        this.user_care = user_care;
    }

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public String getEnroll_num() {
        return enroll_num;
    }

    public void setEnroll_num(String enroll_num) {
        this.enroll_num = enroll_num;
    }

    public String getTime_status_text() {
        return time_status_text;
    }

    public void setTime_status_text(String time_status_text) {
        this.time_status_text = time_status_text;
    }

    public String getV_certified() {
        return v_certified;
    }

    public void setV_certified(String v_certified) {
        this.v_certified = v_certified;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getEnroll_audit_num() {
        return enroll_audit_num;
    }

    public void setEnroll_audit_num(String enroll_audit_num) {
        this.enroll_audit_num = enroll_audit_num;
    }

    public User19ExtendNews getExtendNews() {
        return mUser19ExtendNews;
    }

    public void setExtendNews(User19ExtendNews mUser19ExtendNews) {
        this.mUser19ExtendNews = mUser19ExtendNews;
    }

    public String getAudit_reply_post_num() {
        return audit_reply_post_num;
    }

    public void setAudit_reply_post_num(String audit_reply_post_num) {
        this.audit_reply_post_num = audit_reply_post_num;
    }

    /**
     * Reads cssid, not css_id; the two hold separate values.
     */
    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getActivity_status_txt() {
        return activity_status_txt;
    }

    public void setActivity_status_txt(String activity_status_txt) {
        this.activity_status_txt = activity_status_txt;
    }

    /**
     * The only accessor for mUser19VoteInfoBean; returns null when the post carries no vote info.
     */
    public User19VoteInfoBean getVoteInfoBean() {
        return mUser19VoteInfoBean;
    }

    public void setVoteInfoBean(User19VoteInfoBean mUser19VoteInfoBean) {
        this.mUser19VoteInfoBean = mUser19VoteInfoBean;
    }

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public ArrayList<User19Tag> getTags() {
        return mTags;
    }

    public void setTags(ArrayList<User19Tag> mTags) {
        this.mTags = mTags;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }
}
