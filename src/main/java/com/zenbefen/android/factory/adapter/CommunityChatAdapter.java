/*
 * Drives a RecyclerView of chat messages. Messages sent by the current user get the right-side
 * item view; all others get the left-side one. Items run from oldest to newest: older history is
 * inserted at the front, and the two message-id getters read the first and last items. Audio
 * playback goes through one CommunityListAudioViewHelper registered in the constructor. Its
 * completion callback resets the static lastPlayBean and lastAudioView, and destory() clears them
 * and unregisters the helper.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityChatBaseItemView;
import com.zenbefen.android.factory.views.CommunityChatItemView3;
import com.zenbefen.android.factory.views.CommunityChatItemView4;
import com.zenbefen.android.factory.views.CommunityListAudioView;
import com.zenbefen.android.factory.views.CommunityListAudioViewHelper;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

public class CommunityChatAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {


    /**
     * View type values. onCreateViewHolder treats any type other than MESSAGE_LEFT as a right-side
     * message.
     */
    private static final int MESSAGE_LEFT = 0x0B;

    private static final int MESSAGE_RIGHT = 0x15;
    private String sign;

    public CommunityChatAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
        // When a clip finishes, the last playing bean is marked stopped and its view's animation
        // ends. Both statics must be set together, or lastAudioView would be null here.
        communityListAudioViewHelper = new CommunityListAudioViewHelper(new CommunityListAudioViewHelper.AudioLayoutListener() {
            @Override
            public void onProgressChangedListener(long progress) {

            }

            @Override
            public void onCompleteListener() {
                if (lastPlayBean != null) {
                    lastPlayBean.setAudioIsPlaying(false);
                    lastAudioView.stopAnim();
                }
            }
        }, context);
        communityListAudioViewHelper.registerReceiver();

    }


    /**
     * Id of the last item, i.e. the newest message; needs a non-empty list.
     */
    public String getNewestMessageId() {
        return ((CommunityChatBean) items.get(items.size() - 1)).getMessage_id();
    }

    /**
     * Id of the first item, i.e. the oldest loaded message; needs a non-empty list.
     */
    public String getLastestMessageId() {
        return ((CommunityChatBean) items.get(0)).getMessage_id();
    }

    /**
     * 加载历史数据
     */
    public void appendHistoryData(ArrayList list) {
        // A null list is ignored. Otherwise older messages go in front, keeping order: [m5, m6]
        // plus [m3, m4] gives [m3, m4, m5, m6].
        if (list == null) {
            return;
        }
        items.addAll(0, list);
        notifyDataSetChanged();
    }

    public RVBaseViewHolder getViewHolder(View v) {
        return new RVBaseViewHolder(v);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType,
                                               boolean viewTypeFooterOrHeader) {

        if (viewType == MESSAGE_LEFT) {
            return getViewHolder(new CommunityChatItemView3(mContext));
        } else {
            return getViewHolder(new CommunityChatItemView4(mContext));

        }
    }


    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int adapterPosition,
                                 boolean viewTypeFooterOrHeader) {
        // Both item view classes must extend CommunityChatBaseItemView for this cast. The view is
        // given this adapter and the sign before its data.
        CommunityChatBaseItemView itemView = ((CommunityChatBaseItemView) holder.itemView);
        CommunityChatBean bean = (CommunityChatBean) items.get(adapterPosition);
        itemView.setAdapter(this);
        itemView.setParams(sign, null);
        itemView.setData(holder, bean);
    }

    /**
     * Public static, so every adapter instance shares them until destory() sets them to null.
     */
    public static CommunityChatBean lastPlayBean;
    public static CommunityListAudioView lastAudioView;
    private CommunityListAudioViewHelper communityListAudioViewHelper;

    @Override
    public int getAdapterItemCount() {
        return super.getAdapterItemCount();
    }

    @Override
    public int getAdapterItemViewType(int adapterPosition) {
        CommunityChatBean bean = (CommunityChatBean) items.get(adapterPosition);
        // TextUtils.equals accepts nulls, so a message with no sender id shows on the left.
        if (TextUtils.equals(Variable.SETTING_USER_ID, bean.getSend_uid())) {
            return MESSAGE_RIGHT;
        } else {
            return MESSAGE_LEFT;
        }

    }

    /**
     * pausePlay, startPlay and stopPlay pass straight to the shared audio helper.
     */
    public void pausePlay() {
        communityListAudioViewHelper.pausePlay();
    }

    public void startPlay(String path) {
        communityListAudioViewHelper.startPlay(path);
    }

    public void stopPlay() {
        communityListAudioViewHelper.stopPlay();
    }

    /**
     * Must be called when the list is torn down, to release the static references and the receiver
     * registered in the constructor.
     */
    public void destory() {
        lastPlayBean = null;
        lastAudioView = null;
        communityListAudioViewHelper.unregisterReceiver(false);
    }
}
