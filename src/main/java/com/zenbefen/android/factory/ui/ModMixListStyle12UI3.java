/*
 * Binds a list row that shows up to three equal-size pictures side by side. assignView works out
 * one cell size from the screen width after the base views are found. setData applies that size to
 * each picture and then shows, hides or loads each one from the item's child_datas list, in order.
 * Pictures beyond the third are ignored.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/**
 * 三张图片
 */

public class ModMixListStyle12UI3 extends ModMixListStyle12BaseUI {

    private ImageView index_pic1;
    private ImageView index_pic2;
    private ImageView index_pic3;

    private int width;
    private int height;

    public ModMixListStyle12UI3(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui3, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        index_pic1 = retrieveView(R.id.index_pic_1);
        index_pic2 = retrieveView(R.id.index_pic_2);
        index_pic3 = retrieveView(R.id.index_pic_3);
        // The 40 is split across the row's gaps and the rest is shared by three cells, e.g. WIDTH
        // 1080 and toDip(40) 120 give (1080 - 120) / 3 = 320.
        width = (Variable.WIDTH - Util.toDip(40)) / 3;
        // Keeps a 112:75 ratio with integer division, so 320 * 75 / 112 = 24000 / 112 = 214 after
        // truncation.
        height = width * 75 / 112;
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        super.setData(itemBean, position);
        // Sizes are applied on every bind, before any image loads, so loadIndexPic gets the same
        // width and height the views use; a view with no layout params yet keeps its layout size.
        if (index_pic1.getLayoutParams() != null) {
            index_pic1.getLayoutParams().width = width;
            index_pic1.getLayoutParams().height = height;
        }
        if (index_pic2.getLayoutParams() != null) {
            index_pic2.getLayoutParams().width = width;
            index_pic2.getLayoutParams().height = height;
        }
        if (index_pic3.getLayoutParams() != null) {
            index_pic3.getLayoutParams().width = width;
            index_pic3.getLayoutParams().height = height;
        }
        List<String> img_url = itemBean.getChild_datas();
        // A missing or empty list collapses all three pictures with GONE and returns before any
        // get(0), which would throw on an empty list.
        if (img_url == null || img_url.size() == 0) {
            index_pic1.setVisibility(View.GONE);
            index_pic2.setVisibility(View.GONE);
            index_pic3.setVisibility(View.GONE);
            return;
        }

        String pic1 = img_url.get(0);
        index_pic1.setVisibility(View.VISIBLE);
        loadIndexPic(index_pic1, pic1, width, height);

        if (img_url.size() > 1) {
            String pic2 = img_url.get(1);
            index_pic2.setVisibility(View.VISIBLE);
            loadIndexPic(index_pic2, pic2, width, height);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so with two URLs the first
            // two pictures stay in their own thirds instead of moving.
            index_pic2.setVisibility(View.INVISIBLE);
        }

        if (img_url.size() > 2) {
            String pic3 = img_url.get(2);
            index_pic3.setVisibility(View.VISIBLE);
            loadIndexPic(index_pic3, pic3, width, height);
        } else {
            index_pic3.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
