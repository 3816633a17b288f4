/*
 * Binds a full-width mix-list cell whose picture keeps a 375:210 ratio, with a publish time, white
 * title text and an optional subscription row. Click handling depends on the item. Items whose
 * module id is "vod" get a play-icon listener that hands index_layout and play_icon to the
 * supplied MixList12OnVideoClicker. Other items open the detail page from the picture. A "vod"
 * item with no video URL but with a channel tag first fetches its details through
 * HogeNewsFeedUtil, and its play icon is wired only once the response brings a video URL. The play
 * icon's tag carries the ListVideoBean that describes what to play.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.variable.Variable;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import org.json.JSONObject;

public class ModMixListStyle12UI23 extends ModMixListStyle12BaseUI {
    public ModMixListStyle12UI23(Context mContext, ViewGroup parent) {
        super(mContext,LayoutInflater.from(mContext).inflate(R.layout.mix12_ui23, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
    }

    @Override
    public void setImageSize() {
        imgWidth = Variable.WIDTH;
        // Height follows the 375:210 ratio of the screen width, so a width of 750 px gives 750 *
        // 210 / 375 = 420 px, and the picture container is resized to match.
        imgHeight = imgWidth * 210 / 375;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setVideoListener(final MixList12OnVideoClicker listener, final int videoPosition) {
        // A "vod" item with neither a video URL nor a channel tag gets no click listener here.
        // Non-"vod" items open the detail page from the picture instead of using the video
        // clicker.
        if (TextUtils.equals("vod",itemBean.getModule_id())){
            if (!TextUtils.isEmpty(itemBean.getVideo())) {
                ListVideoBean listVideoBean = ModMix12Util.getVideoBean(itemBean, videoPosition);
                play_icon.setTag(listVideoBean);
                play_icon.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (listener != null) {
                            listener.onClickEffective(index_layout,play_icon);
                        }
                    }
                });
            }else if (!TextUtils.isEmpty(itemBean.getChannelTag())) {
                getYouLiaoNewsDetail(listener);
            }
        }else{
            index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    goDetail(true);
                }
            });
        }
    }

    private void getYouLiaoNewsDetail(final MixList12OnVideoClicker listener) {
        // Keeps the bean the request was made for, so the callback can tell whether this recycled
        // cell has since been bound to another item.
        final Mix12Bean requestBean = itemBean;
        HogeNewsFeedUtil.loadNewsDetails(itemBean.getId(), new INewsFeedsCallBack() {
            @Override
            public void onResponseSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String video = jsonObject.optString("video");
                    if (!TextUtils.isEmpty(video)) {
                        // The URL is stored on the requested bean even if the cell has moved on,
                        // so that item already carries its video the next time it is bound.
                        requestBean.setVideo(video);
                        // Stops before touching any view when the cell now shows a different item;
                        // otherwise the old item's video would be wired to the new item's play
                        // icon.
                        if (itemBean != requestBean) {
                            return;
                        }
                        ListVideoBean videoBean = new ListVideoBean();
                        videoBean.setUrl(itemBean.getVideo());
                        videoBean.setPosition(position);
                        videoBean.setTitle(itemBean.getTitle());
                        // Only an infoType of exactly "svideo" sets the vertical flag; any other
                        // or missing value sets it to false.
                        videoBean.setIsVertical( TextUtils.equals("svideo",jsonObject.optString("infoType")));
                        play_icon.setTag(videoBean);
                        play_icon.setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                if (listener != null){
                                    listener.onClickEffective(index_layout, play_icon);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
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
        if (!TextUtils.isEmpty(bean.getPublish_time())){
            Util.setText(mTimeInfo,MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time()));
        }
        // Both colours passed are opaque white, so the title stays white whichever of the two
        // setTextViewColor picks.
        setTextViewColor(bean,title_tv, Color.parseColor("#FFFFFFFF"),Color.parseColor("#FFFFFFFF"));
        if(!TextUtils.isEmpty(bean.getSubscribe_name())) {
            setVisibiity(R.id.subscribe_info_layout,true);
        }else {
            // INVISIBLE rather than GONE keeps the row's space, so the cell height does not change
            // between items with and without a subscription name.
            retrieveView(R.id.subscribe_info_layout).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
