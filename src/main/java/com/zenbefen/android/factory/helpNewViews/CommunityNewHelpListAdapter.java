/*
 * Feeds a refreshable list of community help rows. Each appended page gets an optional live bean
 * and ad bean spliced in at their configured absolute positions, then child rows are flattened in
 * after their parents before insertion. The view type comes from each bean's type string and picks
 * one of four holder classes. Each bind pushes the module sign, module configuration and database
 * into the holder before its data and listener are set.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CommunityNewHelpListAdapter extends BaseSimpleSmartRecyclerAdapter<CommunityDataBean, CommunityNewHelpBaseUI> {

    private String sign;
    private FinalDb fdb;
    /**
     * Module configuration looked up once from the sign and handed to every holder on bind.
     */
    private Map<String, String> module_data;

    public CommunityNewHelpListAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        fdb = Util.getFinalDb();
    }

    /**
     * Optional extra rows. They must be set before appendData runs for the page in which they
     * should appear.
     */
    private CommunityDataBean adbean;
    private CommunityDataBean livebean;

    public void setAdbean(CommunityDataBean adbean) {
        this.adbean = adbean;
    }

    public void setLivebean(CommunityDataBean livebean) {
        this.livebean = livebean;
    }

    @Override
    public void appendData(ArrayList<CommunityDataBean> items) {
        // Absolute index at which this page starts. Bean positions are absolute, so subtracting
        // this turns them into an index inside the page.
        int temPosition = getAdapterItemCount();
        try {
            // If no live bean was set, this call throws and the catch leaves the page without it.
            int livePos = livebean.getLivePos();
            // With position 0, the bean goes first in the first page only; on later pages it
            // falls through to the last branch, which drops it.
            if (livePos == 0 && temPosition == 0) {
                items.add(0, livebean);
            } else if (items.size() + temPosition >= livePos
                    && temPosition - 1 < livePos && !this.items.contains(livebean)) {
                // Example: 10 rows already shown, a page of 10 and livePos 15 gives 20 >= 15 and 9
                // < 15, so the bean goes at page index 5.
                items.add(livePos - temPosition, livebean);
            } else {
                items.add(items.size() + temPosition, livebean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the live insertion, so items.size() here already counts the live bean.
        try {
            int adPos = adbean.getAdPos();
            if (adPos == 0 && temPosition == 0) {
                items.add(0, adbean);
            } else if (items.size() + temPosition >= adPos
                    && temPosition - 1 < adPos && !this.items.contains(adbean)) {
                items.add(adPos - temPosition, adbean);
            } else {
                items.add(items.size() + temPosition, adbean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //处理二级列表
        ArrayList<CommunityDataBean> temList = new ArrayList<>();
        // Flattens only one level: each parent is followed directly by its child_list entries, and
        // the children's own child lists are not expanded.
        for (CommunityDataBean temBean : items) {
            temList.add(temBean);
            ArrayList<CommunityDataBean> temChildList = temBean.getChild_list();
            if (temChildList != null && temChildList.size() > 0) {
                temList.addAll(temChildList);
            }
        }

        insert(temList);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // "header", "ad" and "live" map to fixed codes. Any other type string is parsed as a
        // number, falling back to 1 when it is not numeric.
        CommunityDataBean bean = items.get(position);
        if (TextUtils.equals("header", bean.getType())) {
            return 100;
        } else if (TextUtils.equals("ad", bean.getType())) {
            return 2;
        } else if (TextUtils.equals("live", bean.getType())) {
            return 3;
        } else {
            return ConvertUtils.toInt(bean.getType(), 1);
        }
    }

    @Override
    public CommunityNewHelpBaseUI getViewHolder(View view) {
        return new CommunityNewHelpBaseUI(mContext, view);
    }

    @Override
    public CommunityNewHelpBaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean attachToParent) {
        CommunityNewHelpBaseUI viewHolder;
        // Only codes 3, 2 and 100 have their own holder. Every other code, including numeric types
        // from the beans, uses CommunityNewHelpItemUI1.
        if (viewType == 3) {
            viewHolder = new CommunityNewHelpItemUI3(mContext, parent);
        } else if (viewType == 2) {
            viewHolder = new CommunityNewHelpItemUI2(mContext, parent);
        } else if (viewType == 100) {
            viewHolder = new CommunityNewHelpItemUIHeader(mContext, parent);
        } else {
            viewHolder = new CommunityNewHelpItemUI1(mContext, parent);
        }
        viewHolder.assignView();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommunityNewHelpBaseUI holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final CommunityDataBean bean = items.get(position);
        // assignView runs again on every bind, after the call in onCreateViewHolder. Module data
        // is pushed before setData and setListener, which run last.
        holder.assignView();
        holder.setImageSize();
        holder.setModuleData(sign, module_data, fdb);
        holder.setData(bean, position);
        holder.setListener(bean);
    }

}
