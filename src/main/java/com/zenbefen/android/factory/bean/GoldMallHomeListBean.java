/*
 * A plain holder of one home section, not Serializable, reusing GoodsInfoBean for each goods.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A section of the mall's home: its title, the title's colour (#RGB or #RRGGBB) and its goods.
 */
public class GoldMallHomeListBean {

    private String title;
    /**
     * The colour is kept as text, and a short form like "#F00" stands for the same colour as
     * "#FF0000". Check for null before parsing it.
     */
    private String color;
    private ArrayList<GoodsInfoBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public ArrayList<GoodsInfoBean> getList() {
        return list;
    }

    public void setList(ArrayList<GoodsInfoBean> list) {
        this.list = list;
    }
}
