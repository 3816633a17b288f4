/*
 * List adapter for a grid of module entries, each cell an icon over a name. Cells are sized so
 * that eachRowNumber of them fill the screen width minus 30 dp. A tap opens the entry's outlink.
 * appentItem swaps in a new list and refreshes. GIF icons go through HGLImageLoader and all others
 * through ImageLoaderUtil.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserItem2Adapter extends DataListAdapter {

    /**
     * Replaced by reference in appentItem, so the adapter shares the caller's list rather than a
     * copy.
     */
    public List<ModuleBean> modulelList = new ArrayList<>();
    private Context mContext;
    /**
     * Divides the usable width in getView, so zero would throw ArithmeticException when the first
     * cell is created.
     */
    private int eachRowNumber;
    /**
     * 模块图标的宽高
     */
    private int userModuleIconSize;

    public UserItem2Adapter(Context context, Map<String, String> module_data, int eachRowNumber) {
        mContext = context;
        this.eachRowNumber = eachRowNumber;
        // The icon edge comes from attrs/userModuleIconSize in dp, 22 dp when absent, converted to
        // pixels once here.
        userModuleIconSize = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/userModuleIconSize", 22));

    }

    public void appentItem(List<ModuleBean> itemList) {
        // Clearing before reassigning empties the list object passed in the previous call, so a
        // caller still holding that list sees it emptied.
        modulelList.clear();
        modulelList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modulelList.size();
    }

    @Override
    public ModuleBean getItem(int position) {
        return modulelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user19_item1, null);
            holder.item_text = (TextView) convertView.findViewById(R.id.mine_web_item1_name);
            holder.item_image = (ImageView) convertView.findViewById(R.id.mine_web_item1_img);
            // Cell width uses integer division, e.g. 1080 px minus 90 px over 4 columns gives 247
            // px; the height is a fixed 96 dp. This is set only when a cell is first inflated, and
            // recycled cells keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams((Variable.WIDTH - Util.toDip(30)) / eachRowNumber, Util.toDip(96)));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ModuleBean bean = modulelList.get(position);
        holder.item_text.setText(bean.getName());
        // The icon size is applied on every bind by changing the existing layout params in place.
        holder.item_image.getLayoutParams().width = userModuleIconSize;
        holder.item_image.getLayoutParams().height = userModuleIconSize;

        // The extension test ignores case, so ".GIF" also goes to the GIF loader; a null icon goes
        // to the static loader.
        if (bean.getIcon() != null && bean.getIcon().toLowerCase().endsWith(".gif")) {
            HGLImageLoader.loadingGifImg(mContext, bean.getIcon(), holder.item_image, userModuleIconSize,
                    userModuleIconSize, R.drawable.default_logo_50, R.drawable.default_logo_50, null);
        } else {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(),
                    holder.item_image, R.drawable.default_logo_50, userModuleIconSize, userModuleIconSize);
        }


        // A new listener is attached on every bind, replacing the one from the item this recycled
        // cell showed before.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
            }
        });

        return convertView;
    }

    /**
     * Cached in the cell's tag so a recycled cell skips findViewById.
     */
    class ViewHolder {
        TextView item_text;
        ImageView item_image;
    }

}
