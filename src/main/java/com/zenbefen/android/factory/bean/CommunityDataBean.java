/*
 * Serializable catch-all record for community list items, holding post, activity, user, vote,
 * video and location fields side by side; an instance carries only the fields its source filled,
 * and the rest stay null, 0 or false. child_list holds further CommunityDataBean objects, so one
 * record may contain a tree of records, and serialization walks that whole tree with its images,
 * videos, report items and vote info. Almost every value, counts and flags included, is a string
 * stored unchanged; the only ints are adPos, livePos and status, and the only boolean is collect.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityDataBean implements Serializable {

    /**
     * act_address and act_title are kept apart from address and title; setting one pair never
     * fills the other.
     */
    private String act_address;
    private String act_title;
    /**
     * An int defaulting to 0, so a record whose adPos was never set cannot be told apart from one
     * explicitly set to 0.
     */
    private int adPos;
    private String address;
    /**
     * avatar is an ImageData while avatar_url is a plain string; the two are stored independently,
     * and neither is derived from the other.
     */
    private ImageData avatar;
    private String avatar_url;
    /**
     * baidu_latitude and baidu_longitude are strings, so turning them into coordinates needs a
     * parse, and a null or non-numeric value fails there rather than here.
     */
    private String baidu_latitude;
    private String baidu_longitude;
    private String cares_num;
    /**
     * charge_type and per_capita are stored as given, with no check of their values.
     */
    private String charge_type;
    /**
     * Holds records of this same type, so a record may contain others nested to any depth; the
     * list is null until set, and the getter returns this same list.
     */
    private ArrayList<CommunityDataBean> child_list;
    /**
     * click_num, comment_num, enroll_num, fans_num, cares_num, pics_num, post_num, reply_post_num
     * and praise_num are all strings, so none of them overflows here, but each needs parsing
     * before arithmetic.
     */
    private String click_num;
    /**
     * A single string, unlike images, which is a list of ImageData; nothing here converts between
     * them.
     */
    private String collect_images;
    private String comment_num;
    /**
     * Null until set; serializing the record also serializes each CommunityReportItemBean in it.
     */
    private ArrayList<CommunityReportItemBean> compalin_arr;
    private String content;
    /**
     * A string id separate from id, post_id and post_fid; none is derived from another.
     */
    private String content_fromid;
    private String create_time;
    /**
     * Kept as a string; any choice of layout from it happens in callers.
     */
    private String css_id;
    private String enroll_num;
    private String fans_num;
    private String forum_id;
    private String forum_title;
    private String id;
    /**
     * images, index_pic and videoImg all hold ImageData, so serializing a record needs ImageData
     * to be serializable.
     */
    private ArrayList<ImageData> images;
    private ImageData index_pic;
    /**
     * isVerify, is_activity, is_care, is_essence, is_hot, is_manager and is_top are string flags
     * with no fixed values enforced here, so a caller must compare against whatever encoding its
     * source uses.
     */
    private String isVerify;
    private String is_activity;
    private String is_care;
    private String is_essence;
    private String is_hot;
    private String is_manager;
    private String is_top;
    /**
     * Same default as adPos: 0 until set, which cannot be told apart from an explicit 0.
     */
    private int livePos;
    /**
     * mobile and mobile_hide are set separately; the class never derives one from the other.
     */
    private String mobile;
    private String mobile_hide;
    private String module_id;
    private String outlink;
    private String per_capita;
    private String pics_num;
    /**
     * post_fid and post_id are separate strings from id, and a record may carry any of the three.
     */
    private String post_fid;
    private String post_id;
    private String post_num;
    /**
     * Stored apart from content, so a record can carry both a body and a reply text at once.
     */
    private String reply_content;
    private String reply_post_num;
    /**
     * report_status and report_status_show are independent; updating the status never updates the
     * shown text.
     */
    private String report_status;
    private String report_status_show;
    private String right_top_bt_text;
    private String source;
    /**
     * start_time, create_time and create_time_format are all unparsed strings; create_time_format
     * is not computed from create_time here, so the two can disagree.
     */
    private String start_time;
    /**
     * time_status and time_status_text are two independent strings, like report_status and its
     * shown text.
     */
    private String time_status;
    private String time_status_text;
    private String title;
    /**
     * A free string; this class attaches no behaviour to any value of it.
     */
    private String type;
    /**
     * user_info_id and user_info_user_id are two separate ids stored side by side; neither is
     * checked against the other.
     */
    private String user_info_id;
    private String user_info_user_id;
    /**
     * user_tag, user_verify and username are stored as given; user_verify and isVerify are
     * separate fields and are not kept in step.
     */
    private String user_tag;
    private String user_verify;
    private String username;
    private ImageData videoImg;
    /**
     * Null until set; the getter returns this same list, so callers adding videos change the
     * record.
     */
    private ArrayList<CommunityVideoBean> videoList;
    /**
     * A single CommunityVoteInfoBean that is null for any record never given one, so readers must
     * check it before use.
     */
    private CommunityVoteInfoBean vote_info;
    /**
     * A primitive boolean, so an unset record reads false and cannot signal that the value is
     * unknown.
     */
    private boolean collect;
    /**
     * Independent of content; nothing here shortens content into it.
     */
    private String brief;
    /**
     * Kept apart from outlink; neither falls back to the other.
     */
    private String content_url;
    private String create_time_format;
    /**
     * Another string flag, with no values enforced.
     */
    private String is_back;
    private String praise_num;
    /**
     * An int, unlike report_status and time_status, so it reads 0 until set rather than null.
     */
    private int status;

    public String getAct_address() {
        return act_address;
    }

    public void setAct_address(String act_address) {
        this.act_address = act_address;
    }

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public ArrayList<CommunityDataBean> getChild_list() {
        return child_list;
    }

    public void setChild_list(ArrayList<CommunityDataBean> child_list) {
        this.child_list = child_list;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getCollect_images() {
        return collect_images;
    }

    public void setCollect_images(String collect_images) {
        this.collect_images = collect_images;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public ArrayList<CommunityReportItemBean> getCompalin_arr() {
        return compalin_arr;
    }

    public void setCompalin_arr(ArrayList<CommunityReportItemBean> compalin_arr) {
        this.compalin_arr = compalin_arr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getEnroll_num() {
        return enroll_num;
    }

    public void setEnroll_num(String enroll_num) {
        this.enroll_num = enroll_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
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

    public ArrayList<ImageData> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageData> images) {
        this.images = images;
    }

    public ImageData getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(ImageData index_pic) {
        this.index_pic = index_pic;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getIs_care() {
        return is_care;
    }

    public void setIs_care(String is_care) {
        this.is_care = is_care;
    }

    public String getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(String is_manager) {
        this.is_manager = is_manager;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public int getLivePos() {
        return livePos;
    }

    public void setLivePos(int livePos) {
        this.livePos = livePos;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_hide() {
        return mobile_hide;
    }

    public void setMobile_hide(String mobile_hide) {
        this.mobile_hide = mobile_hide;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPer_capita() {
        return per_capita;
    }

    public void setPer_capita(String per_capita) {
        this.per_capita = per_capita;
    }

    public String getPics_num() {
        return pics_num;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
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

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_post_num() {
        return reply_post_num;
    }

    public void setReply_post_num(String reply_post_num) {
        this.reply_post_num = reply_post_num;
    }

    public String getReport_status() {
        return report_status;
    }

    public void setReport_status(String report_status) {
        this.report_status = report_status;
    }

    public String getReport_status_show() {
        return report_status_show;
    }

    public void setReport_status_show(String report_status_show) {
        this.report_status_show = report_status_show;
    }

    public String getRight_top_bt_text() {
        return right_top_bt_text;
    }

    public void setRight_top_bt_text(String right_top_bt_text) {
        this.right_top_bt_text = right_top_bt_text;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public String getTime_status_text() {
        return time_status_text;
    }

    public void setTime_status_text(String time_status_text) {
        this.time_status_text = time_status_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_info_id() {
        return user_info_id;
    }

    public void setUser_info_id(String user_info_id) {
        this.user_info_id = user_info_id;
    }

    public String getUser_info_user_id() {
        return user_info_user_id;
    }

    public void setUser_info_user_id(String user_info_user_id) {
        this.user_info_user_id = user_info_user_id;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }

    public String getUser_verify() {
        return user_verify;
    }

    public void setUser_verify(String user_verify) {
        this.user_verify = user_verify;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }

    public ArrayList<CommunityVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<CommunityVideoBean> videoList) {
        this.videoList = videoList;
    }

    public CommunityVoteInfoBean getVote_info() {
        return vote_info;
    }

    public void setVote_info(CommunityVoteInfoBean vote_info) {
        this.vote_info = vote_info;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCreate_time_format() {
        return create_time_format;
    }

    public void setCreate_time_format(String create_time_format) {
        this.create_time_format = create_time_format;
    }

    public String getIs_back() {
        return is_back;
    }

    public void setIs_back(String is_back) {
        this.is_back = is_back;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
