/*
 * Smart-refresh adapter for Harvest5ItemBean content rows. The item's cssid is parsed directly
 * into the view type, defaulting to 2 when empty, and the holder class is built by reflection from
 * that number. Type 100 first tries the footer holder. Otherwise, or if that fails,
 * Harvest5ContentViewHolder plus the type is tried, with Harvest5ContentViewHolder2 as the last
 * resort. Binding sets the adapter's sign, class name, module data and subscribe-label flag on the
 * holder before filling it with the item.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.views.Harvest5BaseHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;

import java.lang.reflect.Constructor;
import java.util.Map;

public class ModHarvestStyle5ContentAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest5ItemBean, Harvest5BaseHolder> {
    private Map<String, String> module_data;
    private String sign;
    private String className;
    /**
     * View type kept as a string and converted to int for the comparison in getViewHolder.
     */
    public static final String SUBSCRIBE_TYPE = "100";
    private boolean showSubscribeTextView = true;

    public ModHarvestStyle5ContentAdapter(Context context, Map<String, String> module_data, String sign, String className) {
        super(context);
        this.module_data = module_data;
        this.sign = sign;
        this.className = className;
    }


    public void setShowSubscribeTextView(boolean showSubscribeTextView) {
        this.showSubscribeTextView = showSubscribeTextView;
    }

    @Override
    public Harvest5BaseHolder getViewHolder(View view) {
        return new Harvest5BaseHolder(mContext, view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        int cssId = 2; // 默认
        Harvest5ItemBean bean = items.get(position);
        if (!TextUtils.isEmpty(bean.getCssid())) {
            // Integer.parseInt throws NumberFormatException for a non-numeric cssid, and nothing
            // here catches it. "5" becomes type 5 and selects Harvest5ContentViewHolder5.
            cssId = Integer.parseInt(bean.getCssid());
        }
        return cssId;
    }

    @Override
    public Harvest5BaseHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isWaterFall) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Harvest5BaseHolder holder, int position, boolean isWaterFall) {
        // The base bind runs first, then the holder is configured and filled.
        super.onBindViewHolder(holder, position, isWaterFall);
        onBindViewHolderAction(holder, position);
    }

    public void onBindViewHolderAction(Harvest5BaseHolder holder, int position) {
        // Same setter order as the style-5 adapter, but with no video listener. Any exception is
        // printed, and the row stays partly bound.
        try {
            Harvest5ItemBean bean = items.get(position);
            holder.setSign(sign);
            holder.setClassName(className);
            holder.setShowSubscribeTextView(showSubscribeTextView);
            holder.initView();
            holder.setCssid(bean.getCssid());
            holder.setModuleData(module_data);
            holder.setImageSize();
            holder.setData(bean);
            holder.resetView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Harvest5BaseHolder getViewHolder(ViewGroup parent, int viewType) {
        Harvest5BaseHolder holder = null;
        // Only type 100 tries the footer holder; if that class cannot be built, the lookup falls
        // through to the numbered content holder.
        if (viewType == ConvertUtils.toInt(SUBSCRIBE_TYPE)) {
            holder = (Harvest5BaseHolder) getInstance("com.zenbefen.android.factory.views.Harvest5ContentFooterViewHolder", new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }
        if (holder == null) {
            holder = (Harvest5BaseHolder) getInstance("com.zenbefen.android.factory.views.Harvest5ContentViewHolder" + viewType, new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }

        if (holder == null) {
            holder = (Harvest5BaseHolder) getInstance("com.zenbefen.android.factory.views.Harvest5ContentViewHolder2", new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }
        return holder;
    }

    /**
     * Loads the class by name and calls its public (Context, ViewGroup)-style constructor as given
     * by argsClass. Failures are printed and return null, so the next candidate in getViewHolder
     * is tried.
     */
    public Object getInstance(String className, Class<?>[] argsClass, Object[] args) {
        Class<?> newoneClass = null;
        try {
            newoneClass = Class.forName(className);
            Constructor<?> cons = newoneClass.getConstructor(argsClass);
            Object obj = cons.newInstance(args);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
