/*
 * Holds one record of many string, flag and list fields behind plain getters and setters, and
 * implements Android's Parcelable so the record can be flattened into a Parcel and rebuilt from
 * one. The Parcel constructor and writeToParcel walk the same fields in the same fixed order, each
 * boolean as one byte, and the static CREATOR calls that constructor whenever the platform
 * unparcels an instance. getAd_content_fromid is the only accessor that derives its result; it
 * falls back to ad_id when its own field is empty. Five fields, child_list_datas, response, name,
 * subscribeBean and rollList, are never written to the Parcel, so a rebuilt copy has all five
 * null.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances come either from the no-argument constructor, with every field at its Java default
 * (null, false or 0), or from a Parcel through CREATOR. No accessor is synchronized, so code that
 * shares one instance across threads must guard it itself.
 */
public class ShortVideo8Bean implements Parcelable {

    /**
     * Protected fields such as this one can be read and written directly by subclasses, bypassing
     * the accessors; ip travels in the Parcel between endtime and format_duration.
     */
    protected String ip;
    /**
     * Parceled between user_id and isr, not next to ip, since the Parcel order follows the
     * constructor's read sequence and not the declaration order.
     */
    private String location_city;
    private String content_type_info_name;

    /**
     * A raw List whose element type the compiler cannot check. writeToParcel skips it, so after a
     * round trip through a Parcel it is null.
     */
    private List child_list_datas;

    /**
     * Returns the stored reference itself, so a caller that changes the list changes this object's
     * list.
     */
    public List getChild_list_datas() {
        return child_list_datas;
    }

    public void setChild_list_datas(List child_list_datas) {
        this.child_list_datas = child_list_datas;
    }

    /**
     * The first value in the Parcel, written as one byte, 1 for true and 0 for false.
     */
    private boolean isPraise;

    private boolean isExplosured;//是否埋点

    /**
     * Written with writeLong right after offset and read back with readLong; it stays 0 until a
     * caller sets it.
     */
    private long explosureTime;

    /**
     * Kept as a String, not a number, and parceled as the second value, right after isPraise.
     */
    private String offset;

    protected String module_id;
    protected String bundle_id;

    /**
     * Declared as Object, so it can hold anything. writeToParcel skips it, which leaves it null in
     * any copy rebuilt from a Parcel.
     */
    private Object response;

    /**
     * Each protected String from here to create_user goes into the Parcel with writeString, so a
     * null value comes back as null and not as an empty string.
     */
    protected String id;
    protected String site_id;
    protected String title;
    protected String is_bold;
    protected String brief;
    protected String content;
    protected String content_fromid;
    protected String outlink;
    protected String cssid;
    protected String istop_color;
    protected String origin_id;
    protected String column_id;
    protected String main_column_id;
    protected String starttime;
    protected String endtime;
    protected String format_duration;
    /**
     * Read through isRead() and set through setRead(boolean), not getIsRead/setIsRead. It is
     * parceled as a byte between format_duration and is_have_content_tuji.
     */
    protected boolean isRead;
    protected String is_have_content_tuji;
    protected String is_have_content_video;
    protected String is_have_content_audio;
    protected String comment_num;
    protected String click_num;
    protected String author;
    protected String source;
    protected String keywords;
    protected String column_name;
    /**
     * Has accessors but is never written to the Parcel, so a rebuilt copy loses it and getName
     * returns null.
     */
    protected String name;
    protected String tuji_num;
    protected String imgUrl;
    protected String create_user;

    /**
     * Parceled with writeStringList and read with createStringArrayList. A null list comes back
     * null, and a non-null list comes back as a new ArrayList holding equal strings.
     */
    protected List<String> child_datas;

    /**
     * praise_num, praise_count, duanzi_is_praise, is_praise and the boolean isPraise are five
     * separate fields; setting one never updates the others, and each travels on its own in the
     * Parcel.
     */
    protected String praise_num;
    protected String duanzi_is_praise;
    protected String video;
    protected String duration;
    protected String is_svideo;
    protected String aspect;
    protected String is_audio;
    protected String content_url;
    protected String is_top_color;
    protected String content_id;

