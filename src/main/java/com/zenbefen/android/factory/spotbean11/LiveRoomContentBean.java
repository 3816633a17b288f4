/*
 * Serializable data holder with a getter and setter for each field and no logic of its own. Every
 * scalar, including the status, count and time, is kept as a String, and the cover picture and the
 * host are nested objects. All fields start as null, so each getter returns null until its setter
 * has run.
 */
package com.zenbefen.android.factory.spotbean11;

import com.zenbefen.android.factory.bean.ImageData;

/**
 * A broadcast of a host's live room (its history list).
 */
public class LiveRoomContentBean implements java.io.Serializable {
    /**
     * Kept as text like every other key here; nothing checks or parses it.
     */
    private String id;
    private String site_id;
    private String order_id;
    private String title;
    private String brief;
    /**
     * Raw String with no parsing or set of allowed values, so callers must compare its text and
     * expect null when it is absent.
     */
    private String live_status;
    /**
     * Stored exactly as received; nothing validates that it is a usable link.
     */
    private String outlink;
    /**
     * A String, so any numeric use must parse it and handle null or non-numeric text.
     */
    private String num;
    /**
     * Raw String; its format is not checked or converted here.
     */
    private String publish_time;
    /**
     * Cover picture data, returned as it is by the getter and null until it is set.
     */
    private ImageData indexpic;
    /**
     * Nested host record; null until it is set, so readers of the host name or subscription state
     * must check it first.
     */
    private SubscribeBean subscribe;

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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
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

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public SubscribeBean getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(SubscribeBean subscribe) {
        this.subscribe = subscribe;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    /**
     * The host of a broadcast, as the room content list gives it.
     */
    public static class SubscribeBean implements java.io.Serializable {
        private String brief;
        private String site_id;
        private String name;
        /**
         * Kept as a String rather than a boolean, so callers compare its text to learn the
         * subscription state, and null means it was never set.
         */
        private String is_subscribe;
        /**
         * The host's own picture, kept apart from the broadcast's indexpic above.
         */
        private ImageData indexpic;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getSite_id() {
            return site_id;
        }

        public void setSite_id(String site_id) {
            this.site_id = site_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(String is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        public ImageData getIndexpic() {
            return indexpic;
        }

        public void setIndexpic(ImageData indexpic) {
            this.indexpic = indexpic;
        }
    }
}
