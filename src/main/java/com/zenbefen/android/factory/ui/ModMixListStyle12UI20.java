/*
 * Binds a news item with a full-width 16:9 picture whose click either opens the detail page or
 * plays a video. setVideoListener chooses the click from the item's module id, video URL and
 * channel tag. When only a channel tag is present, it fetches the item's details through
 * HogeNewsFeedUtil and sets the video click once a URL arrives.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.variable.Variable;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import org.json.JSONObject;

public class ModMixListStyle12UI20 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI20(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui20, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
    }

    @Override
    public void setImageSize() {
        // Only the height is applied. Example: Variable.WIDTH at 1080 and Util.toDip(30) returning
        // 90 give 990 * 9 / 16 = 556.
        imgWidth = Variable.WIDTH - Util.toDip(30);
        imgHeight = imgWidth * 9 / 16;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setVideoListener(final MixList12OnVideoClicker listener, final int position) {
        // Any module id other than "vod" gets a click that reports the view to AutoTrackerAgent
        // and calls goDetail(true). The method then returns before any video handling.
        if (!TextUtils.equals("vod", itemBean.getModule_id())) {
            index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    //友聊的视频在首页点击全屏播放，点其他的文章跳转内容页
                    goDetail(true);
                }
            });
            return;
        }
        // A vod item with a video URL gets a ListVideoBean tag, which the shared listener reads.
        // Without a URL but with a channel tag, the URL is fetched. With neither, no listener is
        // set here.
        if (!TextUtils.isEmpty(itemBean.getVideo())) {
            ListVideoBean videoBean = ModMix12Util.getVideoBean(itemBean, position);
            index_pic.setTag(videoBean);
            index_pic.setOnClickListener(listener);
        } else if (!TextUtils.isEmpty(itemBean.getChannelTag())) {
            getYouLiaoNewsDetail(listener);
        }
    }

    private void getYouLiaoNewsDetail(final MixList12OnVideoClicker listener) {
        // The bound item and its position are captured before the asynchronous request so that the
        // reply can check whether this view still shows the same item.
        final Mix12Bean requestBean = itemBean;
        final int requestPosition = position;
        HogeNewsFeedUtil.loadNewsDetails(requestBean.getId(), new INewsFeedsCallBack() {
            @Override
            public void onResponseSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String video = object.optString("video");
                    if (!TextUtils.isEmpty(video)) {
                        // The URL is stored on the requested bean even if the view has moved on,
                        // so a later bind of that bean takes the direct video path.
                        requestBean.setVideo(video);
                        // A mismatch means the view was rebound while the request was pending, so
                        // the view is left alone.
                        if (requestBean != itemBean) {
                            return;
                        }
                        ListVideoBean videoBean = new ListVideoBean();
                        videoBean.setUrl(requestBean.getVideo());
                        // Uses the position captured at request time; the view is still bound to
                        // the same item here.
                        videoBean.setPosition(requestPosition);
                        videoBean.setTitle(requestBean.getTitle());
                        // Playback is vertical when the reply's infoType is "svideo".
                        videoBean.setIsVertical(TextUtils.equals("svideo", object.optString("infoType")));
                        index_pic.setTag(videoBean);
                        index_pic.setOnClickListener(listener);
                    }
                } catch (Exception e) {
                    // A reply that fails to parse, or a request error, leaves the picture without
                    // a video click.
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(String error) {
            }
        });
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        super.setData(bean, position);
        if (!TextUtils.isEmpty(bean.getPublish_time())) {
            Util.setText(mTimeInfo, MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time()));
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }


}
