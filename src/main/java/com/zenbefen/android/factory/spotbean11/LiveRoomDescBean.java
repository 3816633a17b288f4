/*
 * Holds the header data of one live room, filled by LiveRoomJsonUtil.getLiveRoomDesc from a single
 * JSON object. That parser sets name, brief, site_id, num, live_status, is_subscribe, indexpic and
 * background; the other fields are set only through their setters. When the JSON string is
 * malformed the parser still returns an instance of this class, so every field may be null.
 */
package com.zenbefen.android.factory.spotbean11;

import com.zenbefen.android.factory.bean.ImageData;

/**
 * 直播间头部
 */
public class LiveRoomDescBean {
    private String site_id;
    private String sort_id;
    private String type_id;
    private String name;
    private String brief;
    /**
     * indexpic and background stay null when the JSON has no non-empty object for the key or it
     * fails to parse; otherwise each holds a joined url plus any size found.
     */
    private ImageData indexpic;
    private ImageData background;
    private String num;
    private String css_id;
    /**
     * Typed Object, so a caller must check its runtime type before use.
     */
    private Object qrcode;
    private String article_num;
    /**
     * Kept as the raw text from JSON rather than a boolean, so a check must match that text.
     */
    private String is_subscribe;
    private String content_url;
    /**
     * Read from the same live_status key as LiveRoomBean; compare it as a string through equals.
     */
    private String live_status;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public ImageData getBackground() {
        return background;
    }

    public void setBackground(ImageData background) {
        this.background = background;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public Object getQrcode() {
        return qrcode;
    }

    public void setQrcode(Object qrcode) {
        this.qrcode = qrcode;
    }

    public String getArticle_num() {
        return article_num;
    }

    public void setArticle_num(String article_num) {
        this.article_num = article_num;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }
}
