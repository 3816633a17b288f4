/*
 * Carries one list item of the template: the inherited base fields plus layout flags, nested lists
 * of the same type for portraits, comments, recommendations and marquee rows, subscription text,
 * and exposure bookkeeping. All members are plain fields with accessors and no logic. Any order of
 * use, such as recording the exposure time only once, is kept by callers through the isExplosured
 * flag. Unset references stay null, and unset booleans and the long start at false and zero.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * 12号模版 列表item
 *
 */
public class Mix12Bean extends ItemBaseBean {
    /**
     * 是否需要在item前面加外边距
     */
    private boolean needMarginTop;
    /**
     * Counterpart of needMarginTop for spacing after the item; false unless set.
     */
    private boolean needMarginBottom;


    /**
     * 是否折叠
     */
    private boolean isFuse;
    /**
     * 实时新闻所需参数
     */
    private ArrayList<Mix12Bean[]> marqueeList;
    /**
     * 头像列表
     */
    private ArrayList<Mix12Bean> portraitList;
    /**
     * 评论头像列表
     */
    private ArrayList<Mix12Bean> commentList;

    /**
     * 推荐列表
     */
    private ArrayList<Mix12Bean> recommendList;

    /**
     * Offset is text, so any paging arithmetic on it needs a parse first.
     */
    private String offset;
    /**
     * Kept as a String despite its name, so subscription state is compared as text, and
     * getIsSubscribe returns null if it was never set.
     */
    private String isSubscribe;
    private String subscribe_id;
    private String subscribeBrief;
    private String subscribeTime;
    private String cityName;
    /**
     * Defaults to false; isPraise and setPraise follow the boolean bean pattern, which gives the
     * property name praise.
     */
    private boolean isPraise;
    private String share_num;
    private String _ext_tag;
    private String commentPic;
    /**
     * 标志是否实时新闻
     */
    private String is_news_flash;

    /**
     * A count kept as text; parse it before doing arithmetic, and guard against null.
     */
    private String child_num;

    /**
     * 订阅列表
     */
    private ArrayList<Mix12SubscribeListBean> subscribeBeans;

    /**
     * 推荐id
     */
    private String recId;
    /**
     * 记录曝光时间
     */
    private long explosureTime;

    /**
     * 标记曝光状态，曝光时间只需要记录一次
     */
    private boolean isExplosured;

    /**
     * False until set; nothing in this class clears it again.
     */
    private boolean needRefresh;

    /**
     * The getter returns a raw ArrayList, so callers reading elements as ReasonBean need a cast,
     * while the setter accepts only ArrayList<ReasonBean>.
     */
    private ArrayList<ReasonBean> feedbacks;

    public boolean isNeedMarginTop() {
        return needMarginTop;
    }

    public void setNeedMarginTop(boolean needMarginTop) {
        this.needMarginTop = needMarginTop;
    }

    public boolean isNeedMarginBottom() {
        return needMarginBottom;
    }

    public void setNeedMarginBottom(boolean needMarginBottom) {
        this.needMarginBottom = needMarginBottom;
    }

    /**
     * Returns the stored list itself. Its elements are full Mix12Bean objects, so a nested item
     * can carry nested lists of its own.
     */
    public ArrayList<Mix12Bean> getPortraitList() {
        return portraitList;
    }

    public void setPortraitList(ArrayList<Mix12Bean> portraitList) {
        this.portraitList = portraitList;
    }


    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    public ArrayList<Mix12Bean> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<Mix12Bean> commentList) {
        this.commentList = commentList;
    }

    public ArrayList<Mix12Bean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<Mix12Bean> recommendList) {
        this.recommendList = recommendList;
    }

    public boolean isFuse() {
        return isFuse;
    }

    public void setFuse(boolean fuse) {
        isFuse = fuse;
    }


    /**
     * Each list element is an array of items, so one marquee row groups several entries. Read a
     * row with get(i) and then an entry with [j]; neither level is checked for null here.
     */
    public ArrayList<Mix12Bean[]> getMarqueeList() {
        return marqueeList;
    }

    public void setMarqueeList(ArrayList<Mix12Bean[]> marqueeList) {
        this.marqueeList = marqueeList;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getIsSubscribe() {
        return this.isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getSubscribeBrief() {
        return subscribeBrief;
    }

    public void setSubscribeBrief(String subscribeBrief) {
        this.subscribeBrief = subscribeBrief;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public ArrayList getFeedbacks() {
        return feedbacks;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setFeedbacks(ArrayList<ReasonBean> feedbacks) {
        this.feedbacks = feedbacks;
    }

    public ArrayList<Mix12SubscribeListBean> getSubscribeBeans() {
        return subscribeBeans;
    }

    public void setSubscribeBeans(ArrayList<Mix12SubscribeListBean> subscribeBeans) {
        this.subscribeBeans = subscribeBeans;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String get_ext_tag() {
        return _ext_tag;
    }

    public void set_ext_tag(String _ext_tag) {
        this._ext_tag = _ext_tag;
    }

    public String getIs_news_flash() {
        return is_news_flash;
    }

    public void setIs_news_flash(String is_news_flash) {
        this.is_news_flash = is_news_flash;
    }

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    /**
     * Zero until set. Callers test isExplosured before writing it so that the value is stored only
     * once.
     */
    public long getExplosureTime() {
        return explosureTime;
    }

    public void setExplosureTime(long explosureTime) {
        this.explosureTime = explosureTime;
    }

    public boolean isExplosured() {
        return isExplosured;
    }

    /**
     * Setting this flag does not record a time. The caller sets explosureTime separately, and
     * nothing here resets the flag.
     */
    public void setExplosured(boolean explosured) {
        isExplosured = explosured;
    }
}
