/*
 * Shows a row with a full-width 16:9 image. For beans whose module_id is not "vod", tapping the
 * image opens the detail. For vod beans, the image gets the shared video click handler, with a
 * ListVideoBean attached as the view tag. A vod bean with no video URL but a channel tag first
 * fetches its detail through HogeNewsFeedUtil, and the handler is attached only if the response
 * carries a video URL.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.variable.Variable;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import org.json.JSONObject;

public class ModMixListStyle12UI13 extends ModMixListStyle12BaseUI {


    public ModMixListStyle12UI13(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui13, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
    }

    @Override
    public void setImageSize() {
        // The width is the screen width minus 30dp, and the height is width × 9 / 16 in integer
        // math. For example, 1080 − 90 = 990 gives 556.
        imgWidth = Variable.WIDTH - Util.dip2px(30);
        imgHeight = imgWidth * 9 / 16;
        // The image container's height is set to match, so the layout takes the 16:9 shape.
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setVideoListener(MixList12OnVideoClicker listener, int position) {
        if (!TextUtils.equals("vod", itemBean.getModule_id())) {
            index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported to the tracker before navigation.
                    AutoTrackerAgent.onViewClick(v);
                    goDetail(true);
                }
            });
        } else {
            if (!TextUtils.isEmpty(itemBean.getVideo())) {
                // The video bean travels to the shared listener through the view tag.
                ListVideoBean videoBean = ModMix12Util.getVideoBean(itemBean, position);
                index_pic.setTag(videoBean);
                index_pic.setOnClickListener(listener);
            } else if (!TextUtils.isEmpty(itemBean.getChannelTag())) {
                // 无视频地址时先请求详情获取视频
                getYouLiaoNewsDetail(listener);
            }
        }
    }


    private void getYouLiaoNewsDetail(final MixList12OnVideoClicker listener) {
        HogeNewsFeedUtil.loadNewsDetails(this.itemBean.getId(), new INewsFeedsCallBack() {
            // This captures the bean that was bound when the request was sent.
            private final Object requestBean = itemBean;

            @Override
            public void onResponseSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String videoUrl = object.optString("video");
                    // The identity check drops a response that arrives after the row has been
                    // bound to another bean.
                    if (!TextUtils.isEmpty(videoUrl) && requestBean == itemBean) {
                        // The URL is stored on the bean, so binding it again takes the direct path
                        // with no request.
                        itemBean.setVideo(videoUrl);
                        ListVideoBean videoBean = new ListVideoBean();
                        videoBean.setUrl(itemBean.getVideo());
                        videoBean.setPosition(position);
                        videoBean.setTitle(itemBean.getTitle());
                        // An infoType of "svideo" marks the video as vertical.
                        videoBean.setIsVertical(TextUtils.equals("svideo", object.optString("infoType")));
                        index_pic.setTag(videoBean);
                        index_pic.setOnClickListener(listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onResponseError(String result) {

            }
        });
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
