/*
 * Binds a row with a fixed-size left picture, then source, publish time, read count, and either a
 * video duration or a read-aloud control. assignView colors and sets the control's icon once.
 * setData chooses per item between the video and the read-aloud layout, and records that choice in
 * the shared showNewListen field. setListener tests that field when it runs, so whether the
 * control gets a click handler depends on the item bound most recently before it.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

/**
 * 左图 右标题占满
 */

public class ModMixListStyle12UI38 extends ModMixListStyle12BaseUI {
    private TextView tvSource;

    public ModMixListStyle12UI38(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui38, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        tvSource = retrieveView(R.id.item_source);
        // The module's button color is reused for the read-aloud label, so it matches the module's
        // theme.
        int color = ModuleData.getButtonBgColor(module_data);

        iv_play_news_txt.setTextColor(color);
        // A configured voice icon takes priority, and the bundled mix12_new_listen drawable is
        // used only when getVoiceIcon returns null.
        Drawable drawable = getVoiceIcon();
        if (drawable != null) {
            ivPlayNews.setImageDrawable(drawable);
        } else {
            ivPlayNews.setImageResource(R.drawable.mix12_new_listen);
        }
    }

    @Override
    public void setImageSize() {
        // A fixed 120dp by 70dp picture, independent of screen width.
        imgWidth = SizeUtils.dp2px(120);
        imgHeight = SizeUtils.dp2px(70);
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        super.setData(itemBean, position);
        // Overrides whatever time the base bind wrote, but only when a publish time exists; an
        // empty one leaves the base text in place.
        if (!TextUtils.isEmpty(itemBean.getPublish_time())) {
            Util.setText(mTimeInfo, MXUTimeFormatUtil.getChangeChengTime(itemBean.getPublish_time()));
        }
        // The read count is formatted into the mxi12_read_num_tip string resource.
        setTextView(R.id.tv_click_num, String.format(mContext.getResources().getString(R.string.mxi12_read_num_tip), itemBean.getClick_num()));
        Util.setText(tvSource, itemBean.getSource());
        if (ModMix12Util.isVideo(itemBean)) {
            Util.setText(video_duration, ModMix12Util.getVideoDuration(itemBean));
            // showNewListen is rewritten for each item, so it holds the last bound item's kind
            // when setListener checks it.
            showNewListen = false;
            Util.setVisibility(video_duration, View.VISIBLE);
            Util.setVisibility(ivPlayNews, View.GONE);
            Util.setVisibility(iv_play_news_txt, View.GONE);
        } else {
            showNewListen = true;
            // INVISIBLE keeps the duration's space for non-video items, so the row's layout does
            // not shift between the two kinds.
            Util.setVisibility(video_duration, View.INVISIBLE);
            Util.setVisibility(ivPlayNews, View.VISIBLE);
            Util.setVisibility(iv_play_news_txt, View.VISIBLE);
            updateReadStatus();
        }
    }

    @Override
    public void setListener(OnItemRemoveListener onItemRemoveListener) {
        super.setListener(onItemRemoveListener);
        if (showNewListen && iv_play_news_layout != null) {
            iv_play_news_layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // The click can come before any item is bound, so nothing is done until
                    // itemBean is set.
                    if (itemBean == null) {
                        return;
                    }
                    setReadContent(iv_play_news_txt, "播报", "暂停");
                }
            });
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        // Unlike the other row types here, this one reports false, so it does not ask for its
        // title color to change after a click.
        return false;
    }
}
