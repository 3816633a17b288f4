/*
 * Binds a row with a left picture and a read-aloud control that appears only for non-video items
 * when showNewListen is on. setImageSize fixes the picture size, and setData decides after the
 * base bind whether to show the control and refresh its state. setListener wires the control only
 * if showNewListen is true and its layout exists when it runs.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

/**
 * 左图标题右评论时间样式
 */
public class ModMixListStyle12UI32 extends ModMixListStyle12BaseUI {
    public ModMixListStyle12UI32(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui32, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        index_pic = retrieveView(R.id.index_pic);
    }

    @Override
    public void setImageSize() {
        // A fixed 112dp width with a 112:75 height; at dp2px(112) = 336 the height is 336 * 75 /
        // 112 = 225.
        imgWidth = SizeUtils.dp2px(112);
        imgHeight = imgWidth * 75 / 112;
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    protected boolean isShowNewsRead(Mix12Bean mix12Bean) {
        // The argument is ignored and the itemBean field is checked instead, so the result is only
        // right once super.setData has stored the current item.
        return !ModMix12Util.isVideo(itemBean) && showNewListen;
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        super.setData(itemBean, position);
        boolean isNewsRead = isShowNewsRead(itemBean);
        if (isNewsRead) {
            Util.setVisibility(ivPlayNews, View.VISIBLE);
            // The text next to the button follows listenNewsBtnHasTitle, while the icon shows
            // whenever read-aloud applies.
            Util.setVisibility(iv_play_news_txt, listenNewsBtnHasTitle ? View.VISIBLE : View.GONE);
            // Refreshes the control's state for the item just bound.
            updateReadStatus();
        } else {
            Util.setVisibility(ivPlayNews, View.GONE);
            Util.setVisibility(iv_play_news_txt, View.GONE);
        }
    }


    @Override
    public void setListener(OnItemRemoveListener onItemRemoveListener) {
        super.setListener(onItemRemoveListener);
        if (showNewListen && iv_play_news_layout != null) {
            iv_play_news_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // Passes the two labels that the base setReadContent uses on the text view
                    // next to the button.
                    setReadContent(iv_play_news_txt, "播报", "暂停");
                }
            });
        }
    }


    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
