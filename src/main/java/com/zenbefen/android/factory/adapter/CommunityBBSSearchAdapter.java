/*
 * Shows search history from CommunityBBSBean rows stored in FinalDb. Rows that pass the title
 * check show a keyword and a delete control; the other rows become a "clear all history" button.
 * Tapping a keyword puts it in the shared keyET field and broadcasts a search request. Deleting
 * removes matching database rows and the list item; clearing deletes all history rows after a
 * confirmation dialog. In both cases update() refreshes the list.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.MMAlert;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CommunityBBSSearchAdapter extends DataListAdapter {

    private Context mContext;

    /**
     * The search field owned by the screen; tapping a keyword writes into it.
     */
    private EditText keyET;
    /**
     * Store holding the saved history rows that deletions remove.
     */
    FinalDb fdb;
    private Map<String, String> module_data;

    public CommunityBBSSearchAdapter(Context context, Map<String, String> module_data, int type, EditText keyET, FinalDb fdb) {
        mContext = context;
        this.fdb = fdb;
        this.keyET = keyET;
        this.module_data = module_data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Calls notifyDataSetChanged again after the inherited append.
     */
    @Override
    public void appendData(ArrayList list) {
        super.appendData(list);
        this.notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        items.clear();

    }

    /**
     * 刷新列表
     */
    private void update() {
        // At most one item left empties the list. For example, deleting one of two rows leaves
        // one, which is then removed too.
        if (items.size() <= 1) {
            items.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * 转义 SQL 字符串中的单引号
     */
    private static String escapeQuotes(String value) {
        // Doubles single quotes so a title stays inside the quoted SQL literal, e.g. it's becomes
        // it''s. A null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Inflates and caches views only for a fresh row; recycled rows take the holder from the
        // tag.
        if (convertView == null) {

            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.community_search_record_item, null);
            view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));//卡片颜色
            holder.textView = (TextView) view.findViewById(R.id.tv_search_match);//文字
            holder.imgdel = (ImageView) view
                    .findViewById(R.id.community_search_del_iv);//删除
            holder.linear = (LinearLayout) view
                    .findViewById(R.id.linear_back);//布局
            holder.line = (View) view
                    .findViewById(R.id.community_search_line);//线
            holder.linear_del = (LinearLayout) view
                    .findViewById(R.id.community_linear_del);//删除布局
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommunityBBSBean bean = (CommunityBBSBean) items.get(position);

        // A history entry: black text, a visible delete icon and click handlers bound to this
        // title.
        if (bean.getTitle() != "") {
            holder.linear.setGravity(Gravity.CENTER_VERTICAL);
            holder.textView.setTextColor(Color.BLACK);
            Util.setVisibility(holder.imgdel, View.VISIBLE);
            final String title = bean.getTitle();
            holder.textView.setText(title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // The cursor is moved to the end of the inserted keyword before the broadcast
                    // asks the search screen to run.
                    keyET.setText(title);
                    CharSequence etext = keyET.getText();
                    if (etext instanceof Spannable) {
                        Selection.setSelection((Spannable) etext, etext.length());
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.zenbefen.android.factory.CommunitySearchActivity");
                    intent.putExtra("name", "search");
                    mContext.sendBroadcast(intent);
                }
            });
            holder.imgdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // Deletes every stored row with this exact title. The position captured at
                    // bind time is then removed from the list.
                    fdb.deleteByWhere(CommunityBBSBean.class, "title='" + escapeQuotes(title) + "'");
                    items.remove(position);
                    update();
                }
            });
            // The wider delete area does the same as the icon.
            holder.linear_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    fdb.deleteByWhere(CommunityBBSBean.class, "title='" + escapeQuotes(title) + "'");
                    items.remove(position);
                    update();
                }
            });
        } else {
            // The clear-all row: centered grey text, the divider hidden and the delete icon gone.
            holder.linear.setGravity(Gravity.CENTER);
            holder.textView.setGravity(Gravity.CENTER);
            Util.setVisibility(holder.line, View.INVISIBLE);
            holder.textView.setTextColor(Color.parseColor("#9f9f9f"));
            holder.textView.setText("清空所有历史记录");
            Util.setVisibility(holder.imgdel, View.GONE);
            // Removes any delete handler left from the row's use as a history entry.
            holder.linear_del.setOnClickListener(null);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    // Nothing is deleted unless the user confirms.
                    MMAlert.showAlert(mContext, null, "确认清空?", "提示", null, null, new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String content) {
                            // A null where clause deletes all CommunityBBSBean rows; the list is
                            // then emptied.
                            fdb.deleteByWhere(CommunityBBSBean.class, null);
                            items.clear();
                            update();
                        }

                        @Override
                        public void onClickPreListener(EditText editText) {

                        }

                        @Override
                        public void onCancelListener(EditText editText) {

                        }
                    }, true);
                }
            });

        }
        return view;
    }

    /**
     * Caches the row's child views for recycling.
     */
    class ViewHolder {
        TextView textView;
        LinearLayout linear;
        ImageView imgdel;
        LinearLayout linear_del;
        View line;
    }

}
