/*
 * Binds a text-and-image advertisement cell that shows a title, a picture and a card-mark label in
 * its own colour. A tap anywhere on the container opens the item's outlink through Go2Util.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class ModMixListStyle12UI28 extends ModMixListStyle12BaseUI {

    private TextView tvUi28AdContent;
    private ImageView ivUi28Ad;
    private TextView tvUi28AdTag;

    public ModMixListStyle12UI28(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui28, parent, false));
    }
    @Override
    public void assignView(){
        tvUi28AdContent = (TextView) retrieveView(R.id.tv_ui28_ad_content);
        ivUi28Ad = (ImageView) retrieveView(R.id.iv_ui28_ad);
        tvUi28AdTag = (TextView) retrieveView(R.id.tv_ui28_ad_tag);
        // Title colour and size are applied only here, when the views are assigned, so setData
        // does not apply them again when the cell is rebound.
        tvUi28AdContent.setTextColor(titleColor);
        tvUi28AdContent.setTextSize(titleFontSize);
    }
    @Override
    public void setData(Mix12Bean bean, int position) {
        this.itemBean = bean;
        this.position = position;
        Util.setText(tvUi28AdContent,itemBean.getTitle());
        ImageLoaderUtil.loadingImg(mContext,itemBean.getImgUrl(),ivUi28Ad);
        Util.setText(tvUi28AdTag,itemBean.getCard_mark());
        // The mark colour is set again on every bind, so a recycled cell takes the new item's
        // colour.
        tvUi28AdTag.setTextColor(ColorUtil.getColor(itemBean.getCard_mark_color()));
    }

    @Override
    public void setListener(OnItemRemoveListener listener) {
        // The click reads itemBean when it happens, so it follows whichever item was bound last.
        retrieveView(R.id.rl_ui28_ad_container).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext,"",itemBean.getOutlink(),"",null);
            }
        });
    }
}
