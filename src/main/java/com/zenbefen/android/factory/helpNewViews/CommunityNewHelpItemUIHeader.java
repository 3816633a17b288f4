/*
 * Binds a list header cell that shows a forum title and a 36dp square icon and, when tapped, opens
 * that forum's detail screen. A bean whose css_id is "hotlive" gets a fixed title, a bundled
 * drawable instead of a loaded image, and no click action.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.SizeUtils;

public class CommunityNewHelpItemUIHeader extends CommunityNewHelpBaseUI {

    private ImageView forum_indexpic;

    public CommunityNewHelpItemUIHeader(Context mContext, ViewGroup group) {
        // Inflated against the parent so it gets that parent's layout params, but not attached,
        // because the recycler attaches the holder's view itself.
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.community_new_help_view_header, group, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        forum_indexpic = retrieveView(R.id.forum_indexpic);
    }

    @Override
    public void setData(final CommunityDataBean bean, int position) {
        super.setData(bean, position);
        // Uses the same test as setListener, so the live header and its missing click action
        // always go together.
        if (TextUtils.equals("hotlive", bean.getCss_id())) {
            setTextView(R.id.forum_title, "互动直播");
            forum_indexpic.setImageResource(R.drawable.community_help_header_live_icon);
        } else {
            setTextView(R.id.forum_title, bean.getForum_title());
            CommunityStyle1Util.loadImage(mContext, bean.getIndex_pic(), forum_indexpic,
                    SizeUtils.dp2px(36), SizeUtils.dp2px(36), 0);
        }
    }

    @Override
    public void setListener(final CommunityDataBean bean) {
        if (TextUtils.equals("hotlive", bean.getCss_id())) {
            // Cleared on purpose because holders are recycled. Without this, a live header reusing
            // a forum row's holder would keep that row's click action.
            itemView.setOnClickListener(null);
            return;
        }
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getForum_id());
                // The forum id travels in the bundle under "id". sign is the module sign held by
                // the base holder and picks the module the detail page belongs to.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
            }
        });
    }
}
