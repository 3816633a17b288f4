/*
 * Binds a single large-image list item whose live badge, style settings and title line limit
 * depend on an optional css_id given at construction. setData first lets the base class bind the
 * item, then picks a badge and a style map, and applies the configured title line count.
 * setImageSize makes the image span the screen width less 30dp. setVideoListener decides per item
 * whether an image tap opens a detail page, plays a video directly, or waits for a detail request
 * to supply the video address.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.Map;

import org.json.JSONObject;

public class ModMixListStyle12UI4 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI4(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui4, viewGroup, false));
    }

    /**
     * Style settings for this layout, looked up in listStyleData under css_id or, when no css_id
     * is given, under the key "4"; null when listStyleData is null.
     */
    protected Map<String, String> listStyleInfo4;

    /**
     * Stays null when the two-argument constructor is used, which selects the default style and
     * hides the live badge.
     */
    private String css_id;

    private ImageView liveIv;

    public ModMixListStyle12UI4(Context context, ViewGroup viewGroup, String css_id) {
        this(context, viewGroup);
        this.css_id = css_id;
    }

    @Override
    public void assignView() {
        super.assignView();
        liveIv = (ImageView) retrieveView(R.id.live_state_iv);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setData(Mix12Bean data, int position) {
        super.setData(data, position);

        if (TextUtils.isEmpty(css_id)) {
            Util.setVisibility(liveIv, View.GONE);
            // Default path: no badge, and the style block stored under "4".
            listStyleInfo4 = listStyleData != null ? ConfigureUtils.toMap(ConfigureUtils.getMultiValue(listStyleData, "4", "")) : null;
        } else {
            // Any non-empty css_id shows the badge; ids other than the three below leave whatever
            // image the view already holds.
            Util.setVisibility(liveIv, View.VISIBLE);
            switch (css_id) {
                case "37"://直播回顾
                    ThemeUtil.setImageResource(liveIv, R.drawable.mix12_live_review);
                    break;
                case "36"://直播中
                    ThemeUtil.setImageResource(liveIv, R.drawable.mix12_living);
                    break;
                case "35"://直播预告
                    ThemeUtil.setImageResource(liveIv, R.drawable.mix12_live_preview);
                    break;
                default:

                    break;
            }
            // The same css_id that chose the badge also keys the style block.
            listStyleInfo4 = listStyleData != null ? ConfigureUtils.toMap(ConfigureUtils.getMultiValue(listStyleData, this.css_id, "")) : null;
        }
        //标题行数
        String titleLineNum = ConfigureUtils.getMultiValue(listStyleInfo4, "titleLineNum", "");
        // An empty or missing setting leaves the title's max line count as it was; otherwise a
        // value such as "2" limits the title to two lines.
        if (!TextUtils.isEmpty(titleLineNum)) {
            int maxLine = ConvertUtils.toInt(titleLineNum);
            title_tv.setMaxLines(maxLine);
        }
    }

    @Override
    public void setImageSize() {
        // For example, with Variable.WIDTH 1080 and a density where 30dp is 90px, the width is
        // 990; with bigImageScale 0.5 the height is 495. That height is also forced onto
        // index_layout so the container matches the image.
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(30);
        imgHeight = (int) (imgWidth * bigImageScale);
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setVideoListener(MixList12OnVideoClicker clicker, int position) {
        // Only items whose module id is "vod" are treated as playable; every other item opens its
        // detail page on an image tap, after reporting the click to the tracker.
        if (!TextUtils.equals("vod", itemBean.getModule_id())) {
            index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    goDetail(true);
                }
            });

        } else {
            if (!TextUtils.isEmpty(itemBean.getVideo())) {
                // The video description is stored as the view tag so the shared clicker can read
                // it from the clicked view.
                ListVideoBean bean = ModMix12Util.getVideoBean(itemBean, position);
                index_pic.setTag(bean);
                index_pic.setOnClickListener(clicker);
            } else {
                // A vod item with no video address but with a channel tag gets its address from a
                // detail request; with neither, no listener is set in this method.
                if (!TextUtils.isEmpty(itemBean.getChannelTag())) {
                    getYouLiaoNewsDetail(clicker);
                }
            }
        }
    }

    /**
     * 有料接口获取视频列表播放视频
     */
    private void getYouLiaoNewsDetail(final MixList12OnVideoClicker listener) {
        // The callback may arrive after this holder has been rebound to another item; it is then
        // ignored so the newly bound item is left untouched.
        final Object requestedItem = itemBean;
        // Loads details by the item id; the response is parsed as JSON, and only a non-empty
        // "video" value wires up playback.
        HogeNewsFeedUtil.loadNewsDetails(itemBean.getId(), new INewsFeedsCallBack() {
            // Request errors are ignored, so this path leaves the image without a video click
            // handler.
            @Override
            public void onResponseError(String error) {

            }

            @Override
            public void onResponseSuccess(String result) {
                if (requestedItem != itemBean) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String video = jsonObject.optString("video");
                    if (!TextUtils.isEmpty(video)) {
                        // Writing the address back onto the item lets a later bind take the
                        // direct-playback branch in setVideoListener without another request.
                        itemBean.setVideo(video);
                        String infoType = jsonObject.optString("infoType");
                        itemBean.setVideoInfoType(infoType);
                        ListVideoBean bean = new ListVideoBean();
                        bean.setUrl(itemBean.getVideo());
                        // position is read when the response arrives, not when the request was
                        // made.
                        bean.setPosition(position);
                        bean.setTitle(itemBean.getTitle());
                        // An infoType of "svideo" marks the clip as vertical.
                        bean.setIsVertical(TextUtils.equals("svideo", jsonObject.optString("infoType")));
                        index_pic.setTag(bean);
                        index_pic.setOnClickListener(listener);
                    }
                } catch (Exception e) {
                    // Malformed JSON is only logged, and the image is left without a video
                    // listener.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
