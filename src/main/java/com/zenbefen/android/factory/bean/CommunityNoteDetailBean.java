/*
 * Holds one post's full detail: its author, its forum, its body in three forms, its counters, flag
 * strings, location and media lists. Apart from the ImageData and CommunityVideoBean references
 * and the lists, every field is a String, so counts, coordinates and flags all have to be parsed
 * or compared by the caller. Getters return and setters store the same references, with no copying
 * or checks, and every field is null until set. No serialVersionUID is declared, so Java derives
 * one from the class shape; adding, removing or retyping a field stops older serialized instances
 * from reading back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityNoteDetailBean implements Serializable {

    /**
     * address is free text kept apart from the coordinate pair, and nothing here ties the two
     * together.
     */
    private String address;
    private ImageData avatar;
    /**
     * Latitude and longitude are strings, so a reader must parse both and handle null or
     * non-numeric text before treating them as numbers.
     */
    private String baidu_latitude;
    private String baidu_longitude;
    /**
     * click_num, comment_num, praise_num and second_comment_num are strings rather than ints.
     * Bumping one locally means parse, add, then set it back; for example "7" becomes "8".
     */
    private String click_num;
    private String comment_num;
    /**
     * content, content_html and content_url are three separate fields. The bean doesn't derive one
     * from another, so setting one leaves the others as they were.
     */
    private String content;
    private String content_html;
    private String content_url;
    private String create_time;
    private String disclaimer;
    /**
     * focusPics, focusUserid and focusname are independent lists, and nothing here keeps their
     * sizes in step. Code that pairs them by index must check each size first.
     */
    private ArrayList<ImageData> focusPics;
    private ArrayList<String> focusUserid;
    private ArrayList<String> focusname;
    private String forum_id;
    private String forum_title;
    private String id;
    /**
     * indexpic sits beside is_have_indexpic, but the bean doesn't keep the two consistent, so a
     * reader may see the string set while the image is null, or the reverse.
     */
    private ImageData indexpic;
    /**
     * The is_ fields are strings, not booleans. They hold whatever value was set, and nothing here
     * maps them to true or false.
     */
    private String is_activity;
    private String is_back;
    private String is_essence;
    private String is_have_title;
    private String is_hot;
    private String is_top;
    /**
     * mobile and mobile_hide are both kept, and the bean itself doesn't pick which one is shown.
     */
    private String mobile;
    private String mobile_hide;
    private String ouser_id;
    /**
     * picList and focusPics are separate ImageData lists, and picsnum is its own string, so
     * picsnum isn't computed from either list's size.
     */
    private ArrayList<ImageData> picList;
    private String post_fid;
    private String praise_num;
    private String second_comment_num;
    private String status;
    private String title;
    private String user_id;
    private String user_verify;
    private String username;
    /**
     * Nothing here sets is_have_video from this list, so check videoList itself for null or empty
     * before reading its items.
     */
    private ArrayList<CommunityVideoBean> videoList;
    private String brief;
    private String is_have_indexpic;
    private String is_have_video;
    private String picsnum;
    private String share;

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

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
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

    public String getContent_html() {
        return content_html;
    }

    public void setContent_html(String content_html) {
        this.content_html = content_html;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public ArrayList<ImageData> getFocusPics() {
        return focusPics;
    }

    public void setFocusPics(ArrayList<ImageData> focusPics) {
        this.focusPics = focusPics;
    }

    public ArrayList<String> getFocusUserid() {
        return focusUserid;
    }

    public void setFocusUserid(ArrayList<String> focusUserid) {
        this.focusUserid = focusUserid;
    }

    public ArrayList<String> getFocusname() {
        return focusname;
    }

    public void setFocusname(ArrayList<String> focusname) {
        this.focusname = focusname;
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

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getIs_back() {
        return is_back;
    }

    public void setIs_back(String is_back) {
        this.is_back = is_back;
    }

    public String getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }

    public String getIs_have_title() {
        return is_have_title;
    }

    public void setIs_have_title(String is_have_title) {
        this.is_have_title = is_have_title;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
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

    public String getOuser_id() {
        return ouser_id;
    }

    public void setOuser_id(String ouser_id) {
        this.ouser_id = ouser_id;
    }

    public ArrayList<ImageData> getPicList() {
        // The list returned is the stored one, so adding to or removing from it changes this bean
        // and any other holder of the same list.
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getSecond_comment_num() {
        return second_comment_num;
    }

    public void setSecond_comment_num(String second_comment_num) {
        this.second_comment_num = second_comment_num;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public ArrayList<CommunityVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<CommunityVideoBean> videoList) {
        this.videoList = videoList;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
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

    public String getPicsnum() {
        return picsnum;
    }

    public void setPicsnum(String picsnum) {
        this.picsnum = picsnum;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