    /**
     * Written as a byte, while adPos right after it uses writeInt, so adPos keeps its full int
     * range, including negative values, through a round trip.
     */
    private boolean isAd;
    private int adPos;
    private String card_mark;
    private String card_mark_color;
    /**
     * ad_id is also the value getAd_content_fromid returns when ad_content_fromid is null or
     * empty.
     */
    private String ad_id;
    private String clktracker;
    private String imptracker;
    private String adv_duration;
    private String ori_url;

    /**
     * start_time and end_time are separate from starttime and endtime above; each of the four has
     * its own accessor and its own Parcel slot.
     */
    private String start_time;
    private String end_time;
    private String column_info_name;
    private String column_info_index_pic;
    private String column_infos_name;
    private String column_infos_index_pic;
    private String is_output;
    private String tag;
    private String praise_count;
    private String tagColor;

    private String live_status;
    private String subscribe_siteId;
    private String subscribe_logo;
    private String subscribe_name;
    /**
     * Read through isIs_subscribe() and parceled as a byte right after subscribe_name.
     */
    private boolean is_subscribe;

    /**
     * shareNum and share_num are two separate fields. shareNum is parceled after is_subscribe, and
     * share_num comes near the end after publish_user.
     */
    private String shareNum;
    /**
     * isTop, is_top and is_top_color are separate strings, each with its own accessor; none is
     * derived from another.
     */
    private String isTop;
    private String is_top;
    private String is_hot;
    private String tip;
    private String user_id;
    private String watch_time;

    private String infoId;

    private String infoType;

    private String channelTag;
    private String from;
    private String third_id;
    private String third_sec_id;
    private String videoInfoType;
    private String special_outlink;
    /**
     * Raw stored value. The getter may hide an empty value by returning ad_id, but writeToParcel
     * writes this field as it is.
     */
    private String ad_content_fromid;
    private String ad_pos_id;
    private String ad_name;
    private String ad_publish_time;

    protected String publish_time;
    private String isr;
    private String publish_time_stamp;
    private String publish_user;
    private String share_num;
    private String order_id;
    /**
     * 是否有滑动属性
     */
    private boolean isSlide;

    /**
     * Parceled between isSlide and isModule.
     */
    private String sub_title;

