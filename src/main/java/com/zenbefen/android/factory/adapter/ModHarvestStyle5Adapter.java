/*
 * Feeds a list of Harvest5ItemBean items into a smart-refresh recycler. Each item's cssid string
 * is mapped to a small view type, and the matching holder is built by reflection from a class name
 * ending in that type. When reflection finds no such class, the header holder is tried for the
 * header type and then the holder for defaultCssId. Binding pushes the adapter's sign, class name,
 * module data, subscribe-label flag and video listener into the holder in a fixed order. A
 * non-empty payload list only refreshes subscribe data, and since the setters' values are read at
 * bind time, rows already bound keep the old values.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.views.Harvest5BaseHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

public class ModHarvestStyle5Adapter extends BaseSimpleSmartRecyclerAdapter<Harvest5ItemBean, Harvest5BaseHolder> {
    private Map<String, String> module_data;
    private String sign;
    private String className;
    private OnClickEffectiveListener listener;
    private boolean showSubscribeTextView = true;
    /**
     * View type returned for items with no cssid that are column heads; it sits far above the
     * mapped types 0 to 3, so the two cannot collide.
     */
    private int headerCssid = 10000;
    /**
     * Suffix of the fallback holder class used when no class exists for a view type; the second
     * constructor replaces the default of 1.
     */
    private int defaultCssId = 1;

    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.listener = listener;
    }

    public ModHarvestStyle5Adapter(Context context, Map<String, String> module_data, String sign, String className) {
        super(context);
        this.module_data = module_data;
        this.sign = sign;
        this.className = className;
    }

    public ModHarvestStyle5Adapter(Context context, Map<String, String> module_data, String sign, String className, int defaultCssId) {
        super(context);
        this.module_data = module_data;
        this.sign = sign;
        this.className = className;
        this.defaultCssId = defaultCssId;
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
        // Mapping: cssid 1, 2 or 4 gives type 1, 3 gives type 2 and 5 gives type 3. Any other
        // value, or an empty cssid on a non-header item, leaves 0. For example "4" yields type 1
        // and so shares Harvest5ViewHolder1 with "1".
        int cssId = 0;
        Harvest5ItemBean bean = items.get(position);
        if (!TextUtils.isEmpty(bean.getCssid())) {
            int css = ConvertUtils.toInt(bean.getCssid());
            if (css == 1 || css == 2 || css == 4) {
                cssId = 1;
            } else if (css == 3) {
                cssId = 2;
            } else if (css == 5) {
                cssId = 3;
            }
        } else {
            if (bean.isColumnHead()) {
                cssId = headerCssid;
            }
        }
        return cssId;
    }

    @Override
    public Harvest5BaseHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isWaterFall) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(Harvest5BaseHolder holder, int position, List<Object> payloads) {
        // Header and footer rows are skipped first; the payload branch then subtracts getStart()
        // to turn the adapter position into an index into items.
        int offset = getStart();
        if (isHeader(position) || isFooter(position)) {
            return;
        }

        // An empty payload list means a full rebind; any payload only re-applies subscribe data to
        // the holder, leaving the rest of the row untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Harvest5ItemBean bean = items.get(position - offset);
            holder.setSubscribeData(bean);
        }
    }

    @Override
    public void onBindViewHolder(Harvest5BaseHolder holder, int position, boolean isWaterFall) {
        // The base bind runs before the holder is configured and filled from the item.
        super.onBindViewHolder(holder, position, isWaterFall);
        onBindViewHolderAction(holder, position);
    }

    public void onBindViewHolderAction(Harvest5BaseHolder holder, int position) {
        // The holder receives sign, class name and the subscribe flag before initView, and cssid
        // and module data before setImageSize and setData; keep this order. Any exception is
        // printed, and the row stays as far as it got.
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
            holder.setVideoListener(listener, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Harvest5BaseHolder getViewHolder(ViewGroup parent, int viewType) {
        // Candidates are tried in turn, e.g. type 2 tries Harvest5ViewHolder2. Type 10000 tries
        // Harvest5ViewHolder10000, then the header holder, then the default. Null is returned if
        // every candidate fails.
        Harvest5BaseHolder holder = (Harvest5BaseHolder) getInstance("com.zenbefen.android.factory.views.Harvest5ViewHolder" + viewType, new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});

        if (holder == null && viewType == headerCssid) {
            holder = (Harvest5BaseHolder) getInstance("com.zenbefen.android.factory.views.Harvest5ViewHolderHeader", new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }

        if (holder == null) {
            holder = (Harvest5BaseHolder) getInstance("com.zenbefen.android.factory.views.Harvest5ViewHolder" + defaultCssId, new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }
        return holder;
    }

    /**
     * Loads the class by name, looks up the public constructor with exactly these parameter types
     * and invokes it. Any failure is printed and yields null, which the caller treats as the cue
     * to try the next candidate.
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
