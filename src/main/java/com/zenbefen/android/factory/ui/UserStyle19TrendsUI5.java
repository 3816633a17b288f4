/*
 * Timeline row that adds a text line showing the bean title and opens the community topic detail
 * on click, choosing between the reply and the post.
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

public class UserStyle19TrendsUI5 extends UserStyle19TrendsBaseUI {
    protected TextView trends_comment_content;

    public UserStyle19TrendsUI5(Context context, ViewGroup parent, Map<String, String> mModuleData) {
        super(context, LayoutInflater.from(context).inflate(R.layout.user19_trends_item5, parent, false), mModuleData);
    }

    @Override
    public void assignView() {
        super.assignView();
        trends_comment_content = (TextView) itemView.findViewById(R.id.trends_comment_content);
    }

    @Override
    public void setData(User19TrendsBean curBean, User19TrendsBean preBean, int position) {
        super.setData(curBean, preBean, position);
        // The title is set after super.setData, so the base day grouping and image binding run
        // first.
        trends_comment_content.setText(curBean.getTitle());
    }

    @Override
    public void setListener(final User19TrendsBean bean5) {
        super.setListener(bean5);
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A non-empty reply_id other than "0" opens the reply with the flag true; an empty
                // or "0" reply_id falls back to post_id with false. bean5 is fixed when the
                // listener is set.
                if (!TextUtils.isEmpty(bean5.getReply_id()) && !"0".equals(bean5.getReply_id())) {
                    ModUser19Api.goTopicDetail(mContext, bean5.getReply_id(), mCommunityModuleSign, true);
                } else {
                    ModUser19Api.goTopicDetail(mContext, bean5.getPost_id(), mCommunityModuleSign, false);
                }
            }
        });
    }
}
