/*
 * Feeds community posts to a ListView. Each CommunityDataBean maps to one of seven view types
 * through css_id and is_activity, a matching CommunityBaseItemView subclass is built for each new
 * row, and recycled rows are rebound. For a new row, getView calls setModuleData, setImageSize,
 * initView and setManagerInfo, then stores the holder as the view tag. Every bind then calls
 * setData and setListener. appendData and clearData change the backing list and notify the list
 * view.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class CommunityItemViewAdapter extends DataListAdapter {

    private Context mContext;
    private ArrayList<CommunityDataBean> list;
    private int item_Type;
    private Map<String, String> module_data;
    /**
     * ListView requires getItemViewType to return a value in 0 .. count-1; the known types are
     * 0-6, and any css_id of 7 or more, or a negative one, is mapped to 0.
     */
    private static int MAX_ITEM_COUNT = 7;
    private boolean showForum;
    private boolean forumClick;
    private ArrayList<CommunityPeopleBean> managerInfo;

    /**
     * Only views created after this call receive the new list, since setManagerInfo is passed to
     * an item view once, when it is built.
     */
    public void setManagerInfo(ArrayList<CommunityPeopleBean> managerInfo) {
        this.managerInfo = managerInfo;
    }

    public CommunityItemViewAdapter(Context context, Map<String, String> module_data) {
        this(context, module_data, true);
    }

    public CommunityItemViewAdapter(Context context, Map<String, String> module_data, boolean showForum) {
        this(context, module_data, showForum, true);
    }

    /**
     * The list and managerInfo start empty, so a new adapter reports a count of 0 until appendData
     * is called.
     */
    public CommunityItemViewAdapter(Context context, Map<String, String> module_data, boolean showForum, boolean forumClick) {
        super();
        this.list = new ArrayList<CommunityDataBean>();
        this.managerInfo = new ArrayList<>();
        this.mContext = context;
        this.module_data = module_data;
        this.showForum = showForum;
        this.forumClick = forumClick;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * A css_id that converts to 0 takes its type from is_activity (1 gives 3, 2 gives 6, anything
     * else 0); other values 1..6 are used directly, else 0. For example, css_id "4" gives 4 and
     * "9" gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        String cssId = list.get(position).getCss_id();
        if (ConvertUtils.toInt(cssId, 0) == 0) {
            int activity = ConvertUtils.toInt(list.get(position).getIs_activity(), 0);
            if (activity == 1) {
                return 3;
            } else if (activity == 2) {
                return 6;
            } else {
                return 0;
            }
        } else {
            item_Type = ConvertUtils.toInt(cssId, 0);
            return (item_Type < 0 || item_Type >= MAX_ITEM_COUNT) ? 0 : item_Type;
        }
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }

    /**
     * The raw list must hold CommunityDataBean items, because getItemViewType and getView read
     * each element as one.
     */
    @Override
    public void appendData(ArrayList list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        this.list.clear();
        notifyDataSetChanged();
    }

    /**
     * This must pick the class that getItemViewType implies for the same row. The list view reuses
     * a row only for the same type, and getView then trusts that the view and its tagged holder
     * fit.
     */
    private CommunityBaseItemView getViewByCssid(String cssId, int activity) {

        CommunityBaseItemView view;
        // An empty css_id converts to 0 in getItemViewType, so here it matches that case and
        // picks the class from the activity value in the same way.
        if (TextUtils.isEmpty(cssId)) {
            if (activity == 2) {
                view = new CommunityItemView6(mContext);
            } else if (activity == 1) {
                view = new CommunityItemView3(mContext);
            } else {
                view = new CommunityItemView0(mContext);
            }
        } else {
            switch (ConvertUtils.toInt(cssId, 0)) {
                case 0:
                    switch (activity) {
                        case 2:
                            view = new CommunityItemView6(mContext);
                            break;
                        case 1:
                            view = new CommunityItemView3(mContext);
                            break;
                        default:
                            view = new CommunityItemView0(mContext);
                            break;
                    }
                    break;
                case 1:
                    view = new CommunityItemView1(mContext);
                    break;
                case 2:
                    view = new CommunityItemView2(mContext);
                    break;
                case 3:
                    view = new CommunityItemView3(mContext);
                    break;
                case 4:
                    view = new CommunityItemView4(mContext);
                    break;
                case 5:
                    view = new CommunityItemView5(mContext);
                    break;
                case 6:
                    view = new CommunityItemView6(mContext);
                    break;
                default:
                    view = new CommunityItemView0(mContext);
                    break;
            }
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String cssId = list.get(position).getCss_id();
        int activity = ConvertUtils.toInt(list.get(position).getIs_activity(), 0);
        // A null convertView casts to null. A recycled one was built by getViewByCssid, so it is
        // always a CommunityBaseItemView.
        CommunityBaseItemView mCommunityItemView = (CommunityBaseItemView) convertView;
        CommunityItemViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new CommunityItemViewHolder();
            mCommunityItemView = getViewByCssid(cssId, activity);
            mCommunityItemView.setModuleData(this.module_data);
            // setImageSize runs before initView because item views such as CommunityItemView6 size
            // their tracks from widths set there.
            mCommunityItemView.setImageSize();
            mCommunityItemView.initView(mViewHolder, mCommunityItemView, showForum);
            mCommunityItemView.setManagerInfo(managerInfo);
            mCommunityItemView.setTag(mViewHolder);
        } else {
            // A recycled row reuses the holder stored as its tag, so views are not looked up
            // again.
            mViewHolder = (CommunityItemViewHolder) mCommunityItemView.getTag();
        }
        mCommunityItemView.setData(mViewHolder, list.get(position));
        mCommunityItemView.setListener(mViewHolder, list.get(position), forumClick);
        return mCommunityItemView;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so the id of an item changes when items are inserted before it.
        return position;
    }


}
