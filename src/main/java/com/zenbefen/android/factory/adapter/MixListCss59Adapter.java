/*
 * Builds each grid cell in code on first use and reuses it afterwards. The picture and title views
 * are kept in the cell's tag, so a recycled cell skips building and lookups. Binding sets the
 * title, hides it when it is empty, and loads the picture URL into the image with
 * ImageLoaderUtil.loading_400 while loading.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

/**
 * The cells of the nine-picture grid (list style 59): each child news as its picture (square)
 * with its title under it.
 */
public class MixListCss59Adapter extends BaseAdapter {
    private final Context mContext;
    private final List<NewsBean> data;

    public MixListCss59Adapter(Context context, List<NewsBean> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Null data gives an empty grid, so getItem and getView are never asked for a position
        // then.
        return data == null ? 0 : data.size();
    }

    @Override
    public NewsBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        ImageView img;
        TextView title;
        if (convertView == null) {
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The picture's height equals one column's width, which keeps pictures square: a 1080
            // px GridView with 3 columns gives 360 px. Before layout (width 0) or outside a
            // GridView, 100 dp is used, and Math.max keeps a column count below 1 from dividing by
            // zero. The size is set only when a cell is created, so recycled cells keep the height
            // they were made with.
            int size = parent.getWidth() > 0 && parent instanceof android.widget.GridView
                    ? parent.getWidth() / Math.max(1, ((android.widget.GridView) parent).getNumColumns()) : Util.dip2px(100);
            cell.addView(img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            title = Util.getNewTextView(mContext);
            title.setTextSize(12);
            title.setTextColor(Color.parseColor("#333333"));
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            cell.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The image view is at index 0 and the title at index 1; the recycle branch reads them
            // back in that order.
            cell.setTag(new Object[]{img, title});
        } else {
            cell = (LinearLayout) convertView;
            Object[] views = (Object[]) cell.getTag();
            img = (ImageView) views[0];
            title = (TextView) views[1];
        }
        NewsBean bean = data.get(position);
        title.setText(bean.getTitle());
        // An empty or null title hides the text row, leaving only the picture.
        Util.setVisibility(title, TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), img, ImageLoaderUtil.loading_400);
        return cell;
    }
}
