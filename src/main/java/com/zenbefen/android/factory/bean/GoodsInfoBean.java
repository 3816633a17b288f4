/*
 * A plain Serializable holder of one goods, used by the mall's home sections and by
 * GoldMallDetailsBean for goods_info and for each entry of recommendations. Getters and setters
 * store and return the values given with no checks. Numbers are kept as text, so callers parse
 * cost, price, remain_num and the times themselves and must handle null or non-numeric values.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One goods of the gold mall: what it costs in gold (cost) and in cash (price), its market price,
 * how many are left, its kind (type 1 exchange, 2 timed sale, 3 lottery) with the time window of a
 * timed sale (start_time and end_time in seconds), its pictures and where it is picked up.
 */
public class GoodsInfoBean implements Serializable {

    private String id;
    private String title;
    /**
     * The kind is text and must be compared by value with equals. Nothing here rejects values
     * other than "1", "2" or "3".
     */
    private String type;
    private String cost;
    private String price;
    private String market_price;
    /**
     * The count left is text and must be parsed before comparing. "0" parses to 0, meaning none
     * remain.
     */
    private String remain_num;
    /**
     * Seconds as text. To test whether a timed sale is running, compare System.currentTimeMillis()
     * with start_time and end_time times 1000: start "100" and end "200" span 100000 to 200000 ms.
     */
    private String start_time;
    private String end_time;
    private String descri;
    /**
     * The pick-up place is one String here, while GoldMallDetailsBean lists stores as
     * StoresInfoBean.
     */
    private String pick_address;
    private GoldMallIndexpicBean indexpic;
    /**
     * product_pic is a list while indexpic is a single picture. Each element builds its own
     * address through getPicDir.
     */
    private List<GoldMallIndexpicBean> product_pic;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(String remain_num) {
        this.remain_num = remain_num;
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

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public String getPick_address() {
        return pick_address;
    }

    public void setPick_address(String pick_address) {
        this.pick_address = pick_address;
    }

    public GoldMallIndexpicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(GoldMallIndexpicBean indexpic) {
        this.indexpic = indexpic;
    }

    public List<GoldMallIndexpicBean> getProduct_pic() {
        return product_pic;
    }

    public void setProduct_pic(List<GoldMallIndexpicBean> product_pic) {
        this.product_pic = product_pic;
    }
}
