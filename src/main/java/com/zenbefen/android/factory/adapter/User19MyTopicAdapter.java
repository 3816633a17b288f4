/*
 * Binds topic records (User19InteractiveTopicBean) into recycler rows and routes taps by
 * is_activity. Each row shows a 60dp cover, the forum title, the topic title, a participation
 * count and, when present, a line of colored hashtags. A tap opens a topic detail, a web activity
 * page or a voting detail, all under the community module sign read from the config map at
 * construction.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.User19InteractiveTopicBean;
import com.zenbefen.android.factory.bean.User19Tag;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModUser19Api;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.List;
import java.util.Map;

public class User19MyTopicAdapter extends BaseSimpleSmartRecyclerAdapter<User19InteractiveTopicBean, RVBaseViewHolder> {
    /**
     * Community module sign from the config map; it is the route module for all three click
     * targets.
     */
    private String mCommunityModuleSign;

    public User19MyTopicAdapter(Context context, Map<String, String> map) {
        super(context);
        this.mCommunityModuleSign = ConfigureUtils.getMultiValue(map, "attrs/communityModuleSign", "");
    }
    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int position, boolean isInScreen) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.user19_topic_my_item, null);
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isInScreen) {
        super.onBindViewHolder(holder, position, isInScreen);
        final User19InteractiveTopicBean bean = items.get(position);
        // The cover loads at 60dp square, with 0 as the last argument to ModUser19Api.loadImage.
        ModUser19Api.loadImage(mContext, bean.getIndexpic(), (ImageView) holder.retrieveView(R.id.topic_my_indexpic),
                Util.toDip(60), Util.toDip(60), 0);
        holder.setTextView(R.id.topic_forum_title, bean.getForum_title());
        holder.setTextView(R.id.topic_title, bean.getTitle());
        // The participation text wraps post_num, so 12 gives 已有12人参与.
        holder.setTextView(R.id.topic_total_num, "已有" + bean.getPost_num() + "人参与");
        // Null or empty tags hide the tag view.
        if (bean.getTags() != null && bean.getTags().size() > 0) {
            holder.retrieveView(R.id.topic_tag).setVisibility(View.VISIBLE);
            List<User19Tag> tags = bean.getTags();
            // Every tag is appended to the same TextView, one after another.
            TextView tv = (TextView) holder.retrieveView(R.id.topic_tag);
            // The text is cleared first because the view is reused; without this, tags from an
            // earlier row would stay in front of the new ones.
            tv.setText("");
            for (User19Tag tag : tags) {
                // Each tag renders as "# name# " in #4D8CF5, so the name sports gives "# sports#
                // ".
                tv.append(Html.fromHtml("<font color=\"#4D8CF5\"># </font>"
                        + "<font color=\"#4D8CF5\">" + tag.getName() + "</font>" + "<font color=\"#4D8CF5\"># </font>"));
            }
        } else {
            holder.retrieveView(R.id.topic_tag).setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // is_activity chooses the target: "0" opens the topic detail, "1" a web activity
                // page and "2" the voting detail. Any other value does nothing on tap.
                if (TextUtils.equals(bean.getIs_activity(), "0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(mCommunityModuleSign, "ModCommunityStyle3TopicDetail", null), "", "", bundle);
                } else if(TextUtils.equals(bean.getIs_activity(), "1")){
                    // The activity link is a fixed page address with the topic id appended as the
                    // id query parameter, and it opens under the community module sign.
                    String link = "http://www1.example/h5/active.html?id="+bean.getId();
                    Go2Util.goTo(mContext, mCommunityModuleSign, "", link, null);
                } else if(TextUtils.equals(bean.getIs_activity(), "2")){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(mCommunityModuleSign, "ModCommunityStyle4EventVotingDetail1", null), "", "", bundle);
                }
            }
        });
    }
}
