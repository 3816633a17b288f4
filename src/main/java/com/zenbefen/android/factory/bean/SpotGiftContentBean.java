/*
 * Serializable record of one gift send: the goods sent with its title, picture and value, the
 * sender with name and ImageData picture, the count and time, plus a flag that only the caller
 * sets. It holds values and does no work beyond getters and setters.
 */
package com.zenbefen.android.factory.bean;

/**
 * A gift shown flying over a live: what was sent, by whom and how many; localData when this user sent it.
 */
public class SpotGiftContentBean implements java.io.Serializable {
    private String id;
    private String goods_id;
    private String goods_title;
    /**
     * A String here, while SpotLiveGiftBean and Spot4LiveMessageBean keep goods_img as ImageData,
     * so copying between them needs a conversion.
     */
    private String goods_img;
    private String goods_value;
    /**
     * An int flag, so an unset value reads 0.
     */
    private int is_segno;
    private String send_user_id;
    private String send_user_name;
    private ImageData send_user_img;
    /**
     * A count kept as text; adding counts means parsing first, so "3" and "2" give 5, not "32".
     */
    private String send_goods_num;
    private String create_time;
    /**
     * False by default, so only objects a caller marks with setLocalData(true) count as local;
     * serialisation carries the flag along with the rest.
     */
    private boolean localData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public int getIs_segno() {
        return is_segno;
    }

    public void setIs_segno(int is_segno) {
        this.is_segno = is_segno;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public ImageData getSend_user_img() {
        return send_user_img;
    }

    public void setSend_user_img(ImageData send_user_img) {
        this.send_user_img = send_user_img;
    }

    public String getSend_goods_num() {
        return send_goods_num;
    }

    public void setSend_goods_num(String send_goods_num) {
        this.send_goods_num = send_goods_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean isLocalData() {
        return localData;
    }

    public void setLocalData(boolean localData) {
        this.localData = localData;
    }
}
