/*
 * Binds one conversation of the message list and opens it on tap. setData shows the avatar, name
 * and last message, and shows the unread badge only for a real count. setListeners adds a row
 * click that passes the sender's id and name to the chat screen, found by joining the module's
 * sign with "CommunityChat".
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Row of the message list: a conversation with one member, its last message and the count of
 * unread ones; the row opens the chat with that member.
 */
public class CommunityChatItemView5 extends CommunityChatBaseItemView {

    public CommunityChatItemView5(Context context) {
        super(context);
    }

    public static CommunityChatItemView5 getInstance(Context context) {
        return new CommunityChatItemView5(context);
    }

    @Override
    protected int getResId() {
        return R.layout.community_chat_item5;
    }

    @Override
    protected String getUserId() {
        return bean.getSend_uid();
    }

    @Override
    public void setData(RVBaseViewHolder holder, CommunityChatBean bean) {
        super.setData(holder, bean);
        // A conversation is named by the sender of its last message.
        holder.setImageView(R.id.community_chat_avatar, bean.getSend_uavatar(), Util.toDip(40), Util.toDip(40), R.drawable.user_default_icon);
        holder.setTextView(R.id.community_chat_nickname, bean.getSend_uname());
        holder.setTextView(R.id.community_chat_text, bean.getMessage());
        String unread = bean.getUnread_num();
        // A badge shows only for a non-empty count other than "0". For example, "3" shows 3, while
        // null, "" or "0" hide it.
        boolean hasUnread = !TextUtils.isEmpty(unread) && !TextUtils.equals("0", unread);
        holder.setVisibiity(R.id.community_chat_unread, hasUnread);
        // The text is cleared when the badge is hidden, so a recycled row never keeps another
        // conversation's count.
        holder.setTextView(R.id.community_chat_unread, hasUnread ? unread : "");
    }

    @Override
    protected void setListeners(RVBaseViewHolder holder, final CommunityChatBean bean) {
        super.setListeners(holder, bean);
        setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getSend_uid());
                bundle.putString("nickname", bean.getSend_uname());
                // Both bundle values come from the bean captured when the listeners were set. The
                // two empty strings and the bundle go to Go2Util as given.
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityChat", null), "", "", bundle);
            }
        });
    }
}
