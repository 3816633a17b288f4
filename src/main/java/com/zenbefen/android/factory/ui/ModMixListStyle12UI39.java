/*
 * Binds a large-picture row with a source tag, share button, read count and an optional play icon
 * with duration. The share click handler is set once in assignView and reads itemBean when tapped,
 * so it shares whatever item was bound last. setVideoListener decides what a picture tap does:
 * items outside the "vod" module open the detail page, while vod items with a video pass a video
 * bean to the shared clicker.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

/**
 * 大图样式，非点播模块点击图片进入详情
 */

public class ModMixListStyle12UI39 extends ModMixListStyle12BaseUI {
    private ImageView ivShareAction;//分享
    private TextView tvTypeTag;//来源标签

    public ModMixListStyle12UI39(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui39, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        tvTypeTag = retrieveView(R.id.living_tag);
        ivShareAction = retrieveView(R.id.share_action);
        // A layout without the share button skips this handler, since retrieveView can return null
        // here.
        if (null != ivShareAction) {
            ivShareAction.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    if (itemBean != null) {
                        // The share bundle is built when tapped from the current itemBean, not
                        // when the holder is created.
                        Go2Util.goShareActivity(mContext, sign, ModMix12Util.getShareBundle(itemBean), null);
                    }
                }
            });
        }
    }

    @Override
    public void setImageSize() {
        // With WIDTH 1080 and dp2px(15) 45 the width is 990, and the height uses a 345:194 ratio:
        // 990 * 194 / 345 = 556 after truncation.
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(15) * 2;

        imgHeight = imgWidth * 194 / 345;
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        super.setData(itemBean, position);
        if (!TextUtils.isEmpty(itemBean.getPublish_time())) {
            Util.setText(mTimeInfo, MXUTimeFormatUtil.getChangeChengTime(itemBean.getPublish_time()));
        }
        setTextView(R.id.tv_click_num, String.format(mContext.getResources().getString(R.string.mxi12_read_num_tip), itemBean.getClick_num()));
        // The tag's text and color are set before its visibility, and INVISIBLE for an empty
        // source keeps its space in the row.
        tvTypeTag.setText(itemBean.getSource());
        tvTypeTag.setTextColor(ModuleData.getButtonBgColor(module_data));
        if (!TextUtils.isEmpty(itemBean.getSource())) {
            Util.setVisibility(tvTypeTag, View.VISIBLE);
        } else {
            Util.setVisibility(tvTypeTag, View.INVISIBLE);
        }
        if (ModMix12Util.isVideo(itemBean)) {
            // The duration comes straight from getDuration here, not from
            // ModMix12Util.getVideoDuration as in the other rows.
            setTextView(R.id.item_duration, itemBean.getDuration());
            setVisibiity(R.id.play_icon, true);
            setVisibiity(R.id.item_duration, true);
        } else {
            setVisibiity(R.id.play_icon, false);
            setVisibiity(R.id.item_duration, false);
        }
    }

    @Override
    public void setVideoListener(MixList12OnVideoClicker videoClicker, int position) {
        // Any module id other than "vod", including null, makes a picture tap open the detail
        // page.
        if (!TextUtils.equals("vod", itemBean.getModule_id())) {
            index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A plain View.OnClickListener is used here, so the click is reported to
                    // AutoTrackerAgent by hand before opening the detail page.
                    AutoTrackerAgent.onViewClick(view);
                    goDetail(true);
                }
            });
            return;
        }
        if (!TextUtils.isEmpty(itemBean.getVideo())) {
            // For vod items with a video, the bean on the picture's tag tells the shared video
            // clicker which item and position to play.
            ListVideoBean bean = ModMix12Util.getVideoBean(itemBean, position);
            index_pic.setTag(bean);
            index_pic.setOnClickListener(videoClicker);
        }
    }
}
