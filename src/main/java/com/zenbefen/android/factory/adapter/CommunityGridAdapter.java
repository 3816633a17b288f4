/*
 * Shows forum boards as a grid of icon, title and topic-count cells, capped at eight cells. When
 * the list holds exactly 3, exactly 7 or more than 7 boards, the last cell is a "更多" (more) cell.
 * Tapping a cell does one of three things: it opens the board's external link, it sends a what=0
 * message to the supplied Handler, or it opens a board detail page with the board id. The
 * constructor derives the icon size and margins from Variable.WIDTH, and getView applies them once
 * when it inflates a cell.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModCommunityStyle1ForumFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.List;

public class CommunityGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Stored by reference as passed, so later changes the caller makes to this list show up on the
     * next getCount and getView.
     */
    private List<CommunityBBSBean> gridlist = null;
    private String sign;
    private int width;
    private int margin;
    /**
     * Receives a what=0 message both from the more cell and from boards whose fid is "0".
     */
    private Handler handler;


    public CommunityGridAdapter(Context context, List<CommunityBBSBean> data, String sign, Handler dataHandler) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.gridlist = data;
        this.sign = sign;
        this.handler = dataHandler;
        // The icon is 11/80 of the screen width, and the margin centres it in a quarter-width
        // column. For example, with WIDTH 1080 the icon is 11880/80 = 148 px and the margin is
        // (270 - 148) / 2 = 61 px.
        width = Variable.WIDTH * 11 / 80;
        margin = (Variable.WIDTH / 4 - width) / 2;
    }

    @Override
    public int getCount() {
        // Sizes 3 and 7 get one extra cell for "more", and anything above 7 is cut to 8 cells with
        // the 8th as "more". For example, 3 gives 4 cells, 5 gives 5, 7 gives 8 and 12 gives 8.
        if (gridlist == null) {
            return 0;
        }
        if (gridlist.size() == 3) {
            return gridlist.size() + 1;
        } else if (gridlist.size() == 7) {
            return gridlist.size() + 1;
        } else if (gridlist.size() > 7) {
            return 8;
        }
        return gridlist.size();
    }

    @Override
    public Object getItem(int position) {
        return gridlist.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = mInflater.inflate(R.layout.community_life_grid_item, null);
            holder.gridContent = (LinearLayout) convertView.findViewById(R.id.grid_layout);
            holder.gridIcon = (CircleImageView) convertView.findViewById(R.id.grid_icon);
            holder.gridName = (TextView) convertView.findViewById(R.id.grid_name);
            holder.gridBrife = (TextView) convertView.findViewById(R.id.grid_brife);

            // Sizing happens only when the cell is inflated, because a recycled convertView keeps
            // the layout params it already has.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.gridIcon.getLayoutParams();
            param.width = width;
            param.height = width;
            param.setMargins(margin, margin, margin, margin * 2 / 3);
            holder.gridIcon.setLayoutParams(param);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        CommunityBBSBean item = null;
        // The extra "more" cell sits at position == size, which has no bean, so item stays null
        // there.
        if (position < gridlist.size()) {
            item = gridlist.get(position);
        }

        // This must match getCount's extra cell exactly, because the else branch dereferences
        // item, which is null at the "more" position.
        if ((gridlist.size() == 3 && position == gridlist.size()) ||
                (gridlist.size() == 7 && position == gridlist.size()) || (gridlist.size() > 7 && position == 7)) {
            ThemeUtil.setImageResource(mContext, holder.gridIcon, R.drawable.community_grid_fmore);
            holder.gridName.setText("更多");
            holder.gridBrife.setText("");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            if (item.getPicUrl() != null && item.getPicUrl().url != null) {
                map.put(ImageLoaderUtil.IMAGE_URL, item.getPicUrl().url);
                map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, item.getPicUrl().width + "," + item.getPicUrl().height);
            }
            map.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + width);
            ImageLoaderUtil.loadingImg(mContext, holder.gridIcon, map, null);
            holder.gridName.setText(item.getTitle());
            holder.gridBrife.setText(item.getAll_post_num() + "个话题");
        }


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // For sizes 0 to 6 other than 3, getCount never yields a position equal to size.
                // So in practice only the added cell in the 3, 7 and over-7 cases takes this
                // branch.
                if ((gridlist.size() <= 3
                        && position == gridlist.size())
                        || (gridlist.size() >= 4
                        && gridlist.size() < 7
                        && position == gridlist.size())
                        || (gridlist.size() >= 7 && position == 7)) {

                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {

                    // The external-link flag must be exactly "1". An empty outLink then makes the
                    // tap do nothing rather than fall through to the forum handling.
                    if (TextUtils.equals("1", gridlist.get(position).getIs_open_outlink())) {
                        if (!TextUtils.isEmpty(gridlist.get(position).getOutLink()))
                            Go2Util.goTo(mContext, "", gridlist.get(position).getOutLink(), "", null);
                    } else {

                        // This sends the same what=0 message as the more cell. The only difference
                        // the receiver can see is the static column_id written just before.
                        if (TextUtils.equals("0", gridlist.get(position).getFid())) {
                            ModCommunityStyle1ForumFragment.column_id = gridlist.get(position).getId();
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {

                            // Every other board opens the detail page under this module's sign,
                            // with the board id passed as "id".
                            Bundle bundle = new Bundle();
                            bundle.putString("id", gridlist.get(position).getId());
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);

                        }

                    }

                }
            }
        });

        return convertView;
    }

    /**
     * Caches the cell's child views on the cell through setTag, so recycled cells skip
     * findViewById.
     */
    class GridViewHolder {
        CircleImageView gridIcon;
        TextView gridName;
        TextView gridBrife;
        LinearLayout gridContent;

    }

}