    /**
     * Returns the field as stored; like every plain getter here, it gives null when nothing has
     * been set or parceled in.
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLocation_city() {
        return location_city;
    }

    public void setLocation_city(String location_city) {
        this.location_city = location_city;
    }

    public String getContent_type_info_name() {
        return content_type_info_name;
    }

    public void setContent_type_info_name(String content_type_info_name) {
        this.content_type_info_name = content_type_info_name;
    }

    public String getTip() {
        return tip;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Leaves every field at its default, so callers fill the object through the setters.
     */
    public ShortVideo8Bean() {

    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColumn_info_name() {
        return column_info_name;
    }

    public void setColumn_info_name(String column_info_name) {
        this.column_info_name = column_info_name;
    }

    public String getColumn_infos_name() {
        return column_infos_name;
    }

    public void setColumn_infos_name(String column_infos_name) {
        this.column_infos_name = column_infos_name;
    }

    public String getColumn_infos_index_pic() {
        return column_infos_index_pic;
    }

    public void setColumn_infos_index_pic(String column_infos_index_pic) {
        this.column_infos_index_pic = column_infos_index_pic;
    }

    public String getIs_output() {
        return is_output;
    }

    public void setIs_output(String is_output) {
        this.is_output = is_output;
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

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getAdv_duration() {
        return adv_duration;
    }

    public void setAdv_duration(String adv_duration) {
        this.adv_duration = adv_duration;
    }

    /**
     * Returns whatever object was set; callers must cast it themselves, since the field is typed
     * as Object.
     */
    public Object getResponse() {
        return response;
    }

    /**
     * Stores the reference only; the value is lost when the object passes through a Parcel.
     */
    public void setResponse(Object response) {
        this.response = response;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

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

    public String getIs_bold() {
        return is_bold;
    }

    public void setIs_bold(String is_bold) {
        this.is_bold = is_bold;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getIstop_color() {
        return istop_color;
    }

    public void setIstop_color(String istop_color) {
        this.istop_color = istop_color;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getMain_column_id() {
        return main_column_id;
    }

    public void setMain_column_id(String main_column_id) {
        this.main_column_id = main_column_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * Pairs with setRead; the is-prefixed boolean accessors here all drop the field's own prefix
     * in their names.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getIs_have_content_tuji() {
        return is_have_content_tuji;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getIs_have_content_audio() {
        return is_have_content_audio;
    }

    public void setIs_have_content_audio(String is_have_content_audio) {
        this.is_have_content_audio = is_have_content_audio;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTuji_num() {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    /**
     * Returns the live list, not a copy, so changes through the returned list show up in this
     * object.
     */
    public List<String> getChild_datas() {
        return child_datas;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * here as well.
     */
    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIs_top_color() {
        return is_top_color;
    }

    public void setIs_top_color(String is_top_color) {
        this.is_top_color = is_top_color;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    /**
     * Backed by isAd; setAd writes the same field.
     */
    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    public String getOri_url() {
        return ori_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    public String getCard_mark_color() {
        return card_mark_color;
    }

    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDuanzi_is_praise() {
        return duanzi_is_praise;
    }

    public void setDuanzi_is_praise(String duanzi_is_praise) {
        this.duanzi_is_praise = duanzi_is_praise;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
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

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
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

    public String getSpecial_outlink() {
        return special_outlink;
    }

    public void setSpecial_outlink(String special_outlink) {
        this.special_outlink = special_outlink;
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

    public String getColumn_info_index_pic() {
        return column_info_index_pic;
    }

    public void setColumn_info_index_pic(String column_info_index_pic) {
        this.column_info_index_pic = column_info_index_pic;
    }

    public String getFormat_duration() {
        return format_duration;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
    }

    public String getIsr() {
        return isr;
    }

    public void setIsr(String isr) {
        this.isr = isr;
    }

    /**
     * Returns ad_content_fromid unless TextUtils.isEmpty rejects it (null or length 0), in which
     * case it returns ad_id. For example, with ad_content_fromid "" and ad_id "A1" the result is
     * "A1", and with "B2" and "A1" it is "B2". When both are null, the result is null.
     */
    public String getAd_content_fromid() {
        if (TextUtils.isEmpty(ad_content_fromid)) {
            return ad_id;
        }
        return ad_content_fromid;
    }

    public void setAd_content_fromid(String ad_content_fromid) {
        this.ad_content_fromid = ad_content_fromid;
    }

    public String getAd_pos_id() {
        return ad_pos_id;
    }

    public void setAd_pos_id(String ad_pos_id) {
        this.ad_pos_id = ad_pos_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_publish_time() {
        return ad_publish_time;
    }

    public void setAd_publish_time(String ad_publish_time) {
        this.ad_publish_time = ad_publish_time;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(String is_svideo) {
        this.is_svideo = is_svideo;
    }

    public String getAspect() {
        return aspect;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public String getSubscribe_siteId() {
        return subscribe_siteId;
    }

    public void setSubscribe_siteId(String subscribe_siteId) {
        this.subscribe_siteId = subscribe_siteId;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    /**
     * Declared here, after the earlier accessors, and never written to the Parcel, so it is null
     * in any copy rebuilt by CREATOR.
     */
    private SubscribeBean subscribeBean;

    public SubscribeBean getSubscribeBean() {
        return subscribeBean;
    }

    public void setSubscribeBean(SubscribeBean subscribeBean) {
        this.subscribeBean = subscribeBean;
    }

    /**
     * Reads the boolean isPraise, not the String is_praise, which has its own getIs_praise.
     */
    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public long getExplosureTime() {
        return explosureTime;
    }

    public void setExplosureTime(long explosureTime) {
        this.explosureTime = explosureTime;
    }

    public boolean isExplosured() {
        return isExplosured;
    }

    public void setExplosured(boolean explosured) {
        isExplosured = explosured;
    }

    /**
     * Parceled near the end as a byte, followed directly by sunroof_image as a string.
     */
    private boolean is_sunroof;

    public boolean isIs_sunroof() {
        return is_sunroof;
    }

    public void setIs_sunroof(boolean is_sunroof) {
        this.is_sunroof = is_sunroof;
    }

    public String getSunroof_image() {
        return sunroof_image;
    }

    public void setSunroof_image(String sunroof_image) {
        this.sunroof_image = sunroof_image;
    }

    private String sunroof_image;

    /**
     * Backed by cycle, which is written as a byte between isRoll and isCDSPAd.
     */
    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    private boolean cycle;

    public boolean isRoll() {
        return isRoll;
    }

    public void setRoll(boolean roll) {
        isRoll = roll;
    }

    /**
     * Returns the stored ArrayList itself; the list is not parceled, so it is null after a round
     * trip.
     */
    public ArrayList<NewsRollBean> getRollList() {
        return rollList;
    }

    public void setRollList(ArrayList<NewsRollBean> rollList) {
        this.rollList = rollList;
    }

    /**
     * isRoll is parceled as a byte, but rollList right below it is not parceled at all.
     */
    private boolean isRoll;
    private ArrayList<NewsRollBean> rollList;

    public boolean isSlide() {
        return isSlide;
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    public boolean isTurn() {
        return isTurn;
    }

    public void setTurn(boolean turn) {
        isTurn = turn;
    }

    /**
     * Written as a byte right after isComment and before isRoll.
     */
    private boolean isTurn;

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getPublish_user() {
        return publish_user;
    }

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public boolean isModule() {
        return isModule;
    }

    public void setModule(boolean module) {
        isModule = module;
    }

    /**
     * Parceled as a byte between sub_title and isComment.
     */
    private boolean isModule;

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    /**
     * A String even though its name reads like a flag; it is written with writeString and may come
     * back null.
     */
    private String isComment;

    private String avatar;

    /**
     * Different from the boolean isPraise above. This String is the last value in the Parcel.
     */
    private String is_praise;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public boolean isCDSPAd() {
        return isCDSPAd;
    }

    public void setCDSPAd(boolean CDSPAd) {
        isCDSPAd = CDSPAd;
    }

    /**
     * Parceled as a byte between cycle and is_sunroof.
     */
    private boolean isCDSPAd;

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. Each read must match the write
     * at the same position in type and order, because a Parcel holds no field names. If one write
     * is added without the matching read at the same place, every later field is read from the
     * wrong offset.
     */
    public ShortVideo8Bean(Parcel in) {
        // Any nonzero byte becomes true. writeToParcel only writes 1 or 0, so true and false
        // survive unchanged.
        isPraise = in.readByte() != 0;
        offset = in.readString();
        explosureTime = in.readLong();
        isExplosured = in.readByte() != 0;
        id = in.readString();
        site_id = in.readString();
        title = in.readString();
        is_bold = in.readString();
        brief = in.readString();
        content = in.readString();
        module_id = in.readString();
        bundle_id = in.readString();
        content_fromid = in.readString();
        outlink = in.readString();
        cssid = in.readString();
        istop_color = in.readString();
        origin_id = in.readString();
        column_id = in.readString();
        main_column_id = in.readString();
        starttime = in.readString();
        endtime = in.readString();
        // ip is read here, in the Parcel order, even though it is the first field declared in the
        // class.
        ip = in.readString();
        format_duration = in.readString();
        isRead = in.readByte() != 0;
        is_have_content_tuji = in.readString();
        is_have_content_video = in.readString();
        is_have_content_audio = in.readString();
        comment_num = in.readString();
        click_num = in.readString();
        author = in.readString();
        source = in.readString();
        keywords = in.readString();
        column_name = in.readString();
        tuji_num = in.readString();
        imgUrl = in.readString();
        // publish_time sits between imgUrl and create_user in the Parcel, well before
        // publish_time_stamp.
        publish_time = in.readString();
        create_user = in.readString();
        // Reads the count and strings that writeStringList wrote. A count of -1, written for a
        // null list, yields null; any other count yields a new ArrayList.
        child_datas = in.createStringArrayList();
        praise_num = in.readString();
        duanzi_is_praise = in.readString();
        video = in.readString();
        duration = in.readString();
        is_svideo = in.readString();
        aspect = in.readString();
        is_audio = in.readString();
        content_url = in.readString();
        is_top_color = in.readString();
        content_id = in.readString();
        isAd = in.readByte() != 0;
        // Four bytes read with readInt, matching writeInt; reading a byte here would shift every
        // value that follows.
        adPos = in.readInt();
        card_mark = in.readString();
        card_mark_color = in.readString();
        ad_id = in.readString();
        clktracker = in.readString();
        imptracker = in.readString();
        adv_duration = in.readString();
        ori_url = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        column_info_name = in.readString();
        column_info_index_pic = in.readString();
        column_infos_name = in.readString();
        column_infos_index_pic = in.readString();
        is_output = in.readString();
        tag = in.readString();
        praise_count = in.readString();
        tagColor = in.readString();
        live_status = in.readString();
        subscribe_siteId = in.readString();
        subscribe_logo = in.readString();
        subscribe_name = in.readString();
        is_subscribe = in.readByte() != 0;
        shareNum = in.readString();
        isTop = in.readString();
        is_top = in.readString();
        is_hot = in.readString();
        tip = in.readString();
        // content_type_info_name and location_city are read late in the sequence, after tip and
        // user_id, even though they are declared near the top.
        content_type_info_name = in.readString();
        user_id = in.readString();
        location_city = in.readString();
        isr = in.readString();
        watch_time = in.readString();
        infoId = in.readString();
        infoType = in.readString();
        channelTag = in.readString();
        from = in.readString();
        third_id = in.readString();
        third_sec_id = in.readString();
        videoInfoType = in.readString();
        special_outlink = in.readString();
        // Restores the raw field; getAd_content_fromid applies the ad_id fallback again on the
        // rebuilt object.
        ad_content_fromid = in.readString();
        ad_pos_id = in.readString();
        ad_name = in.readString();
        ad_publish_time = in.readString();
        publish_time_stamp = in.readString();
        publish_user = in.readString();
        share_num = in.readString();
        order_id = in.readString();
        // From here on the reads alternate between byte flags and strings, so this tail must stay
        // aligned exactly with the end of writeToParcel.
        isSlide = in.readByte() != 0;
        sub_title = in.readString();
        isModule = in.readByte() != 0;
        isComment = in.readString();
        isTurn = in.readByte() != 0;
        isRoll = in.readByte() != 0;
        cycle = in.readByte() != 0;
        isCDSPAd = in.readByte() != 0;
        is_sunroof = in.readByte() != 0;
        sunroof_image = in.readString();
        avatar = in.readString();
        // The last read. No fields follow, so child_list_datas, response, name, subscribeBean and
        // rollList keep their null defaults.
        is_praise = in.readString();
    }

    /**
     * Writes the fields in the exact order the Parcel constructor reads them. The flags argument
     * is ignored, so the output is the same whether or not the platform asks for a return-value
     * write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans have no direct write here; each becomes a byte, 1 for true and 0 for false, and
        // is read back with readByte() != 0.
        dest.writeByte((byte) (isPraise ? 1 : 0));
        dest.writeString(offset);
        // A long takes eight bytes and is read back with readLong at the same position.
        dest.writeLong(explosureTime);
        dest.writeByte((byte) (isExplosured ? 1 : 0));
        dest.writeString(id);
        dest.writeString(site_id);
        dest.writeString(title);
        dest.writeString(is_bold);
        dest.writeString(brief);
        dest.writeString(content);
        dest.writeString(module_id);
        dest.writeString(bundle_id);
        dest.writeString(content_fromid);
        dest.writeString(outlink);
        dest.writeString(cssid);
        dest.writeString(istop_color);
        dest.writeString(origin_id);
        dest.writeString(column_id);
        dest.writeString(main_column_id);
        dest.writeString(starttime);
        dest.writeString(endtime);
        dest.writeString(ip);
        dest.writeString(format_duration);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeString(is_have_content_tuji);
        dest.writeString(is_have_content_video);
        dest.writeString(is_have_content_audio);
        dest.writeString(comment_num);
        dest.writeString(click_num);
        dest.writeString(author);
        dest.writeString(source);
        dest.writeString(keywords);
        dest.writeString(column_name);
        dest.writeString(tuji_num);
        dest.writeString(imgUrl);
        dest.writeString(publish_time);
        dest.writeString(create_user);
        // Writes -1 for a null list; otherwise it writes the size followed by each string, and
        // createStringArrayList reads that back.
        dest.writeStringList(child_datas);
        dest.writeString(praise_num);
        dest.writeString(duanzi_is_praise);
        dest.writeString(video);
        dest.writeString(duration);
        dest.writeString(is_svideo);
        dest.writeString(aspect);
        dest.writeString(is_audio);
        dest.writeString(content_url);
        dest.writeString(is_top_color);
        dest.writeString(content_id);
        dest.writeByte((byte) (isAd ? 1 : 0));
        // Written with writeInt to match the readInt in the constructor, which keeps adPos's full
        // int range.
        dest.writeInt(adPos);
        dest.writeString(card_mark);
        dest.writeString(card_mark_color);
        dest.writeString(ad_id);
        dest.writeString(clktracker);
        dest.writeString(imptracker);
        dest.writeString(adv_duration);
        dest.writeString(ori_url);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(column_info_name);
        dest.writeString(column_info_index_pic);
        dest.writeString(column_infos_name);
        dest.writeString(column_infos_index_pic);
        dest.writeString(is_output);
        dest.writeString(tag);
        dest.writeString(praise_count);
        dest.writeString(tagColor);
        dest.writeString(live_status);
        dest.writeString(subscribe_siteId);
        dest.writeString(subscribe_logo);
        dest.writeString(subscribe_name);
        // is_subscribe goes in as a byte, between subscribe_name and shareNum, matching the read
        // order.
        dest.writeByte((byte) (is_subscribe ? 1 : 0));
        dest.writeString(shareNum);
        dest.writeString(isTop);
        dest.writeString(is_top);
        dest.writeString(is_hot);
        dest.writeString(tip);
        dest.writeString(content_type_info_name);
        dest.writeString(user_id);
        dest.writeString(location_city);
        dest.writeString(isr);
        dest.writeString(watch_time);
        dest.writeString(infoId);
        dest.writeString(infoType);
        dest.writeString(channelTag);
        dest.writeString(from);
        dest.writeString(third_id);
        dest.writeString(third_sec_id);
        dest.writeString(videoInfoType);
        dest.writeString(special_outlink);
        // Writes the field itself, not getAd_content_fromid(), so an empty value stays empty
        // instead of being replaced by ad_id.
        dest.writeString(ad_content_fromid);
        dest.writeString(ad_pos_id);
        dest.writeString(ad_name);
        dest.writeString(ad_publish_time);
        dest.writeString(publish_time_stamp);
        dest.writeString(publish_user);
        dest.writeString(share_num);
        dest.writeString(order_id);
        // Start of the tail of mixed flags and strings; changing the order here without the same
        // change in the constructor mixes up the types read back.
        dest.writeByte((byte) (isSlide ? 1 : 0));
        dest.writeString(sub_title);
        dest.writeByte((byte) (isModule ? 1 : 0));
        dest.writeString(isComment);
        dest.writeByte((byte) (isTurn ? 1 : 0));
        dest.writeByte((byte) (isRoll ? 1 : 0));
        dest.writeByte((byte) (cycle ? 1 : 0));
        dest.writeByte((byte) (isCDSPAd ? 1 : 0));
        dest.writeByte((byte) (is_sunroof ? 1 : 0));
        dest.writeString(sunroof_image);
        dest.writeString(avatar);
        // The final write, matching the constructor's last read of is_praise.
        dest.writeString(is_praise);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs a public static field named CREATOR; the platform finds it by that name
     * when it rebuilds instances.
     */
    public static final Creator<ShortVideo8Bean> CREATOR = new Creator<ShortVideo8Bean>() {
        @Override
        public ShortVideo8Bean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads every value in writeToParcel's
            // order.
            return new ShortVideo8Bean(in);
        }

        @Override
        public ShortVideo8Bean[] newArray(int size) {
            // Allocates an array of the requested size with every slot null; the platform fills
            // the slots itself.
            return new ShortVideo8Bean[size];
        }
    };
}
