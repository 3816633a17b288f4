/*
 * Binds a news item with a thumbnail, a listen button and a special-topic badge. assignView picks
 * the listen icon, and setListener wires the button's click to setReadContent. setData decides
 * from the item whether the button and the badge appear, and calls updateReadStatus when the
 * button is shown.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class ModMixListStyle12UI2 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI2(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui2, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        index_pic = retrieveView(R.id.index_pic);
        // The drawable from getVoiceIcon is used when it is not null. Otherwise the bundled
        // mix12_new_listen drawable is used.
        Drawable listenNewIcon = getVoiceIcon();
        if (listenNewIcon != null) {
            ivPlayNews.setImageDrawable(listenNewIcon);
        } else {
            ivPlayNews.setImageResource(R.drawable.mix12_new_listen);
        }
    }

    @Override
    public void setImageSize() {
        // The width is 112/375 of the screen. Example: 1080 * 112 / 375 = 322, and the height is
        // 322 * 75 / 112 = 215 after integer division.
        imgWidth = Variable.WIDTH * 112 / 375;
        imgHeight = imgWidth * 75 / 112;
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setListener(OnItemRemoveListener deleteListener) {
        super.setListener(deleteListener);
        // The click is wired only when showNewListen is on and the button container exists. The
        // two strings are passed to setReadContent as labels.
        if (showNewListen && iv_play_news_layout != null) {
            iv_play_news_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    setReadContent(iv_play_news_txt, "播报", "暂停");
                }
            });
        }

    }

    @Override
    protected boolean isShowNewsRead(Mix12Bean datas) {
        // The decision comes from itemBean and ignores the argument. Video items never show the
        // listen button.
        return !ModMix12Util.isVideo(itemBean) && showNewListen;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setData(Mix12Bean bean, int position) {
        super.setData(bean, position);

        if (isShowNewsRead(bean)) {
            Util.setVisibility(ivPlayNews, View.VISIBLE);
            // The text beside the button is shown only when listenNewsBtnHasTitle is set.
            Util.setVisibility(iv_play_news_txt, listenNewsBtnHasTitle ? View.VISIBLE : View.GONE);
            updateReadStatus();
        } else {
            Util.setVisibility(ivPlayNews, View.GONE);
            Util.setVisibility(iv_play_news_txt, View.GONE);
        }

        if (iv_special_tag != null) {
            if (!TextUtils.isEmpty(bean.getOutlink()) && (bean.getOutlink().startsWith("http") || bean.getOutlink().startsWith("https"))) {//外链文章不显示专题类型图标
                iv_special_tag.setVisibility(View.GONE);
            } else {
                // Because && binds tighter than ||, the badge shows when either the outlink or the
                // module id contains "special". For example, a module id of "special_list" with no
                // outlink shows it.
                if (!TextUtils.isEmpty(bean.getOutlink()) && bean.getOutlink().contains("special") || !TextUtils.isEmpty(bean.getModule_id()) && bean.getModule_id().contains("special")) {
                    iv_special_tag.setVisibility(View.VISIBLE);
                } else {
                    iv_special_tag.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
