/*
 * Shows one large 16:9 picture and picks what a tap on it does from the item's module and fields.
 * Non-"vod" items open their detail page. For "vod" items with a video URL, a video bean is tagged
 * on the picture and the video listener handles the tap. For "vod" items with only a channel tag,
 * the video URL is fetched first and the listener is wired when the answer arrives.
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
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.variable.Variable;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import org.json.JSONObject;

public class ModMixListStyle12UI7 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI7(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui7, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
    }

    @Override
    public void setImageSize() {
        // For example, a WIDTH of 1080 with Util.toDip(30) at 90 gives 990 wide and 990*9/16 = 556
        // tall. Only the height is set on index_layout.
        imgWidth = Variable.WIDTH - Util.toDip(30);
        imgHeight = imgWidth * 9 / 16;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setVideoListener(MixList12OnVideoClicker videoListener, int position) {
        // If an item matches none of the branches, no listener is set on this bind.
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
                ListVideoBean videoBean = ModMix12Util.getVideoBean(itemBean, position);
                index_pic.setTag(videoBean);
                index_pic.setOnClickListener(videoListener);
            } else if (!TextUtils.isEmpty(itemBean.getChannelTag())) {
                getYouLiaoNewsDetail(videoListener);
            }
        }
    }

    private void getYouLiaoNewsDetail(MixList12OnVideoClicker videoListener) {
        // The bound item is captured now, so the async answer can tell whether the row has since
        // been rebound to another item.
        final Mix12Bean requestBean = itemBean;
        HogeNewsFeedUtil.loadNewsDetails(requestBean.getId(), new INewsFeedsCallBack() {
            @Override
            public void onResponseSuccess(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String video_url  = jsonObject.optString("video");
                    if (!TextUtils.isEmpty(video_url)){
                        // The URL is saved on the requested bean even if the row has moved on.
                        // When that bean is bound again, the first "vod" branch finds its video
                        // directly, with no new request.
                        requestBean.setVideo(video_url);
                        // The comparison is by identity. A row recycled to another item while the
                        // request ran must not get this item's tag or listener.
                        if (itemBean != requestBean) {
                            return;
                        }
                        ListVideoBean videoBean = new ListVideoBean();
                        videoBean.setUrl(itemBean.getVideo());
                        videoBean.setPosition(position);
                        videoBean.setTitle(itemBean.getTitle());
                        // The video is marked vertical only when the response's infoType is
                        // "svideo".
                        videoBean.setIsVertical(TextUtils.equals("svideo",jsonObject.optString("infoType")));
                        index_pic.setTag(videoBean);
                        index_pic.setOnClickListener(videoListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so the picture stays untappable for this bind.
            @Override
            public void onResponseError(String str) {

            }
        });
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
