package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Row of a friend request: who asked, the words sent with the request and its state; the row
 * opens the asking member's home page.
 */
public class CommunityChatItemView2 extends CommunityChatBaseItemView {

    public CommunityChatItemView2(Context context) {
        super(context);
    }

    public static CommunityChatItemView2 getInstance(Context context) {
        return new CommunityChatItemView2(context);
    }

    @Override
    protected int getResId() {
        return R.layout.community_chat_item2;
    }

    @Override
    protected String getUserId() {
        return bean.getUser_id();
    }

    @Override
    public void setData(RVBaseViewHolder holder, CommunityChatBean bean) {
        super.setData(holder, bean);
        holder.setTextView(R.id.community_chat_text, bean.getText());
        holder.setTextView(R.id.community_chat_status, bean.getStatus_text());
    }

    @Override
    protected void setListeners(RVBaseViewHolder holder, final CommunityChatBean bean) {
        super.setListeners(holder, bean);
        setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getUser_id());
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        });
    }
}
