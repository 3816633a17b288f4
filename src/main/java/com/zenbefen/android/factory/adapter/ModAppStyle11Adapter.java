/*
 * Builds module rows whose holder class is chosen by each item's module style. Each holder is
 * created with the sign and module data, then its views are assigned and its image sizes set once.
 * Each bind hands the item and position to the holder and then attaches its listeners.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.views.ModAppsStyle11BaseUI;
import com.zenbefen.android.factory.views.ModAppsStyle11ViewUI1;
import com.zenbefen.android.factory.views.ModAppsStyle11ViewUI2;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.Map;

public class ModAppStyle11Adapter extends BaseSimpleSmartRecyclerAdapter<LifeModuleBean, ModAppsStyle11BaseUI> {
    private Context mContext;
    private String sign;
    private Map<String, String> module_data;

    public ModAppStyle11Adapter(Context context, String sign, Map<String, String> module_data) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.module_data = module_data;
    }

    @Override
    public ModAppsStyle11BaseUI getViewHolder(View root) {
        return new ModAppsStyle11BaseUI(mContext, root);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        LifeModuleBean item = items.get(position);
        // A null item reports type 0, which onCreateViewHolder treats like style 1.
        if (item == null) {
            return 0;
        }
        return item.getModule_style();
    }

    @Override
    public ModAppsStyle11BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ModAppsStyle11BaseUI baseUI = null;
        // Style 2 gets ViewUI2; style 1 and every other value, including 0, get ViewUI1.
        switch (viewType) {
            case 1:
            default:
                baseUI = new ModAppsStyle11ViewUI1(mContext, parent);
                break;
            case 2:
                baseUI = new ModAppsStyle11ViewUI2(mContext, parent);
                break;
        }
        // Configuration comes first, then view lookup, then sizing, and all three happen only at
        // creation, not on each bind.
        baseUI.setModule_data(sign, module_data);
        baseUI.assignView();
        baseUI.setImageSize();
        return baseUI;
    }

    @Override
    public void onBindViewHolder(ModAppsStyle11BaseUI holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Runs after the base bind, so the holder's data and listeners are applied last.
        holder.setData(items.get(position), position);
        holder.setListener();
    }
}
