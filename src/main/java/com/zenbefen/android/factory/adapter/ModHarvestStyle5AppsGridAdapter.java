/*
 * Shows a grid of module items, each an icon and a name, with the item count padded up to a
 * multiple of four so the last row is always full. Slots past the real list bind as empty cells
 * with no click handling. Icons are square at the imgWidth passed in, the name size comes from
 * module data, and tapping a real cell opens the user-center detail screen with that item's site
 * and sort ids. getRealItemCount reports the unpadded size.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Harvest5ModuleItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;
import java.util.Map;

public class ModHarvestStyle5AppsGridAdapter extends RecyclerView.Adapter<ModHarvestStyle5AppsGridAdapter.ViewHolder> {

    private Context mContext;
    private List<Harvest5ModuleItemBean> list;
    /**
     * Used as both width and height of every icon, and as the load size passed to the image
     * loader.
     */
    private int imgWidth = 0;
    private String sign;
    private Map<String, String> moduleData;


    public ModHarvestStyle5AppsGridAdapter(Context mContext, String sign, List<Harvest5ModuleItemBean> list, int imgWidth, Map<String, String> moduleData) {
        this.mContext = mContext;
        this.sign = sign;
        this.list = list;
        this.imgWidth = imgWidth;
        this.moduleData = moduleData;
    }

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest5_apps_sub_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Padding slots beyond the real list are cleared: no icon, no name and no click listener.
        if (position < list.size()) {
            Harvest5ModuleItemBean bean = list.get(position);
            // The cast requires the icon's parent in harvest5_apps_sub_list_item to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams linp = (RelativeLayout.LayoutParams) holder.item_img.getLayoutParams();
            linp.width = imgWidth;
            linp.height = imgWidth;
            holder.item_img.setLayoutParams(linp);
            ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), holder.item_img, linp.width, linp.width);

            holder.item_name.setText(bean.getName());
            // Reads "attrs/itemFontSize" from module data with "12" as the default, converts it
            // with 12 as the fallback, and applies it in sp.
            holder.item_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConvertUtils.toFloat(ConfigureUtils.getMultiValue(moduleData, "attrs/itemFontSize", "12"), 12));

            // The listener captures this bean, so a recycled holder rebinding a new item gets a
            // new listener.
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getSite_id());
                    bundle.putString("sort_id", bean.getSort_id());
                    Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle5UserCenter", null, bundle);
                }
            });

        } else {
            // Recycled holders may still show a previous real item, so the image, text and
            // listener are all reset.
            holder.item_img.setImageDrawable(null);
            holder.item_name.setText("");
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            // For example, 6 items give 6 + 4 - 2 = 8 cells, two of them padding. 8 items give 8,
            // and an empty or null list gives 0.
            if (list.size() % 4 == 0) {
                return list.size();
            } else {
                return list.size() + 4 - (list.size() % 4);
            }
        }
        return 0;
    }

    /**
     * Size without padding, so callers can tell real cells from filler.
     */
    public int getRealItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the icon and name views of one inflated cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        ImageView item_img;
        TextView item_name;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            item_img = rootView.findViewById(R.id.item_img);
            item_name = rootView.findViewById(R.id.item_name);
        }
    }

}
