/*
 * Serializable, cloneable record used both for a live topic and for its posts, so one object
 * carries text, timing, status, counters, user, link, permission and media fields, plus nested
 * lists of further SpotBean replies and stream infos. Apart from clone it has only getters and
 * setters. Every setter stores the given value or reference without checks, and unset fields stay
 * null, 0 or false. Which fields are filled depends on the data it was built from, not on this
 * class.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * A live (spot) topic or one of its posts, as the live list and detail APIs give it.
 */
public class SpotBean implements java.io.Serializable, Cloneable {
    private String id;
    private String title;
    private String brief;
    private String content;
    /**
     * A primitive int, while status beside it is a String; compare each in its own type, and note
     * that an int type of 0 cannot tell unset from a real 0.
     */
    private int type;
    private String style;
    private String status;
    private String status_text;
    private String status_colour;
    /**
     * Another int state, kept apart from status; nothing here derives one from the other.
     */
    private int time_status;
    /**
     * start_time and start_time_show are both plain text; nothing here keeps the shown form in
     * step with the raw one.
     */
    private String start_time;
    private String start_time_show;
    private String end_time;
    private String create_time;
    /**
     * One of several picture sources, along with imgUrl, material, picList and picsUrlList below;
     * no code here fills one from another.
     */
    private ImageData indexPic;
    private String imgUrl;
    private String avatar;
    private String username;
    private String user_id;
    private String is_reporter;
    /**
     * Counters are Strings, so incrementing one locally means parsing, adding and writing back,
     * for example "9" becomes "10".
     */
    private String clickCount;
    private String commentCount;
    private String dingCount;
    private String total;
    private String content_url;
    private String share_url;
    private String outlink;
    private String module_id;
    private String sid;
    /**
     * These yes/no switches are Strings, but is_open_remind below is an int, so each must be
     * tested in its own type.
     */
    private String is_comment;
    private String is_device;
    private String is_reward;
    /**
     * 0 by default, so a new object reads as the unset state.
     */
    private int is_open_remind;
    private String topic_prefix;
    private String topic_title;
    private String tuwenol_manage;
    /**
     * ArrayList is Serializable, so these lists serialise with the bean when their elements are
     * Serializable; setters keep the caller's list, not a copy.
     */
    private ArrayList<ImageData> material;
    private ArrayList<ImageData> picList;
    private ArrayList<String> picsUrlList;
    /**
     * Holds nested SpotBean objects, so serialising a topic writes every reply in it as well, and
     * a clone shares this same list.
     */
    private ArrayList<SpotBean> ranking_reply;
    private ArrayList<SpotLiveInfo> spot_live_infos;
    /**
     * Serialised with the bean, so a non-null SpotMenuBean or SpotSubscribeBean must be
     * Serializable, or writing fails with NotSerializableException.
     */
    private SpotMenuBean menuBean;
    private SpotSubscribeBean subscribe;
    /**
     * Typed as Serializable, so any object stored here can go through serialisation; readers must
     * cast it back to its real type.
     */
    private java.io.Serializable shareBean;
    /**
     * Declared as Map, which is not Serializable itself; writing the bean works only when the map
     * stored here is, as HashMap is.
     */
    private Map<String,String> shareMap;
    /**
     * False by default until a caller sets it.
     */
    private boolean enable;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_colour() {
        return status_colour;
    }

    public void setStatus_colour(String status_colour) {
        this.status_colour = status_colour;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time_show() {
        return start_time_show;
    }

    public void setStart_time_show(String start_time_show) {
        this.start_time_show = start_time_show;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_reporter() {
        return is_reporter;
    }

    public void setIs_reporter(String is_reporter) {
        this.is_reporter = is_reporter;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getDingCount() {
        return dingCount;
    }

    public void setDingCount(String dingCount) {
        this.dingCount = dingCount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getIs_device() {
        return is_device;
    }

    public void setIs_device(String is_device) {
        this.is_device = is_device;
    }

    public String getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(String is_reward) {
        this.is_reward = is_reward;
    }

    public int getIs_open_remind() {
        return is_open_remind;
    }

    public void setIs_open_remind(int is_open_remind) {
        this.is_open_remind = is_open_remind;
    }

    public String getTopic_prefix() {
        return topic_prefix;
    }

    public void setTopic_prefix(String topic_prefix) {
        this.topic_prefix = topic_prefix;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTuwenol_manage() {
        return tuwenol_manage;
    }

    public void setTuwenol_manage(String tuwenol_manage) {
        this.tuwenol_manage = tuwenol_manage;
    }

    public ArrayList<ImageData> getMaterial() {
        return material;
    }

    public void setMaterial(ArrayList<ImageData> material) {
        this.material = material;
    }

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public ArrayList<String> getPicsUrlList() {
        return picsUrlList;
    }

    public void setPicsUrlList(ArrayList<String> picsUrlList) {
        this.picsUrlList = picsUrlList;
    }

    public ArrayList<SpotBean> getRanking_reply() {
        return ranking_reply;
    }

    public void setRanking_reply(ArrayList<SpotBean> ranking_reply) {
        this.ranking_reply = ranking_reply;
    }

    public ArrayList<SpotLiveInfo> getSpot_live_infos() {
        return spot_live_infos;
    }

    public void setSpot_live_infos(ArrayList<SpotLiveInfo> spot_live_infos) {
        this.spot_live_infos = spot_live_infos;
    }

    public SpotMenuBean getMenuBean() {
        return menuBean;
    }

    public void setMenuBean(SpotMenuBean menuBean) {
        this.menuBean = menuBean;
    }

    public SpotSubscribeBean getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(SpotSubscribeBean subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * Returns the stored object typed only as Serializable; a cast to the wrong type throws
     * ClassCastException.
     */
    public java.io.Serializable getShareBean() {
        return shareBean;
    }

    public void setShareBean(java.io.Serializable shareBean) {
        this.shareBean = shareBean;
    }

    public Map<String,String> getShareMap() {
        return shareMap;
    }

    /**
     * Keeps the given map by reference, so later changes to it show in this bean and in any clone
     * made from it.
     */
    public void setShareMap(Map<String,String> shareMap) {
        this.shareMap = shareMap;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Shallow copy from Object.clone: strings and ints are copied, but both objects share the same
     * lists, menuBean, subscribe, indexPic and shareMap, so adding a reply to the clone's
     * ranking_reply also changes the original's. Because the class implements Cloneable,
     * super.clone does not throw here despite the declared CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
