/*
 * Timeline row for comment activity; it adds a comment line to the base row and opens the
 * community topic detail on click. The prefix switches between a comment label and a reply label
 * depending on the post ids. The click targets either the reply or the post.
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

public class UserStyle19TrendsUI1 extends UserStyle19TrendsBaseUI {
    private TextView trends_comment_content;

    public UserStyle19TrendsUI1(Context context, ViewGroup parent, Map<String, String> mModuleData) {
        // Inflated with attachToRoot false so RecyclerView attaches the view itself.
        super(context, LayoutInflater.from(context).inflate(R.layout.user19_trends_item1, parent, false), mModuleData);
    }

    @Override
    public void assignView() {
        super.assignView();
        trends_comment_content = (TextView) itemView.findViewById(R.id.trends_comment_content);
    }

    @Override
    public void setData(User19TrendsBean curBean, User19TrendsBean preBean, int position) {
        super.setData(curBean, preBean, position);
        String title = "评论：";
        // A "0" in either post_fid or post_id marks a reply, so the prefix becomes 回复：; otherwise
        // it stays 评论：.
        if (TextUtils.equals("0", curBean.getPost_fid()) || TextUtils.equals("0", curBean.getPost_id())) {
            title = "回复：";
        }
        trends_comment_content.setText(title + curBean.getContent());
    }

    @Override
    public void setListener(final User19TrendsBean bean1) {
        super.setListener(bean1);
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // bean1 is captured when the listener is set, so setListener must run on each
                // bind. A non-empty reply_id other than "0" opens that reply with the flag true;
                // otherwise post_id opens with false.
                if (!TextUtils.isEmpty(bean1.getReply_id()) && !"0".equals(bean1.getReply_id())) {
                    ModUser19Api.goTopicDetail(mContext, bean1.getReply_id(), mCommunityModuleSign, true);
                } else {
                    ModUser19Api.goTopicDetail(mContext, bean1.getPost_id(), mCommunityModuleSign, false);
                }
            }
        });
    }
}
