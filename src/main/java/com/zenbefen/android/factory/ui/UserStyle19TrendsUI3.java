/*
 * Timeline row for event activity. It shows the forum title, event name, participant count and the
 * posted comment, and opens the event's H5 page on click. The page address is built from post_fid
 * and opened through Go2Util with the community module sign.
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
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

public class UserStyle19TrendsUI3 extends UserStyle19TrendsBaseUI {

    private TextView comment_content;
    private TextView event_forum;
    private TextView event_name;
    private TextView event_persons;

    public UserStyle19TrendsUI3(Context context, ViewGroup parent, Map<String, String> mModuleData) {
        super(context, LayoutInflater.from(context).inflate(R.layout.user19_trends_item3, parent, false), mModuleData);
    }

    @Override
    public void assignView() {
        super.assignView();
        comment_content = (TextView) itemView.findViewById(R.id.trends_comment_content);
        event_forum = (TextView) itemView.findViewById(R.id.event_forum);
        event_name = (TextView) itemView.findViewById(R.id.event_name);
        event_persons = (TextView) itemView.findViewById(R.id.event_persons);

    }

    @Override
    public void setData(User19TrendsBean curBean, User19TrendsBean preBean, int position) {
        super.setData(curBean, preBean, position);
        event_forum.setText(curBean.getForum_title());
        event_persons.setText(curBean.getEnroll_num());
        // A zero or empty enroll_num blanks the count; for example, "12" shows 12人参与.
        if (TextUtils.equals("0", curBean.getEnroll_num()) || Util.isEmpty(curBean.getEnroll_num())) {
            event_persons.setText("");
        } else {
            event_persons.setText(curBean.getEnroll_num() + "人参与");
        }
        // The event name reuses the action text that the base class also colors in the title line.
        event_name.setText(curBean.getOpration_content());
        // The 发表评论： prefix is always added, even when content is empty.
        comment_content.setText("发表评论：" + curBean.getContent());
    }

    @Override
    public void setListener(final User19TrendsBean bean3) {
        super.setListener(bean3);
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // post_fid is appended as-is as the id query value. bean3 is the bean captured
                // when setListener ran, and no bundle is passed.
                String url = "http://www1.portal.example/h5/active.html?id=" + bean3.getPost_fid();
                Go2Util.goTo(mContext, mCommunityModuleSign, "", url, null);
            }
        });
    }
}
