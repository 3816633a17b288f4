/*
 * Holds one live room entry as filled by LiveRoomJsonUtil.getLiveRoomList, each scalar field kept
 * as a string read from the JSON key of the same name.
 */
package com.zenbefen.android.factory.spotbean11;

import com.zenbefen.android.factory.bean.ImageData;

public class LiveRoomBean {
    /** 预览*/
    public static final String LIVE_STATUS_PREVIEW = "1";
    /** 直播中*/
    public static final String LIVE_STATUS_LIVE = "2";
    /** 回顾*/
    public static final String LIVE_STATUS_REVIEW = "3";
    private String name;
    /**
     * Null when the item has no non-empty indexpic object or it fails to parse; otherwise its url
     * joins the image host, dir, filepath and filename.
     */
    private ImageData indexpic;
    private String site_id;
    /**
     * Read from the live_status key; the LIVE_STATUS_* constants above name the codes "1", "2" and
     * "3".
     */
    private String live_status;
    /**
     * Kept as text exactly as read; convert it before any arithmetic.
     */
    private String num;
    private String extend;
    private String created_at;
    private String outlink;
    private String title;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
