/*
 * Serializable record of one live message that can carry three groups of fields at once: the
 * sender's text and identity, a reply group, and a gift's goods data. Nothing here checks that the
 * filled groups match type, and every field stays null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * A message of a live's chat (type 1), a reply or a gift (type 3), as tuwenol_comment gives it.
 */
public class Spot4LiveMessageBean implements java.io.Serializable {
    private String id;
    /**
     * Kept as a String, so compare it as text, for example "1", not with an int.
     */
    private String type;
    private String content;
    /**
     * Raw time text; nothing here parses it or orders messages by it.
     */
    private String create_time;
    private String user_id;
    private String user_name;
    /**
     * ImageData rather than an address string, and it is serialised with the message, so a
     * non-null value must be Serializable.
     */
    private ImageData avatar;
    /**
     * A count kept as text; adding to it means parsing first, which throws NumberFormatException
     * on non-numeric text.
     */
    private String zan;
    /**
     * The reply fields form their own group, separate from user_id and content above.
     */
    private String reply_user_id;
    private String reply_user_name;
    private String reply_content;
    private String reply_create_time;
    private String goods_id;
    private String goods_title;
    private ImageData goods_img;
    /**
     * goods_value and goods_num are both text, so any arithmetic on them must parse them first;
     * "3" and "2" give 6 as a product only after parsing.
     */
    private String goods_value;
    private String goods_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_create_time() {
        return reply_create_time;
    }

    public void setReply_create_time(String reply_create_time) {
        this.reply_create_time = reply_create_time;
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

    public ImageData getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(ImageData goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }
}
