/*
 * Builds the rows of a special-topic detail list from the inherited items of SpecialContent. A row
 * with cssid "special_header" becomes a header showing its column name. Every other row becomes an
 * item view, styled by cssid through getViewByCssid. getItemViewType splits rows into six recycler
 * pools, but getView folds all non-header types into one path: it creates and sets up an item view
 * the first time and only rebinds data when a view is recycled. Colors come from module_data,
 * loaded once in the constructor from the signature, with fallbacks from the global config.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.modspecialstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView10;
import com.zenbefen.android.factory.views.mixlist.ItemView23;
import com.zenbefen.android.factory.views.mixlist.ItemView39;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class Special6DetailAdapter extends DataListAdapter {

    private static final int TYPE_SPECIAL_HEADER = 0;
    private static final int TYPE_SPECIAL_ITEM = 1;
    private static final int TYPE_SPECIAL_ITEM_23 = 2;
    private static final int TYPE_SPECIAL_ITEM_5 = 3;
    private static final int TYPE_SPECIAL_ITEM_10 = 4;
    private static final int TYPE_SPECIAL_ITEM_39 = 5;

    private Context mContext;
    private int limitColumnNum;
    private String sign;
    /**
     * Style attributes for this module, fetched by the signature; header colors and every created
     * item view read from it.
     */
    private Map<String, String> module_data;
    private Map<String, String> list_data;
    /**
     * Database handle passed on to each item view's initView during first-time setup.
     */
    private FinalDb fdb;

    public Special6DetailAdapter(Context context, int limitColumnNum, String md5Sign, Map<String, String> list_data, FinalDb fdb) {
        this.mContext = context;
        this.limitColumnNum = limitColumnNum;
        this.sign = md5Sign;
        this.list_data = list_data;
        this.fdb = fdb;
        module_data = ConfigureUtils.getModuleData(md5Sign);

    }

    @Override
    public int getItemViewType(int position) {

        // Only an exact "special_header" cssid makes a header row. Other cssids get an item type
        // matching the view style chosen by getViewByCssid; null, empty or unknown ones fall to
        // TYPE_SPECIAL_ITEM.
        if (!TextUtils.isEmpty(((SpecialContent) items.get(position)).getCssid()) && TextUtils.equals("special_header", ((SpecialContent) items.get(position)).getCssid())) {
            return TYPE_SPECIAL_HEADER;
        } else {
            String cssid = ((SpecialContent) items.get(position)).getCssid();
            if (TextUtils.equals("23", cssid)) {
                return TYPE_SPECIAL_ITEM_23;
            } else if (TextUtils.equals("5", cssid)) {
                return TYPE_SPECIAL_ITEM_5;
            } else if (TextUtils.equals("10", cssid)) {
                return TYPE_SPECIAL_ITEM_10;
            } else if (TextUtils.equals("39", cssid)) {
                return TYPE_SPECIAL_ITEM_39;
            }
            return TYPE_SPECIAL_ITEM;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListViewHolder holder = null;
        ViewHolder mHolder = null;
        final SpecialContent bean = (SpecialContent) items.get(position);
        // Only two build paths exist, yet recycling stays consistent because getItemViewType keeps
        // cssids in separate pools. A row with cssid "23" only ever receives a convertView that
        // was created as ItemView23, so the recycled branch can just rebind.
        int type = getItemViewType(position) == TYPE_SPECIAL_HEADER ? TYPE_SPECIAL_HEADER : TYPE_SPECIAL_ITEM;
        if (view == null) {
            switch (type) {
                case TYPE_SPECIAL_HEADER: {
                    mHolder = new ViewHolder();
                    View headerView = LayoutInflater.from(mContext).inflate(R.layout.special6_item_header, null);
                    mHolder.header_layout = headerView.findViewById(R.id.special_column_layout);
                    mHolder.header_item_left = headerView.findViewById(R.id.special_column_item_left);
                    mHolder.header_item_title = headerView.findViewById(R.id.special_column_item_title);
                    // The header's left block gets a solid fill in the module button color
                    // (default #2f8dd4) with a corner value of 5. The row background tries the
                    // module list background, then the global background, then white.
                    ThemeUtil.setSolideBg(mHolder.header_item_left, ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd4"), 5);
                    mHolder.header_layout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff"));
                    headerView.setTag(mHolder);
                    view = headerView;
                }
                break;
                case TYPE_SPECIAL_ITEM: {
                    BaseItemView listItemView = (BaseItemView) view;
                    // An item view is created only here. Later rows of the same type reuse it
                    // through the ListViewHolder stored as its tag.
                    BaseItemView itemView = getViewByCssid(bean.getCssid(), bean.getModule_id());
                    view = itemView;
                    holder = new ListViewHolder(itemView);
                    // This setup runs once per created view; the recycled branch skips all of it
                    // and only calls setData below.
                    itemView.setModuleData(module_data, list_data);
                    itemView.initView(holder, itemView, fdb);
                    itemView.setList(items);
                    itemView.setImageSize();
                    itemView.resetView(holder, itemView);
                    itemView.setTag(holder);
                }
                break;
            }
        } else {
            switch (type) {
                case TYPE_SPECIAL_HEADER: {
                    // Header rows only receive recycled header views, because headers have their
                    // own pool, so this tag is always a ViewHolder.
                    mHolder = (ViewHolder) view.getTag();
                }
                break;
                case TYPE_SPECIAL_ITEM: {
                    holder = (ListViewHolder) view.getTag();
                }
                break;
            }
        }
        switch (type) {
            case TYPE_SPECIAL_ITEM: {
                BaseItemView itemView = (BaseItemView) view;
                itemView.setData(holder, bean);
            }
            break;
            case TYPE_SPECIAL_HEADER: {
                // An empty column name falls back to the fixed default label. Either way the title
                // is drawn in grey #878787.
                if (Util.isEmpty(bean.getColumn_name())) {
                    mHolder.header_item_title.setText("默认栏目");
                } else {
                    mHolder.header_item_title.setText(bean.getColumn_name());
                }
                mHolder.header_item_title.setTextColor(Color.parseColor("#878787"));
            }
            break;
        }
        return view;
    }

    /**
     * Picks and prepares the item view for a cssid; 23, 5, 9, 10 and 39 are recognised. Null,
     * empty or any other value is rewritten to "9", so the cssid stored on the view matches the
     * class created. For example, cssid "7" gives ItemView9 with cssid "9". This agrees with
     * getItemViewType, which puts "9" and unknown cssids in the same TYPE_SPECIAL_ITEM pool.
     */
    public BaseItemView getViewByCssid(String cssid, String moduleId) {
        BaseItemView view = null;
        if (!TextUtils.isEmpty(cssid)) {
            if (TextUtils.equals("23", cssid)) {
                view = ItemView23.getInstance(mContext);
            } else if (TextUtils.equals("5", cssid)) {
                view = ItemView5.getInstance(mContext);
            } else if (TextUtils.equals("9", cssid)) {
                view = ItemView9.getInstance(mContext);
            } else if (TextUtils.equals("10", cssid)) {
                view = ItemView10.getInstance(mContext);
            } else if (TextUtils.equals("39", cssid)) {
                view = ItemView39.getInstance(mContext);
            } else {
                cssid = "9";
                view = ItemView9.getInstance(mContext);
            }
        } else {
            cssid = "9";
            view = ItemView9.getInstance(mContext);
        }
        if (view != null && !TextUtils.isEmpty(cssid)) {
            view.setCssid(cssid);
        }
        // Every view returned here has browse-history saving turned off and item type
        // "item_special".
        view.isSaveBrowseHistory(false);
        view.setItemType("item_special");
        return view;
    }

    /**
     * Must stay equal to the number of TYPE_ constants, which run 0 to 5, or the recycler can
     * hand a view of the wrong kind back to getView.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Views of a header row; only header rows carry this as their tag.
     */
    class ViewHolder {

        RelativeLayout header_layout;
        View header_item_left;
        TextView header_item_title;


    }

}
