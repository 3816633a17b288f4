/*
 * Timeline row for like activity. It shows the bean title as the like text under the base row and
 * opens the community topic detail on click. It picks the reply or the post by the same reply_id
 * test as the comment row.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.User19TrendsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ModUser19Api;

import java.util.Map;

public class UserStyle19TrendsUI2 extends UserStyle19TrendsBaseUI {
    private TextView trends_like_text;

    public UserStyle19TrendsUI2(Context context, ViewGroup parent, Map<String, String> mModuleData) {
        super(context, LayoutInflater.from(context).inflate(R.layout.user19_trends_item2, parent, false), mModuleData);
    }

    @Override
    public void assignView() {
        super.assignView();
        trends_like_text = (TextView) itemView.findViewById(R.id.trends_like_text);
    }

    @Override
    public void setData(User19TrendsBean curBean, User19TrendsBean preBean, int position) {
        super.setData(curBean, preBean, position);
        // The title goes into the like text after the base bind, so the day marker and image are
        // already set.
        trends_like_text.setText(curBean.getTitle());
    }

    @Override
    public void setListener(final User19TrendsBean bean2) {
        super.setListener(bean2);
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // bean2 is captured at registration, so the click goes to the bean from the latest
                // setListener call. reply_id is used when set and not "0"; otherwise post_id is
                // used.
                if (!TextUtils.isEmpty(bean2.getReply_id()) && !"0".equals(bean2.getReply_id())) {
                    ModUser19Api.goTopicDetail(mContext, bean2.getReply_id(), mCommunityModuleSign, true);
                } else {
                    ModUser19Api.goTopicDetail(mContext, bean2.getPost_id(), mCommunityModuleSign, false);
                }
            }
        });
    }
}
