/*
 * Shows a feed of trend items, each drawn by one of several holder classes chosen from the item's
 * fields. getAdapterItemViewType maps each bean to a type number, and onCreateViewHolder builds
 * the matching UserStyle19Trends UI and resolves its views. onBindViewHolder passes the bean,
 * together with the bean before it, to the holder, so the adapter only routes data and all drawing
 * stays in the UI classes.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.User19TrendsBean;
import com.zenbefen.android.factory.ui.UserStyle19TrendsBaseUI;
import com.zenbefen.android.factory.ui.UserStyle19TrendsUI1;
import com.zenbefen.android.factory.ui.UserStyle19TrendsUI2;
import com.zenbefen.android.factory.ui.UserStyle19TrendsUI3;
import com.zenbefen.android.factory.ui.UserStyle19TrendsUI4;
import com.zenbefen.android.factory.ui.UserStyle19TrendsUI5;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.Map;

public class User19UserTrendsAdapter extends BaseSimpleSmartRecyclerAdapter<User19TrendsBean, UserStyle19TrendsBaseUI> {

    /**
     * Module configuration passed on to every holder it creates.
     */
    private Map<String, String> module_data;

    public User19UserTrendsAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
    }

    @Override
    public UserStyle19TrendsBaseUI getViewHolder(View view) {
        return new UserStyle19TrendsBaseUI(mContext, view, module_data);
    }

    /**
     * The checks run in order. Type 3 needs noticetype other than "2", is_activity "1" and both
     * post_fid and post_id other than "0". Otherwise noticetype "2" gives 2, then post_fid "0"
     * with post_id other than "0" gives 5, and everything else gives 1. For example, noticetype
     * "1", is_activity "0", post_fid "0" and post_id "7" gives 5. TextUtils.equals returns false
     * for a null field, so a null post_fid counts as not "0". A null bean falls back to type 1.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        User19TrendsBean bean = items.get(position);
        if (bean != null) {
            if (!TextUtils.equals("2", bean.getNoticetype()) && TextUtils.equals("1", bean.getIs_activity()) && !TextUtils.equals("0", bean.getPost_fid()) && !TextUtils.equals("0", bean.getPost_id())) {
                return 3;

            } else if (TextUtils.equals("2", bean.getNoticetype())) {
                //网站内容点赞评论
                return 2;

            } else if (TextUtils.equals("0", bean.getPost_fid()) && !TextUtils.equals("0", bean.getPost_id())) {
                return 5;
            } else {
                return 1;
            }
        }
        return 1;
    }

    @Override
    public UserStyle19TrendsBaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        UserStyle19TrendsBaseUI holder;
        switch (viewType) {
            case 1:
                holder = new UserStyle19TrendsUI1(mContext, parent, module_data);
                break;
            case 2:
                holder = new UserStyle19TrendsUI2(mContext, parent, module_data);
                break;
            case 3:
                holder = new UserStyle19TrendsUI3(mContext, parent, module_data);
                break;
            case 4:
                holder = new UserStyle19TrendsUI4(mContext, parent, module_data);
                break;
            case 5:
                holder = new UserStyle19TrendsUI5(mContext, parent, module_data);
                break;
            // Any unknown type number is drawn with the first layout rather than failing.
            default:
                holder = new UserStyle19TrendsUI1(mContext, parent, module_data);
                break;
        }
        // assignView runs once, when the holder is created, so later binds can reuse the views it
        // looks up.
        holder.assignView();
        return holder;
    }

    @Override
    public void onBindViewHolder(UserStyle19TrendsBaseUI holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final User19TrendsBean bean = items.get(position);

        // The previous item is given to the holder along with the current one and is null for the
        // first row.
        User19TrendsBean lastBean = null;
        if (position > 0) {
            lastBean = items.get(position - 1);
        }

        // Sizes are set before data and listeners on every bind, since holders are recycled
        // between items of the same type.
        holder.setImageSize();
        holder.setData(bean, lastBean, position);
        holder.setListener(bean);
    }
}
