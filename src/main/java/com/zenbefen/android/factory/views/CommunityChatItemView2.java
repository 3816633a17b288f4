/*
 * Binds one friend request into a reusable row and wires its three taps. setData fills in the
 * words and state from the bean and shows the two action buttons only while the request waits.
 * setListeners sends a pass or delete call through CommunityAttentionUtil. Each goNext callback
 * then edits the shared bean or the adapter's items, so the list redraws without a reload.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityAttentionUtil;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Row of a friend request: who asked, the words sent with the request and its state, with 通过 and
 * 删除 while it waits; the row opens the asking member's home page.
 */
public class CommunityChatItemView2 extends CommunityChatBaseItemView {

    public CommunityChatItemView2(Context context) {
        super(context);
    }

    /**
     * Only calls the constructor and adds no setup of its own.
     */
    public static CommunityChatItemView2 getInstance(Context context) {
        return new CommunityChatItemView2(context);
    }

    @Override
    protected int getResId() {
        return R.layout.community_chat_item2;
    }

    /**
     * This row stands for the member who sent the request. The id is read from the bean the base
     * view holds, not from a setData argument.
     */
    @Override
    protected String getUserId() {
        return bean.getUser_id();
    }

    @Override
    public void setData(RVBaseViewHolder holder, CommunityChatBean bean) {
        super.setData(holder, bean);
        holder.setTextView(R.id.community_chat_text, bean.getText());
        holder.setTextView(R.id.community_chat_status, bean.getStatus_text());
        // Both buttons follow one rule: only status "0" shows them. A null status or any other
        // value, such as "1" after passing, hides them.
        holder.setVisibility(R.id.community_chat_pass, TextUtils.equals("0", bean.getStatus()));
        holder.setVisibility(R.id.community_chat_delete, TextUtils.equals("0", bean.getStatus()));
    }

    @Override
    protected void setListeners(RVBaseViewHolder holder, final CommunityChatBean bean) {
        super.setListeners(holder, bean);
        setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getUser_id());
                // The whole row opens the requester's home page, keyed by user_id and the module's
                // sign.
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        });
        holder.setOnClickListener(R.id.community_chat_pass, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Passing is keyed by the requester's user id, while deleting below uses the
                // request's apply id.
                CommunityAttentionUtil.processApply(mContext, api_data, bean.getUser_id(), new CommunityAttentionUtil.ICommunityAttentionListener() {
                    @Override
                    public void goNext() {
                        // goNext edits the shared bean in place and redraws the whole list.
                        // setData then runs again, shows the new status text and hides both
                        // buttons, since the status is no longer "0".
                        bean.setStatus("1");
                        bean.setStatus_text(mContext.getString(R.string.community_apply_passed));
                        mBaseAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        holder.setOnClickListener(R.id.community_chat_delete, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                CommunityAttentionUtil.deleteApply(mContext, api_data, bean.getApply_id(), new CommunityAttentionUtil.ICommunityAttentionListener() {
                    @Override
                    public void goNext() {
                        // The row is removed by looking up this bean's current index among the
                        // adapter's items, not by the position it was bound at.
                        mBaseAdapter.removeItem(mBaseAdapter.getItems().indexOf(bean));
                    }
                });
            }
        });
    }
}
