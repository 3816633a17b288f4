/*
 * Holds one goods' detail as plain fields, two nested static types and lists of other beans, with
 * getters and setters that store and return the references given. It is not Serializable itself,
 * though GoodsInfoBean, GoldMallIndexpicBean and StoresInfoBean are, so the whole detail cannot be
 * written with Java serialization while its parts can. Counts, times and costs are kept as
 * Strings, while needCash and button_status are ints.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The detail of one goods of the mall: its activity (type 2 is timed, start_time and end_time in
 * seconds), costs, stock (total_limit, selled_num), pick-up way ("0" needs no address), the
 * exchange button's state (button_status 6 can exchange), its slider pictures, stores and the
 * recommended goods.
 */
public class GoldMallDetailsBean {

    private String id;
    private String title;
    private String brief;
    private String content_url;
    private GoldMallIndexpicBean indexpic;
    /**
     * goods_info is a GoodsInfoBean, the same type used for each entry of recommendations. Fields
     * such as title or cost therefore appear both here and inside it, and nothing keeps the two in
     * step.
     */
    private GoodsInfoBean goods_info;
    private ArrayList<GoodsInfoBean> recommendations;
    /**
     * As in GoodsInfoBean, price is the cash cost and cost the gold cost. Both are text and need
     * parsing before any sum.
     */
    private String price;
    private String cost;
    /**
     * needCash is an int while price is text, and nothing here links the two.
     */
    private int needCash;
    /**
     * The pick-up way is compared as text, so use "0".equals(pick_up_way) to get false rather than
     * an exception on null.
     */
    private String pick_up_way;
    private String postage;
    private String is_show_stock;
    /**
     * Both stock counts are text. To get what is left, a caller parses them: total_limit "100" and
     * selled_num "37" give 63. Null or non-numeric values must be handled.
     */
    private String total_limit;
    private String selled_num;
    private String amount_limit;
    /**
     * Type "2" marks a timed activity, bounded by start_time and end_time. These are seconds, so
     * multiply by 1000 before comparing with System.currentTimeMillis(): "1000" seconds is 1000000
     * ms.
     */
    private String type;
    private String start_time;
    private String end_time;
    private String rule;
    /**
     * Only 6 is the exchangeable state. Any other value is not, including 0, which the field holds
     * when never set.
     */
    private int button_status;
    /**
     * SlideBean adds nothing to GoldMallIndexpicBean, so each slider picture's address comes from
     * getPicDir or getPicData.
     */
    private ArrayList<SlideBean> slide;
    /**
     * This list is null when never set and may be empty, so check it before iterating.
     */
    private ArrayList<StoresInfoBean> stores_info;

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

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public GoldMallIndexpicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(GoldMallIndexpicBean indexpic) {
        this.indexpic = indexpic;
    }

    public GoodsInfoBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfoBean goods_info) {
        this.goods_info = goods_info;
    }

    public ArrayList<GoodsInfoBean> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(ArrayList<GoodsInfoBean> recommendations) {
        this.recommendations = recommendations;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public int getNeedCash() {
        return needCash;
    }

    public void setNeedCash(int needCash) {
        this.needCash = needCash;
    }

    public String getPick_up_way() {
        return pick_up_way;
    }

    public void setPick_up_way(String pick_up_way) {
        this.pick_up_way = pick_up_way;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getIs_show_stock() {
        return is_show_stock;
    }

    public void setIs_show_stock(String is_show_stock) {
        this.is_show_stock = is_show_stock;
    }

    public String getTotal_limit() {
        return total_limit;
    }

    public void setTotal_limit(String total_limit) {
        this.total_limit = total_limit;
    }

    public String getSelled_num() {
        return selled_num;
    }

    public void setSelled_num(String selled_num) {
        this.selled_num = selled_num;
    }

    public String getAmount_limit() {
        return amount_limit;
    }

    public void setAmount_limit(String amount_limit) {
        this.amount_limit = amount_limit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getButton_status() {
        return button_status;
    }

    public void setButton_status(int button_status) {
        this.button_status = button_status;
    }

    public ArrayList<SlideBean> getSlide() {
        return slide;
    }

    public void setSlide(ArrayList<SlideBean> slide) {
        this.slide = slide;
    }

    public ArrayList<StoresInfoBean> getStores_info() {
        return stores_info;
    }

    public void setStores_info(ArrayList<StoresInfoBean> stores_info) {
        this.stores_info = stores_info;
    }

    /**
     * A picture of the detail's slider.
     */
    public static class SlideBean extends GoldMallIndexpicBean {

    }

    /**
     * A store where the goods can be picked up.
     */
    public static class StoresInfoBean implements Serializable {

        /**
         * A store is only an address here. StoresInfoBean is Serializable though the enclosing
         * detail is not.
         */
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
