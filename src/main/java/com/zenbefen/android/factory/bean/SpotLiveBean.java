/*
 * Holds one record's status, identity, text, type labels, counters and links, plus a list of
 * SpotLiveInfo entries, each exposed through a getter and setter pair. It is Serializable without
 * a serialVersionUID, so the runtime computes one from the class shape, and a changed field set
 * breaks reading of copies serialized earlier. Serializing also needs every SpotLiveInfo in the
 * list to be serializable at runtime.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SpotLiveBean implements Serializable {

    private String status;
    private String id;
    private String title;
    private String indexPic;
    /**
     * total and heart_num are strings even where they hold counts, so callers must parse them and
     * handle null.
     */
    private String total;
    private String brief;
    /**
     * live_type and live_type_zh are stored separately; setting one never updates the other.
     */
    private String live_type;
    private String live_type_zh;
    private String create_time;
    private String sort_name;
    private String module_id;
    private String column_name;
    private String outlink;
    private String heart_num;
    private String share_url;
    private String content_url;
    /**
     * Null until set. The getter returns this stored list itself, so changes a caller makes to it
     * show in this object.
     */
    private ArrayList<SpotLiveInfo> spot_live_infos;

    public ArrayList<SpotLiveInfo> getSpot_live_infos() {
        return spot_live_infos;
    }

    public void setSpot_live_infos(ArrayList<SpotLiveInfo> spot_live_infos) {
        this.spot_live_infos = spot_live_infos;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLive_type_zh() {
        return live_type_zh;
    }

    public void setLive_type_zh(String live_type_zh) {
        this.live_type_zh = live_type_zh;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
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

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getHeart_num() {
        return heart_num;
    }

    public void setHeart_num(String heart_num) {
        this.heart_num = heart_num;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
