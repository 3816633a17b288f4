/*
 * Serializable holder for one list entry with many string fields, a few flags and two lists. It
 * has no logic: every accessor reads or writes one field, so whichever code fills it decides what
 * is set, and the rest stays null, false or 0. For Java serialization of the bean to succeed,
 * response and the elements of both lists must themselves be serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An item of a list (article, photo set, video, live, special ...) as the list parsers fill it:
 * child_datas holds picture urls, child_list_datas the items of a group.
 */
public class ItemBaseBean implements Serializable {

    /**
     * Identifiers are stored as strings, so comparing two items' ids needs equals rather than ==.
     */
    private String id;
    private String title;
    private String brief;
    /**
     * imgUrl holds a single picture url, separate from child_datas, which holds several; nothing
     * here keeps the two consistent.
     */
    private String imgUrl;
    private String outlink;
    private String content_url;
    /**
     * content_id, content_fromid and origin_id are independent fields; the bean never derives one
     * from another.
     */
    private String content_id;
    private String content_fromid;
    private String origin_id;
    private String module_id;
    private String bundle_id;
    private String column_id;
    private String column_name;
    /**
     * column_info_index_pic is a plain string here, not an IndexPicBean, so no parsing of it
     * happens in this class.
     */
    private String column_info_index_pic;
    private String site_id;
    private String cssid;
    private String channelTag;
    private String from;
    private String infoId;
    private String infoType;
    private String videoInfoType;
    /**
     * third_id, third_sec_id and trsThirdId are three separate strings with their own accessors;
     * setting one leaves the others unchanged.
     */
    private String third_id;
    private String third_sec_id;
    /**
     * publish_time and watch_time are kept exactly as given; no parsing or format check happens
     * here.
     */
    private String publish_time;
    private String watch_time;
    private String source;
    private String keywords;
    private String editor;
    private String authorInfo;
    private String trsThirdId;
    /**
     * video and is_svideo are strings, so any flag value in them is compared as text by whoever
     * reads them.
     */
    private String video;
    private String is_svideo;
    /**
     * duration and format_duration are separate strings; the bean does not compute the formatted
     * value from duration.
     */
    private String duration;
    private String format_duration;
    /**
     * The click, comment, praise and share counts are strings, not numbers, so they can hold "" or
     * non-numeric text and must be parsed before any arithmetic; praise_num and praise_count are
     * two distinct fields that are never synced.
     */
    private String click_num;
    private String comment_num;
    private String praise_num;
    private String praise_count;
    private String shareNum;
    /**
     * isTop and is_top are two separate fields with their own accessors; setting one does not
     * change the other.
     */
    private String isTop;
    private String is_top;
    private String is_original;
    private String live_status;
    private String card_mark;
    /**
     * card_mark_color is a plain string; no colour parsing or check is done here.
     */
    private String card_mark_color;
    private String custom_topic_title;
    private String special_outlink;
    private String subscribe_logo;
    private String subscribe_name;
    private String subscribe_siteId;
    /**
     * is_subscribe and ad are primitive booleans, so an unset bean reads false, and adPos likewise
     * reads 0.
     */
    private boolean is_subscribe;
    private boolean ad;
    private int adPos;
    /**
     * response is typed Object, so any value can be stored; a reader must cast it, and a
     * non-serializable value makes serializing the whole bean fail.
     */
    private Object response;
    /**
     * child_datas starts null, not empty, so readers must check for null before iterating.
     */
    private List<String> child_datas;
    /**
     * child_list_datas is a raw List: it takes elements of any type with no compile-time check,
     * and each reader casts the elements itself.
     */
    private List child_list_datas;
    private String author;
    private String column_info_name;
    private String content;
    private String create_user;
    /**
     * duanzi_is_praise and tuji_num are strings like the counters above, so they need parsing
     * before use as numbers or flags.
     */
    private String duanzi_is_praise;
    private String ori_url;
    private String tuji_num;
    private String user_id;
    private String custom_topic_pic;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getColumn_info_index_pic() {
        return column_info_index_pic;
    }

    public void setColumn_info_index_pic(String column_info_index_pic) {
        this.column_info_index_pic = column_info_index_pic;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getVideoInfoType() {
        return videoInfoType;
    }

    public void setVideoInfoType(String videoInfoType) {
        this.videoInfoType = videoInfoType;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(String authorInfo) {
        this.authorInfo = authorInfo;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(String is_svideo) {
        this.is_svideo = is_svideo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFormat_duration() {
        return format_duration;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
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

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_original() {
        return is_original;
    }

    public void setIs_original(String is_original) {
        this.is_original = is_original;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    public String getCard_mark_color() {
        return card_mark_color;
    }

    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color;
    }

    public String getCustom_topic_title() {
        return custom_topic_title;
    }

    public void setCustom_topic_title(String custom_topic_title) {
        this.custom_topic_title = custom_topic_title;
    }

    public String getSpecial_outlink() {
        return special_outlink;
    }

    public void setSpecial_outlink(String special_outlink) {
        this.special_outlink = special_outlink;
    }

    public String getSubscribe_logo() {
        return subscribe_logo;
    }

    public void setSubscribe_logo(String subscribe_logo) {
        this.subscribe_logo = subscribe_logo;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getSubscribe_siteId() {
        return subscribe_siteId;
    }

    public void setSubscribe_siteId(String subscribe_siteId) {
        this.subscribe_siteId = subscribe_siteId;
    }

    /**
     * Boolean getter for is_subscribe, named with the is prefix added in front of the field name.
     */
    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * bean.
     */
    public List<String> getChild_datas() {
        return child_datas;
    }

    /**
     * Stores the caller's list without copying; later changes the caller makes to that list change
     * this bean as well.
     */
    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public List getChild_list_datas() {
        return child_list_datas;
    }

    /**
     * Keeps the caller's raw list by reference, so later changes to it by the caller are visible
     * through the getter.
     */
    public void setChild_list_datas(List child_list_datas) {
        this.child_list_datas = child_list_datas;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getColumn_info_name() {
        return column_info_name;
    }

    public void setColumn_info_name(String column_info_name) {
        this.column_info_name = column_info_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getDuanzi_is_praise() {
        return duanzi_is_praise;
    }

    public void setDuanzi_is_praise(String duanzi_is_praise) {
        this.duanzi_is_praise = duanzi_is_praise;
    }

    public String getOri_url() {
        return ori_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    public String getTuji_num() {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCustom_topic_pic() {
        return custom_topic_pic;
    }

    public void setCustom_topic_pic(String custom_topic_pic) {
        this.custom_topic_pic = custom_topic_pic;
    }
}
