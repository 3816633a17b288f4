/*
 * Serializable record of one gift offer: goods id and title, an ImageData picture, an int price,
 * and a nested ScoreBean naming the currency. That nested ScoreBean is its own static class, a
 * different type from the top-level ScoreBean in this package.
 */
package com.zenbefen.android.factory.bean;

/**
 * A gift of the live gift shop: its goods, picture, price and the currency (score) it is paid in.
 */
public class SpotLiveGiftBean implements java.io.Serializable {
    private String goods_id;
    private String goods_title;
    private ImageData goods_img;
    /**
     * An int here, unlike goods_value in the other gift beans, which is a String; a missing price
     * reads 0.
     */
    private int goods_value;
    /**
     * Refers to the nested SpotLiveGiftBean.ScoreBean, because the inner class name shadows the
     * top-level ScoreBean inside this file.
     */
    private ScoreBean score;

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

    public int getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(int goods_value) {
        this.goods_value = goods_value;
    }

    public ScoreBean getScore() {
        return score;
    }

    public void setScore(ScoreBean score) {
        this.score = score;
    }

    /**
     * The currency a gift is paid in: its slug (gold, credit1...), name and icon.
     */
    public static class ScoreBean implements java.io.Serializable {
        /**
         * slug is plain text; nothing here limits it to known values.
         */
        private String slug;
        private String name;
        private String icon;

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
