/*
 * Fills a grid of app modules, each a square icon with its name, and opens the tapped module by
 * its id and outlink. The constructor reads the column count and icon fraction from module_data to
 * compute one icon size shared by every cell. appendData swaps in a whole list rather than adding
 * to it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modappsstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.List;
import java.util.Map;

/**
 * 应用
 * 一行多列gridview适配器
 */
public class ModAppStyle11GridAdapter extends BaseAdapter {
    private Context mContext;
    private List<ModuleBean> modules;
    private String sign;
    private int imgWidth;

    public ModAppStyle11GridAdapter(Context mContext, String sign, Map<String, String> module_data) {
        this.mContext = mContext;
        this.sign = sign;
        // Uses "5" as the fallback value for the column count. A count of 0 makes the integer
        // division below throw ArithmeticException.
        int colnum = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/appModelListNumberOfLines","5"));

        // The fraction of a column that the icon takes, with 0.55 as the fallback; a non-numeric
        // value makes parseFloat throw NumberFormatException.
        float icon_percent = Float.parseFloat(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIconPercent", "0.55"));
        // Width is divided by the column count in integer arithmetic before scaling: 1080 / 5 =
        // 216, times 0.55 = 118.8, truncated to 118.
        imgWidth = (int) (Variable.WIDTH / colnum * icon_percent);

    }

    public void appendData(List modules) {
        if (modules == null) {
            return;
        }
        // Keeps the passed list itself rather than copying it; null leaves the current list in
        // place.
        this.modules = modules;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modules == null ? 0 : modules.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app11_item1_item_layout, null);
            holder.app11_item1_item_view = (LinearLayout) convertView.findViewById(R.id.app11_item1_item_view);
            holder.app11_item1_item_img = (ImageView) convertView.findViewById(R.id.app11_item1_item_img);
            holder.app11_item1_item_title_tv = (TextView) convertView.findViewById(R.id.app11_item1_item_title_tv);
            ViewGroup.LayoutParams layoutParams = holder.app11_item1_item_img.getLayoutParams();
            // Icons are square and are sized only when a cell is first inflated.
            layoutParams.height=layoutParams.width= imgWidth;
            holder.app11_item1_item_img.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ModuleBean moduleBean = modules.get(position);
        Util.setText(holder.app11_item1_item_title_tv, moduleBean.getName());
        ImageLoaderUtil.loadingImg(mContext, moduleBean.getIcon(), holder.app11_item1_item_img, imgWidth, imgWidth);

        holder.app11_item1_item_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("no_module_tip", ResourceUtils.getString(R.string.module_no_open));
                // Navigation uses the module id as the route and the outlink as the link, with the
                // no_module_tip string passed along in the bundle.
                Go2Util.goTo(mContext, Go2Util.join(moduleBean.getModule_id(), "", null), moduleBean.getOutlink(), "", bundle);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        LinearLayout app11_item1_item_view;
        ImageView app11_item1_item_img;
        TextView app11_item1_item_title_tv;
    }
}
