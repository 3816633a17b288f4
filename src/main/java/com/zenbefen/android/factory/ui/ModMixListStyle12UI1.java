/*
 * Adds a news-listen button to the base row. The button is shown only for non-video beans when
 * showNewListen is on. Tapping it switches its label between 播报 and 暂停 through setReadContent.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;

/**
 * 列表模版1
 */
public class ModMixListStyle12UI1 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI1(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui1, parent, false));
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        // The base binding runs first, and the listen button is decided afterwards.
        super.setData(itemBean, position);
        if (isShowNewsRead(itemBean)) {
            //新闻已读
            Util.setVisibility(ivPlayNews, View.VISIBLE);
            Util.setVisibility(iv_play_news_txt, View.VISIBLE);
            // The button's read state is refreshed only when the button is visible.
            updateReadStatus();
        } else {
            Util.setVisibility(ivPlayNews, View.GONE);
            Util.setVisibility(iv_play_news_txt, View.GONE);
        }
    }

    @Override
    protected boolean isShowNewsRead(Mix12Bean itemBean) {
        // This reads the holder's itemBean field rather than the argument, and a video bean always
        // yields false.
        return !ModMix12Util.isVideo(this.itemBean) && showNewListen;
    }

    @Override
    public void setListener(OnItemRemoveListener onItemRemoveListener) {
        super.setListener(onItemRemoveListener);
        if(showNewListen && iv_play_news_layout != null){
            // setData makes the label visible for every non-video bean regardless of
            // listenNewsBtnHasTitle, so the label's final state depends on which of the two calls
            // runs last.
            Util.setVisibility(iv_play_news_txt, listenNewsBtnHasTitle ? View.VISIBLE : View.GONE);
            iv_play_news_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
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
