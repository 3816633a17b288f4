/*
 * Binds a video-style row: a rounded cover, a title, one line combining play count and duration,
 * the source and a short publish date. It does not call the base assignView or setData, so it
 * finds its own views and stores itemBean and position itself. setVideoListener reads the stored
 * itemBean, so it needs setData to have run first for the same item. A click anywhere on the row
 * opens the detail page, while the cover can be handed to a separate video clicker.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 前圆角图片 +左侧文章标题+右侧三级栏目结构
 */

public class ModMixListStyle12UI30 extends ModMixListStyle12BaseUI {
    private TextView tvUi30Title;
    private RoundedImageView ivUi30Cover;
    private TextView tvUi30PreviewDuration;
    private TextView tvUi30Source;
    private TextView tvUi30PublishDate;

    public ModMixListStyle12UI30(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui30, parent, false));
    }

    @Override
    public void assignView() {
        // The base assignView is not called, so only these five views and the inherited title size
        // and color fields are set up here.
        tvUi30Title = retrieveView(R.id.tv_ui30_title);
        ivUi30Cover = retrieveView(R.id.iv_ui30_cover);
        tvUi30PreviewDuration = retrieveView(R.id.tv_ui30_preview_duration);
        tvUi30Source = retrieveView(R.id.tv_ui30_source);
        tvUi30PublishDate = retrieveView(R.id.tv_ui30_publish_date);

        tvUi30Title.setTextSize(titleFontSize);
        tvUi30Title.setTextColor(titleColor);
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        // These fields are stored by hand because the base setData is skipped; setVideoListener
        // and goDetail read itemBean later.
        this.itemBean = itemBean;
        this.position = position;
        Util.setText(tvUi30Title, itemBean.getTitle());
        ImageLoaderUtil.loadingImg(mContext, itemBean.getImgUrl(), ivUi30Cover);

        String click_num = itemBean.getClick_num();
        // Builds "count次播放 | duration" first and trims it below, e.g. "120" and "03:15" give
        // "120次播放 | 03:15".
        String durationText = click_num + "次播放" + " | " + ModMix12Util.getVideoDuration(this.itemBean);

        // With no duration the separator is dropped, so "120" alone gives "120次播放".
        if (TextUtils.isEmpty(ModMix12Util.getVideoDuration(this.itemBean))) {
            durationText = durationText.replace(" | ", "");
        }

        // A missing or "0" count replaces the whole text with the duration alone, so "0" and
        // "03:15" give "03:15". A null count would have been concatenated as "null" above, but it
        // is caught here too.
        if (TextUtils.isEmpty(click_num) || click_num.equals("0")) {
            durationText = ModMix12Util.getVideoDuration(this.itemBean);
        }
        Util.setText(tvUi30PreviewDuration, durationText);

        Util.setText(tvUi30Source, itemBean.getSource());

        // Reformats the stored "yyyy-MM-dd HH:mm:ss" time down to month and day only.
        String time = DataConvertUtil.formatTime(itemBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss", "MM-dd");
        Util.setText(tvUi30PublishDate, time);
    }

    @Override
    public void setListener(OnItemRemoveListener listener) {
        // The listener argument is not used; the whole row opens the detail page through
        // goDetail(true).
        retrieveView(R.id.rl_ui30).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(true);
            }
        });
    }

    @Override
    public void setVideoListener(MixList12OnVideoClicker clickListener, int position) {
        // Items with a video put a video bean on the cover's tag, so the shared clicker can tell
        // which item and position was tapped.
        if (!TextUtils.isEmpty(itemBean.getVideo())) {
            ListVideoBean videoBean = ModMix12Util.getVideoBean(itemBean, position);
            ivUi30Cover.setTag(videoBean);
            ivUi30Cover.setOnClickListener(clickListener);
        } else {
            // The tag and listener are cleared because the view may earlier have been bound to a
            // video item. setClickable(false) comes last because setOnClickListener marks a view
            // clickable, even when given null.
            ivUi30Cover.setTag(null);
            ivUi30Cover.setOnClickListener(null);
            ivUi30Cover.setClickable(false);
        }
    }
}
