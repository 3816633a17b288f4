/*
 * Shows community people as a grid of avatar-and-name cells. Avatars are square, one eighth of the
 * screen width, and use a default user drawable when none loads. Tapping an avatar opens that
 * user's home page through CommunityStyle1Util, passing the user's id as "user_id" and the module
 * sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.variable.Variable;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

public class CommunityManagerAdapter extends BaseAdapter {
    /**
     * The empty initial list is replaced by the constructor argument, which may be null. getCount
     * then reports zero cells.
     */
    private ArrayList<CommunityPeopleBean> list = new ArrayList<>();
    private Context mContext;
    private String sign;
    private int real_size;

    public CommunityManagerAdapter(
            String sign, Context mContext, ArrayList<CommunityPeopleBean> mlist) {
        this.mContext = mContext;
        this.sign = sign;
        this.list = mlist;
        // The avatar edge is one eighth of the screen width, truncated. For example, WIDTH 1080
        // gives 135 px.
        real_size = (int) (Variable.WIDTH * 0.125);
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View groupView, ViewGroup parent) {
        View convertView;
        GridViewHolder holder;
        // The white background and avatar size are set only when inflating, because recycled cells
        // already carry them.
        if (groupView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.community_notice_gridview_item, null);
            holder.gridview_item_rl = (RelativeLayout) convertView
                    .findViewById(R.id.gridview_item_rl);
            holder.gridview_item_rl.setBackgroundColor(0xffffffff);
            holder.gridview_item_civ = (CircleImageView) convertView
                    .findViewById(R.id.gridview_item_civ);
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) holder.gridview_item_civ
                    .getLayoutParams();
            mLayoutParams.width = real_size;
            mLayoutParams.height = real_size;
            holder.gridview_item_civ.setLayoutParams(mLayoutParams);
            holder.gridview_item_tv = (TextView) convertView
                    .findViewById(R.id.gridview_item_tv);
            convertView.setTag(holder);

        } else {
            convertView = groupView;
            holder = (GridViewHolder) groupView.getTag();
        }

        // Declared final so the click listener below captures the bean bound at this time.
        final CommunityPeopleBean bean = list.get(position);
        ImageData avatar = bean.getAvatar();
        // The same real_size is passed as the target size, so the loaded image matches the resized
        // view.
        CommunityStyle1Util.loadImage(mContext, avatar,
                holder.gridview_item_civ, real_size, real_size,
                R.drawable.community_default_user_2x);
        holder.gridview_item_tv.setText(bean.getUser_name());
        // The listener sits on the avatar only, not the whole cell. It is reassigned on every bind
        // so that a recycled cell opens the user it now shows.
        holder.gridview_item_civ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getUser_id());
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        });

        return convertView;
    }

    class GridViewHolder {

        RelativeLayout gridview_item_rl;
        CircleImageView gridview_item_civ;
        TextView gridview_item_tv;
    }

}
