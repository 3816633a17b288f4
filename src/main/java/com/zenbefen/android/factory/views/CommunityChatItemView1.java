/*
 * Chat row variant that uses layout community_chat_item1 and takes its user id from the message's
 * own user_id. Besides the base avatar and image handlers, a tap anywhere on the row opens the
 * CommunityChat screen for that user, passing the user id and nickname.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class CommunityChatItemView1 extends CommunityChatBaseItemView {

    public CommunityChatItemView1(Context context) {
        super(context);
    }

    @Override
    protected int getResId() {
        return R.layout.community_chat_item1;
    }

    @Override
    protected String getUserId() {
        return bean.getUser_id();
    }

    public static CommunityChatItemView1 getInstance(Context context){
        return new CommunityChatItemView1(context);
    }

    @Override
    protected void setListeners(RVBaseViewHolder holder, final CommunityChatBean bean) {
        // Base handlers are wired first; the row listener is then set on this view itself rather
        // than on a child found through the holder.
        super.setListeners(holder, bean);
        setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getUser_id());
                bundle.putString("nickname", bean.getNickname());
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityChat", null), "", "", bundle);
            }
        });
    }
}
