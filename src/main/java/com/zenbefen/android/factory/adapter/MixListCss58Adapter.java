/*
 * Lists modules as rows, each with an icon, a name and an optional brief. A tap anywhere on a row
 * goes to the OnItemClickListener with that row's bean. appendData adds a non-null batch and
 * refreshes the display, while clearData empties the list without refreshing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MixListCss58Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private Context mContext;
    /**
     * Grows only through appendData; clearData is the only way to drop items.
     */
    protected List<ItemBaseBean> items = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;
    public MixListCss58Adapter(Context context) {
        this.mContext = context;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void clearData() {
        // Does not notify, so the rows stay on screen until the next appendData refreshes them.
        this.items.clear();
    }
    public void appendData(List<ItemBaseBean> items) {
        // A null batch is ignored, leaving items and display unchanged.
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_58_list_item, null);
        RVBaseViewHolder holder = new RVBaseViewHolder(itemView);
        return holder;
    }
    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemBaseBean bean = items.get(position);
        ImageView moduleIcon = (ImageView) holder.retrieveView(R.id.module_icon);
        TextView moduleName = (TextView) holder.retrieveView(R.id.module_name);
        TextView moduleBrief = (TextView) holder.retrieveView(R.id.module_brief);
        Util.setText(moduleName, bean.getTitle());
        // The brief is trimmed only for this test, so a blank or whitespace-only brief hides the
        // view, while a non-blank one is shown untrimmed. getBrief must return non-null here,
        // because trim is called on it directly.
        if (TextUtils.isEmpty(bean.getBrief().trim())) {
            Util.setVisibility(moduleBrief, View.GONE);
        } else {
            Util.setText(moduleBrief, bean.getBrief());
            Util.setVisibility(moduleBrief, View.VISIBLE);
        }
        // Loaded with no target size given.
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), moduleIcon);
        // The whole row takes the tap, not only the icon.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(bean);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

}
