/*
 * Variant of the Mix12Bean adapter for a header list: the same cssid-to-type mapping and row
 * creation, without ads, animation, list style data or a read-news id. Rows are bound with null
 * video and refresh listeners. Removal updates items and sends notifications offset by getStart.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.ui.ModMixListStyle12BaseUI;
import com.zenbefen.android.factory.ui.ModMixListStyle12Subscribe;
import com.zenbefen.android.factory.ui.ModMixListStyle12UI11;
import com.zenbefen.android.factory.ui.ModMixListStyle12UI2;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

public class ModMixListStyle12AdapterForHeader extends BaseSimpleRecycleAdapter<ModMixListStyle12BaseUI> {
    private String sign;
    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener;

    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }

    public ModMixListStyle12AdapterForHeader(Context mContext) {
        super(mContext);
    }

    @Override
    public ModMixListStyle12BaseUI getViewHolder(View view) {
        return new ModMixListStyle12BaseUI(mContext, view);
    }

    public void setParams(String sign) {
        this.sign = sign;
    }

    /**
     * Same mapping as in ModMixListStyle12Adapter. A fuse bean gives 1000. An empty cssid gives 6
     * for "is_from_youliao", else 2. "module" gives 14 and "toutiao" gives 101. Otherwise
     * ConvertUtils.toInt(cssid, 2) decides.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        Mix12Bean bean = (Mix12Bean) items.get(position);
        String cssid = bean.getCssid();

        if (bean.isFuse()) {
            return 1000;
        } else if (Util.isEmpty(cssid)) {
            if (TextUtils.equals("is_from_youliao", bean.getFrom())) {
                return 6;
            }
            return 2;
        } else if ("module".equals(cssid)) {
            return 14;
        } else if ("toutiao".equals(cssid)) {
            return 101;
        } else {
            return ConvertUtils.toInt(cssid, 2);
        }
    }

    @Override
    public ModMixListStyle12BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ModMixListStyle12BaseUI ui = null;
        switch (viewType) {
            case 101:
                ui = new ModMixListStyle12UI11(mContext, parent);
                // Only the most recently created type 101 row's listener is kept.
                onWindowVisibilityChangedListener = ((ModMixListStyle12UI11) ui).getOnWindowVisibilityChangedListener();
                break;

            case 1000:
                ui = new ModMixListStyle12Subscribe(mContext, parent);
                break;

            default:
                // There is no special case for 35 to 37 here, so those load ModMixListStyle12UI35
                // and so on by name. With no try/catch, an exception thrown by Util.getInstance
                // reaches RecyclerView.
                ui = (ModMixListStyle12BaseUI) Util.getInstance("com.zenbefen.android.factory.ui.ModMixListStyle12UI" + viewType,
                        new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
                break;
        }

        if (ui == null) {
            // A null result from getInstance falls back to UI2.
            ui = new ModMixListStyle12UI2(mContext, parent);
        }
        // Only sign is set before assignView; listStyleData is never passed to rows here.
        ui.setParams(sign);
        ui.assignView();
        ui.setImageSize();
        return ui;
    }

    @Override
    public void onBindViewHolder(ModMixListStyle12BaseUI holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        holder.setData((Mix12Bean) items.get(position), position);
        holder.setListener(itemRemoveListener);
        // Rows in this list get no video or refresh listener; null is passed explicitly so a
        // recycled row gets null for both.
        holder.setVideoListener(null, position);
        holder.setRefreshListener(null);
    }

    @Override
    public void onBindViewHolder(ModMixListStyle12BaseUI holder, int position, List<Object> payloads) {
        // Header count is subtracted only when a payload is present; an empty payload list goes to
        // the full rebind.
        int mHeaderCount = getStart();
        if (!isHeader(position) && !isFooter(position)) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                Mix12Bean bean = (Mix12Bean) items.get(position - mHeaderCount);
                holder.setSubscribeData(bean);
            }
        }
    }

    /**
     * Same removal as the main adapter: items index plus getStart for notifications, with a range
     * change for rows after it unless the removed item was last.
     */
    private OnItemRemoveListener itemRemoveListener = new OnItemRemoveListener() {
        @Override
        public void removeItem(int position) {
            items.remove(position);
            notifyItemRemoved(position + getStart());
            if(position != items.size()) {
                notifyItemRangeChanged(position + getStart(), items.size() - position + getStart());
            }
        }
    };

}
