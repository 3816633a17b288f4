/*
 * Binds a received chat message. The base setData runs first; this row then adds the sender's
 * avatar, drawn 40 dp square with user_default_icon given to the holder, the sender's name, the
 * time label, the bubble chosen from mtype, and the voice playback hook.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Chat message row of the other member; its avatar links to the sender: the time label when
 * enough time passed since the previous message, then a text, picture or voice bubble.
 */
public class CommunityChatItemView3 extends CommunityChatBaseItemView {

    public CommunityChatItemView3(Context context) {
        super(context);
    }

    @Override
    protected int getResId() {
        return R.layout.community_chat_item3;
    }

    @Override
    protected String getUserId() {
        // The id reported for this row is the message's sender, so the avatar link follows whoever
        // wrote the message.
        return bean.getSend_uid();
    }

    @Override
    public void setData(RVBaseViewHolder holder, CommunityChatBean bean) {
        super.setData(holder, bean);
        // A chat message names its sender in the send_* fields.
        holder.setImageView(R.id.community_chat_avatar, bean.getSend_uavatar(), Util.toDip(40), Util.toDip(40), R.drawable.user_default_icon);
        holder.setTextView(R.id.community_chat_nickname, bean.getSend_uname());
        holder.setTextViewVisible(R.id.community_chat_time, getDeltaTime());
        setType(holder, bean.getMtype());
        playAudio(holder, bean);
    }
}
