/*
 * Base row view for one chat message in a recycler list. The constructor inflates the layout that
 * the subclass supplies. A caller then hands it the adapter, the sign and api_data before setData
 * binds the avatar, nickname and click handlers. Helpers let subclasses switch between text, image
 * and voice sub-layouts, build a time label from the gap since the previous message, and toggle
 * voice playback. Playback state is shared across rows through static fields on
 * CommunityChatAdapter, so starting one message stops another that is still playing.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CommunityChatAdapter;
import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.bubble.BubbleLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.Map;

public abstract class CommunityChatBaseItemView extends RelativeLayout{

	protected Context mContext;
	protected String sign;
	protected CommunityChatBean bean;
	protected Map<String, String> api_data;
    protected BaseSimpleRecycleAdapter mBaseAdapter;
    protected String user_id;
    /**
     * Animation frames handed to the voice view in setAudioView.
     */
    protected int[] res = new int[] { R.drawable.community_noti_audio_right_1, R.drawable.community_noti_audio_right_2, R.drawable.community_noti_audio_right_3x };

    protected abstract int getResId();
    protected abstract String getUserId();

    public CommunityChatBaseItemView(Context context) {
        super(context);
        mContext = context;
        // Called from the constructor, so getResId runs before subclass fields are initialised and
        // must not depend on them.
        initView();
    }

    protected void initView(){
        View contentView = LayoutInflater.from(mContext).inflate(getResId(), this, false);
        addView(contentView);
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter){
        this.mBaseAdapter = adapter;
    }

    public void setParams(String sign, Map<String, String> api_data){
        this.sign = sign;
        this.api_data = api_data;
    }

    public void setData(RVBaseViewHolder holder, CommunityChatBean bean){
        this.bean = bean;
        // bean is assigned first because subclass getUserId reads it; user_id then decides whether
        // the avatar gets a click handler.
        user_id = getUserId();
        holder.setImageView(R.id.community_chat_avatar, bean.getAvatar(), Util.toDip(40), Util.toDip(40), R.drawable.user_default_icon);
        holder.setTextView(R.id.community_chat_nickname, bean.getNickname());
        setListeners(holder, bean);
    }

    /**
     * Times are in seconds, hence the multiply by 1000 before formatting. It returns empty when
     * there is no previous time or the gap is 120 seconds or less. Otherwise it returns a bare
     * time if both times share the same month-day label, and date and time if they don't. Example:
     * last 1000 and now 1200 give delta 200, so a label is shown.
     */
    protected String getDeltaTime() {
        if (TextUtils.isEmpty(bean.getLastSendTime())) {
            return "";
        }
        Long last = Long.parseLong(bean.getLastSendTime());
        Long now = Long.parseLong(bean.getSend_time());
        Long delta = now - last;
        if (delta > 2 * 60) {
            String sLastTime = DataConvertUtil.timestampToString(Long.parseLong(bean.getLastSendTime()) * 1000, "MM月dd日");
            String sNowTime = DataConvertUtil.timestampToString(Long.parseLong(bean.getSend_time()) * 1000, "MM月dd日");
            if (TextUtils.equals(sLastTime, sNowTime)) {
                return DataConvertUtil.timestampToString(Long.parseLong(bean.getSend_time()) * 1000, "HH:mm");
            }
            return DataConvertUtil.timestampToString(Long.parseLong(bean.getSend_time()) * 1000, "MM月dd日 HH:mm");
        } else {
            return "";
        }
    }

    protected String getImageUrl(String url) {
        // URLs carrying the size placeholder go through ImageLoaderUtil, and all others get the
        // plain width/height transform; both target 135 by 75 dip.
        if (!TextUtils.isEmpty(url) && url.contains("{$hgPicSizeStart}")) {
            url = ImageLoaderUtil.getImageUrlByWidthHeight(ImageLoaderUtil.setImageLoadMap(url, ImageLoaderUtil.loading_50, Util.toDip(135), Util.toDip(75), Util.toDip(135), Util.toDip(75)), Util.toDip(135), Util.toDip(75));
        } else {
            url = Util.getImageUrlByWidthHeight(url, Util.toDip(135), Util.toDip(75));
        }
        return url;
    }

    protected void setAudioView(RVBaseViewHolder holder) {
        CommunityListAudioView audio = (CommunityListAudioView) holder.retrieveView(R.id.bubble_audio);
        audio.setResIds(res);
        audio.resetViewSize(Util.toDip(30), Util.toDip(22), -1);
    }

    protected void setListeners(RVBaseViewHolder holder, CommunityChatBean bean) {
        ImageView iv = (ImageView) holder.retrieveView(R.id.community_chat_other_image);
        if (iv != null) {
            iv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Bundle bundle = new Bundle();
                    // Only the first image is passed to the viewer.
                    bundle.putString("url", bean.getImgs().get(0));
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);
                }
            });
        }

        ImageView avatar = (ImageView) holder.retrieveView(R.id.community_chat_avatar);
        // The avatar handler is wired only when the subclass supplied a non-empty user id.
        if (avatar != null && !TextUtils.isEmpty(user_id)) {
            avatar.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    CommunityStyle1Util.goToHomePage(mContext, sign, bundle);// 跳转个人主页
                }
            });
        }
    }

    /**
     * 根据消息类型切换子布局
     * @param holder
     * @param type
     */
    protected void setType(RVBaseViewHolder holder, String type) {
        // Each branch shows one of the text, voice and image sub-layouts and hides the other two.
        if (TextUtils.equals("2", type)) {// 图片
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_msg_layout), View.GONE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_audio), View.GONE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_image), View.VISIBLE);
            String imgUrl = getImageUrl(bean.getImgs().get(0));
            holder.setImageView(R.id.community_chat_other_image, imgUrl, 0, 0);
        } else if (TextUtils.equals("3", type)) {// 语音
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_msg_layout), View.GONE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_audio), View.VISIBLE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_image), View.GONE);
            CommunityListAudioView audio = (CommunityListAudioView) holder.retrieveView(R.id.bubble_audio);
            if (!TextUtils.isEmpty(bean.getAudio_duration())) {
                // Width grows with duration. With 400 px left after the 190 dip margin, 5 seconds
                // gives 400/20*(5+3) = 160 and 16 gives 380; from 17 on it stays at the full 400.
                // The division is integer and runs before the multiply. An empty duration leaves
                // the width as laid out.
                int count = Integer.parseInt(bean.getAudio_duration());
                if (count < 17) {
                    ViewGroup.LayoutParams layoutParams = audio.getLayoutParams();
                    layoutParams.width = (Variable.WIDTH - Util.toDip(190)) / 20 * (count + 3);
                } else {
                    ViewGroup.LayoutParams layoutParams = audio.getLayoutParams();
                    layoutParams.width = Variable.WIDTH - Util.toDip(190);
                }
            }
            holder.setTextView(R.id.community_chat_other_audio_duration, bean.getAudio_duration() + "\"");
            setAudioView(holder);
        } else {
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_msg_layout), View.VISIBLE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_audio), View.GONE);
            Util.setVisibility(holder.retrieveView(R.id.community_chat_other_image), View.GONE);
            TextView textView = (TextView) holder.retrieveView(R.id.community_chat_other_msg);
            textView.setText(bean.getMessage());
        }
    }

    protected void playAudio(RVBaseViewHolder holder, CommunityChatBean bean) {
        // The cast runs when the listener is set up, not on click, so setAdapter must already have
        // been given a CommunityChatAdapter.
        final CommunityChatAdapter mAdapter = (CommunityChatAdapter) mBaseAdapter;
        BubbleLayout audioLayout = (BubbleLayout) holder.retrieveView(R.id.community_bubble_audio_layout);
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                CommunityListAudioView audioView = (CommunityListAudioView) holder.retrieveView(R.id.bubble_audio);
                // Only voice messages (mtype "3") react to taps.
                if (!TextUtils.equals("3", bean.getMtype()) || audioView==null) {
                    return;
                }
                // A different message that is still playing is marked stopped, its animation
                // halted and playback stopped, so the earlier bubble stops before this one
                // toggles.
                if (CommunityChatAdapter.lastPlayBean != null && CommunityChatAdapter.lastPlayBean != bean && CommunityChatAdapter.lastPlayBean.isAudioIsPlaying()) {
                    CommunityChatAdapter.lastPlayBean.setAudioIsPlaying(false);
                    if (CommunityChatAdapter.lastAudioView != null) {
                        CommunityChatAdapter.lastAudioView.stopAnim();
                    }
                    mAdapter.stopPlay();
                }
                // Tapping a playing message pauses it; tapping an idle one starts its audio.
                if (bean.isAudioIsPlaying()) {
                    audioView.stopAnim();
                    bean.setAudioIsPlaying(false);
                    mAdapter.pausePlay();
                } else {
                    audioView.startAnim();
                    bean.setAudioIsPlaying(true);
                    mAdapter.startPlay(bean.getAudio());
                }

                // Recorded even after a pause, so a later tap on another message checks this
                // bean's playing flag, which is then false.
                CommunityChatAdapter.lastPlayBean = bean;
                CommunityChatAdapter.lastAudioView = audioView;
            }
        });
    }
}
