/*
 * Feeds a list view with community posts, building a new item view on every getView call. The item
 * class is picked from each bean's css_id and, for css_id 0, also its is_activity flag. The view
 * is then given the module data, sized, initialised against a fresh holder, filled with the bean
 * and wired with listeners. appendData and clearData are the only methods that change the list,
 * and each notifies the list view afterwards. getItemViewType folds every css_id into the range 0
 * to 6 that getViewTypeCount declares.
 */
package com.zenbefen.android.factory.helpmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.helpmodule.items.HelpItemView0;
import com.zenbefen.android.factory.views.CommunityBaseItemView;
import com.zenbefen.android.factory.views.CommunityItemView0;
import com.zenbefen.android.factory.views.CommunityItemView1;
import com.zenbefen.android.factory.views.CommunityItemView2;
import com.zenbefen.android.factory.views.CommunityItemView3;
import com.zenbefen.android.factory.views.CommunityItemView4;
import com.zenbefen.android.factory.views.CommunityItemView5;
import com.zenbefen.android.factory.views.CommunityItemView6;
import com.zenbefen.android.factory.views.CommunityItemViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class CommunityHelpItemViewAdapter extends DataListAdapter {
    private Context mContext; //上下文环境
    private ArrayList<CommunityDataBean> list = new ArrayList<CommunityDataBean>(); //数据
    private Map<String, String> module_data;

    private int item_Type;
    /**
     * Upper bound the list view expects for getItemViewType; a css_id of 7 or more, or a negative
     * one, is reported as type 0 so it stays within this count.
     */
    private static int MAX_ITEM_COUNT = 7; //获取item视图类型的最大数

    private boolean showForum = true;//是否显示圈子名称标签
    private boolean forumClick = true;//圈子名称标签是否可以点击

    /**
     * Defaults both showForum and forumClick to true.
     */
    public CommunityHelpItemViewAdapter(Context mContext, Map<String, String> module_data) {
        this(mContext, module_data, true);
    }

    /**
     * Leaves forumClick at true while letting the caller decide showForum.
     */
    public CommunityHelpItemViewAdapter(Context mContext, Map<String, String> module_data, boolean showForum) {
        this(mContext, module_data, showForum, true);
    }

    public CommunityHelpItemViewAdapter(Context mContext, Map<String, String> module_data, boolean showForum, boolean forumClick) {
        this.mContext = mContext;
        this.module_data = module_data;
        this.showForum = showForum;
        this.forumClick = forumClick;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 根据position位置获取item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Stored in a field each call, so item_Type only reflects the last position asked about; a
        // missing, non-numeric or out-of-range css_id maps to type 0.
        item_Type = ConvertUtils.toInt(list.get(position).getCss_id(), 0);
        if (item_Type < 0 || item_Type >= MAX_ITEM_COUNT) {
            item_Type = 0;
        }
        return item_Type;
    }

    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void appendData(ArrayList datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * @param cssId      css_id
     * @param isActivity 是否是活动帖子
     * @return View
     */
    private CommunityBaseItemView getViewByCssid(String cssId, int isActivity) {
        // An empty or null css_id skips the switch and yields CommunityItemView0, whereas a value
        // that ConvertUtils.toInt turns into 0 reaches case 0 below and is handled there.
        if (TextUtils.isEmpty(cssId)) {
            return new CommunityItemView0(mContext);
        }
        CommunityBaseItemView itemView;
        switch (ConvertUtils.toInt(cssId, 0)) {
            // Case 0 is the only one that looks at isActivity: 1 gives CommunityItemView3, 2 gives
            // CommunityItemView6, and anything else gives the help-specific HelpItemView0; e.g.
            // css_id "0" with is_activity "2" renders like css_id "6".
            case 0:
                if (isActivity == 1) {
                    itemView = new CommunityItemView3(mContext);
                } else if (isActivity == 2) {
                    itemView = new CommunityItemView6(mContext);
                } else {
                    itemView = new HelpItemView0(mContext);
                }
                break;
            case 1:
                itemView = new CommunityItemView1(mContext);
                break;
            case 2:
                itemView = new CommunityItemView2(mContext);
                break;
            case 3:
                itemView = new CommunityItemView3(mContext);
                break;
            case 4:
                itemView = new CommunityItemView4(mContext);
                break;
            case 5:
                itemView = new CommunityItemView5(mContext);
                break;
            case 6:
                itemView = new CommunityItemView6(mContext);
                break;
            // Numbers 7 and up, or negatives, fall back to CommunityItemView0; css_id "9", for
            // example, builds CommunityItemView0 while getItemViewType reports it as type 0.
            default:
                itemView = new CommunityItemView0(mContext);
                break;
        }
        return itemView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String css_id = list.get(position).getCss_id();
        // is_activity is converted with a fallback of 0, so only the values 1 and 2 change the
        // view chosen for css_id 0.
        int isActivity = ConvertUtils.toInt(list.get(position).getIs_activity(), 0);
        final CommunityBaseItemView itemView = (CommunityBaseItemView) convertView;
        final CommunityItemViewHolder holder = new CommunityItemViewHolder();
        // A new view is built on every call, so nothing from convertView carries over into the
        // returned row.
        CommunityBaseItemView currentView = getViewByCssid(css_id, isActivity);
        // The holder passed to initView is also stored as the view's tag and then passed to
        // setData and setListener for this same position.
        currentView.setModuleData(this.module_data);
        currentView.setImageSize();
        currentView.initView(holder, currentView, showForum);
        currentView.setTag(holder);
        currentView.setData(holder, list.get(position));
        currentView.setListener(holder, list.get(position), forumClick);
        return currentView;
    }
}
