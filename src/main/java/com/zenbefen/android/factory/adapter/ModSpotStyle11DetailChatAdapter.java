/*
 * Shows chat messages as bubbles, with the current user's messages on the right and everyone
 * else's on the left behind a coloured name prefix. New batches go to the front through
 * appendNewData, which keeps the batch order and refreshes the whole list. Each bind builds new
 * layout params for the content bubble and switches the left or right icon and avatar, so every
 * recycled row is fully reset.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

public class ModSpotStyle11DetailChatAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder>{

    private Context mContext;
    /**
     * Avatar size in pixels, 24dp, used for both sides.
     */
    private int imageWidth;

    public ModSpotStyle11DetailChatAdapter(Context context) {
        super(context);
        this.mContext = context;
        imageWidth = Util.dip2px(24f);
    }

    /**
     * Inserts the batch at the front and keeps its order. Walking backwards, each insert at index
     * 0 pushes the earlier insert down, so [a,b,c] placed before [x] becomes [a,b,c,x].
     */
    public void appendNewData(ArrayList<Spot4LiveMessageBean> newDatas) {
        int size = newDatas.size();
        for (int i = size - 1; i >=0; i--) {
            items.add(0,newDatas.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.spot11_detail1_chat_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        Spot4LiveMessageBean bean = (Spot4LiveMessageBean) items.get(position);

        if (bean == null) {
            return;
        }

        RelativeLayout messageView = (RelativeLayout) holder.retrieveView(R.id.spot11_detail_chat_item_view);
        CircleImageView leftAvatar = (CircleImageView) holder.retrieveView(R.id.spot11_detail_chat_item_left_header);
        CircleImageView rightAvatar = (CircleImageView) holder.retrieveView(R.id.spot11_detail_chat_item_right_header);
        TextView content = (TextView) holder.retrieveView(R.id.spot11_detail_chat_item_content);
        View leftIcon = holder.retrieveView(R.id.spot11_detail_chat_item_left_icon);
        View rightIcon = holder.retrieveView(R.id.spot11_detail_chat_item_right_icon);

        // Only the last row gets the extra 75dp of bottom padding; every row keeps the 12dp top
        // gap.
        if (position != (items.size() - 1)) {
            messageView.setPadding(0,Util.dip2px(12),0,0);
        }else {
            messageView.setPadding(0,Util.dip2px(12),0,Util.dip2px(75));
        }

        // New params are built on each bind so that alignment rules from the other side do not
        // carry over on a recycled view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // A message counts as the user's own when its user_id equals Variable.SETTING_USER_ID; its
        // avatar then comes from Variable.SETTING_USER_AVATAR rather than from the message.
        if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
            params.setMargins(0,0,Util.dip2px(36),0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,R.id.spot11_detail_chat_item_view);
            content.setBackgroundResource(R.drawable.spot11_detail_chat_item_right_bg);
            Util.setVisibility(leftIcon,View.GONE);
            Util.setVisibility(rightIcon,View.VISIBLE);
            Util.setVisibility(leftAvatar,View.GONE);
            Util.setVisibility(rightAvatar,View.VISIBLE);
            content.setText(bean.getContent());
            ImageLoaderUtil.loadingImg(mContext
                    , Variable.SETTING_USER_AVATAR
                    , rightAvatar
                    , R.drawable.live_chat_avatar
                    , imageWidth
                    , imageWidth);
        }else {
            params.setMargins(Util.dip2px(36),0,0,0);
            content.setBackgroundResource(R.drawable.spot11_detail_chat_item_left_bg);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,R.id.spot11_detail_chat_item_view);
            Util.setVisibility(leftIcon,View.VISIBLE);
            Util.setVisibility(rightIcon,View.GONE);
            Util.setVisibility(leftAvatar,View.VISIBLE);
            Util.setVisibility(rightAvatar,View.GONE);
            // Since text starts with the name, startPoint is 0 and endPoint covers the name plus
            // the colon. For the name Ann, "Ann: hi" gives 0 and 4, so "Ann:" is coloured and "
            // hi" stays plain.
            String text = bean.getUser_name() + ": " + bean.getContent();
            int startPoint = text.indexOf(bean.getUser_name()+ ": ");
            int endPoint = startPoint + bean.getUser_name().length() + 1;
            content.setText(Html.fromHtml(text.substring(0,startPoint) + "<font color=#FF8358>"
                    + text.substring(startPoint,endPoint)
                    + "</font>"
                    + text.substring(endPoint,text.length())));
            // Without an avatar object, an empty URL is passed with the same live_chat_avatar
            // resource and size.
            if (bean.getAvatar() != null) {
                ImageLoaderUtil.loadingImg(mContext
                        ,bean.getAvatar().getUrl()
                        ,leftAvatar
                        ,R.drawable.live_chat_avatar
                        ,imageWidth
                        ,imageWidth);
            }else {
                ImageLoaderUtil.loadingImg(mContext
                        ,""
                        ,leftAvatar
                        ,R.drawable.live_chat_avatar
                        ,imageWidth
                        ,imageWidth);
            }

        }
        // The params are applied last, after the 36dp side margin and the alignment rule for that
        // side have been set.
        content.setLayoutParams(params);
    }

}
