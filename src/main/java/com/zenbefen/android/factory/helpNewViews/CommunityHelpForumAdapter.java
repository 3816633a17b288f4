/*
 * Binds CommunityBBSBean forum entries as rows with a 40 dp round picture and a title, and turns a
 * tap into either an external link or the forum detail page. The sign given at construction names
 * the module that the detail route is built from. The choice between the two targets is made at
 * tap time, from the bean captured when the row was bound.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class CommunityHelpForumAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;

    public CommunityHelpForumAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_help_forum_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // The cast assumes every entry in items is a CommunityBBSBean; any other element throws
        // ClassCastException while binding.
        final CommunityBBSBean bean = (CommunityBBSBean) items.get(position);
        CircleImageView iv_indexpic = (CircleImageView) holder.retrieveView(R.id.forum_indexpic);
        CommunityStyle1Util.loadImage(mContext, bean.getPicUrl(), iv_indexpic, SizeUtils.dp2px(40), SizeUtils.dp2px(40), 0);
        holder.setTextView(R.id.forum_title, bean.getTitle());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // TextUtils.equals accepts null, so a missing flag counts as not "1" and falls to
                // the detail branch. With the flag "1" but an empty out link, the tap does nothing
                // at all.
                if (TextUtils.equals("1", bean.getIs_open_outlink())) {
                    if (!TextUtils.isEmpty(bean.getOutLink())) {
                        Go2Util.goTo(mContext, "", bean.getOutLink(), "", null);
                    }
                } else {
                    // The forum id travels in a Bundle under "id". The route is sign joined with
                    // the fixed forum detail page name, so that page must read the id from this
                    // key.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
                }
            }
        });
    }
}
