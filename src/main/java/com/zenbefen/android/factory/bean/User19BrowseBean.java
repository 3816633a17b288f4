/*
 * Adds subscription fields and timestamps to ItemBaseBean, all kept as strings behind plain
 * accessors. Whatever the parent holds is handled there, and this class adds no serialization
 * hooks of its own.
 */
package com.zenbefen.android.factory.bean;

public class User19BrowseBean extends ItemBaseBean {

    private String subscribe_id;
    /**
     * A string flag, not a boolean, and null until set, so callers comparing it should guard
     * against null.
     */
    private String isSubscribe;
    private String subscribeTime;
    private String subscribeBrief;
    private String create_time;
    /**
     * Kept as a string; nothing here turns it into a number.
     */
    private String offset;
    private String update_time;

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getIsSubscribe() {
        return isSubscribe;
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

    public String getSubscribeBrief() {
        return subscribeBrief;
    }

    public void setSubscribeBrief(String subscribeBrief) {
        this.subscribeBrief = subscribeBrief;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
