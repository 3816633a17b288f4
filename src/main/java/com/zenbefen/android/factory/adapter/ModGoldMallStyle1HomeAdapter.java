/*
 * Backs a ListView of mall home sections, each with a coloured title and a nested grid of goods.
 * Per-position maps remember each section's bean, the grid adapter created for it, and whether it
 * is expanded. Sections with more than 4 goods show a toggle that switches the grid between its
 * first 4 items and the full list, and rotates an arrow. A grid's item count comes from the
 * SetCountListener installed on it, not from its own list. showAllContent decides whether such a
 * section starts expanded.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoldMallHomeListBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModGoldMallStyle1HomeAdapter extends DataListAdapter {

    private Context mContext;
    private ArrayList<GoldMallHomeListBean> lists;
    private String sign;
    /**
     * Position to expanded state. A missing entry means no state has been saved yet, so
     * showAllContent is used.
     */
    private HashMap<Integer, Boolean> listBeanMores;
    /**
     * The section bean of the most recent getView call, overwritten on each bind.
     */
    private GoldMallHomeListBean listBeanX;
    private boolean showAllContent;

    /**
     * Position to section bean, read back by the count listeners and the toggle click handler.
     */
    private HashMap<Integer, GoldMallHomeListBean> listBeanXLists;
    private ModGoldMallStyle1HomeGridAdapter modGoldMallStyle1HomeGridAdapter;
    /**
     * Position to the grid adapter created at that position's latest bind, so the toggle handler
     * can change its count.
     */
    private HashMap<Integer, ModGoldMallStyle1HomeGridAdapter> adapterLists;

    /**
     * Leaves context, sign and the list unset, so only the other constructor yields a usable
     * adapter.
     */
    public ModGoldMallStyle1HomeAdapter() {
    }

    public ModGoldMallStyle1HomeAdapter(Context mContext, String sign, boolean showAllContent) {
        this.mContext = mContext;
        this.sign = sign;
        this.showAllContent = showAllContent;
        lists = new ArrayList<>();
    }

    @Override
    public void appendData(ArrayList arrayList) {
        // The maps exist only after appendData and are rebuilt on every call, so saved expanded
        // states are lost whenever more data is appended.
        listBeanMores = new HashMap<>();
        listBeanXLists = new HashMap<>();
        adapterLists = new HashMap<>();

        lists.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // Neither notifies the list nor resets the maps; the appendData that follows does both.
        lists.clear();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row inflates its layout and caches its child views in a tag, and a recycled row
        // reuses them.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.goldmall_home_list_item, null);
            holder = new ViewHolder();

            holder.goldmall_home_list_item_line = convertView.findViewById(R.id.goldmall_home_list_item_line);
            holder.goldmall_home_list_item_tv = convertView.findViewById(R.id.goldmall_home_list_item_tv);
            holder.goldmall_home_list_item_gv = convertView.findViewById(R.id.goldmall_home_list_item_gv);
            holder.goldmall_home_list_item_more = convertView.findViewById(R.id.goldmall_home_list_item_more);
            holder.goldmall_home_list_item_more_tv = convertView.findViewById(R.id.goldmall_home_list_item_more_tv);
            holder.goldmall_home_list_item_more_iv = convertView.findViewById(R.id.goldmall_home_list_item_more_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        listBeanX = lists.get(position);  //第position个小表
        listBeanXLists.put(position, listBeanX);

        // 标题颜色处理
        if (TextUtils.isEmpty(listBeanXLists.get(position).getColor())) {
            listBeanXLists.get(position).setColor("#dcdcdc");
        }
        String color = listBeanXLists.get(position).getColor();
        int mColor;
        // Only "#" followed by 3 or 6 hex digits passes; anything else, such as "red" or
        // "#80ff0000", falls back to "#dcdcdc".
        if (isColor(listBeanXLists.get(position).getColor())) {//判断颜色是否能被Android识别。
            int len = listBeanXLists.get(position).getColor().length();
            // A length of 4 is the short "#RGB" form, which Color.parseColor does not accept: for
            // example, "#f0a" becomes "#ff00aa".
            if (len == 4) {
                // #RGB 展开为 #RRGGBB
                color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                        + color.charAt(3) + color.charAt(3);
            }
            mColor = Color.parseColor(color);
        } else {
            mColor = Color.parseColor("#dcdcdc");
        }
        holder.goldmall_home_list_item_tv.setTextColor(mColor);

        holder.goldmall_home_list_item_tv.setText(listBeanXLists.get(position).getTitle());

        if (listBeanXLists.get(position).getList() != null) {
            // A new grid adapter is built on every bind and recorded under this position for the
            // toggle handler.
            modGoldMallStyle1HomeGridAdapter = new ModGoldMallStyle1HomeGridAdapter(mContext, sign);
            adapterLists.put(position, modGoldMallStyle1HomeGridAdapter);
            holder.goldmall_home_list_item_gv.setAdapter(adapterLists.get(position));
            adapterLists.get(position).clearData();
            adapterLists.get(position).appendData(listBeanXLists.get(position).getList());

            holder.goldmall_home_list_item_more_iv.setImageDrawable(ThemeUtil.getDrawable(R.drawable.modgoldmall_more));

            // Above 4 goods the toggle is shown. The position goes into its tag because the
            // holder, and with it the toggle view, is reused by other positions.
            if (listBeanXLists.get(position).getList().size() > 4) {
                holder.goldmall_home_list_item_more.setTag(position);
                holder.goldmall_home_list_item_more.setVisibility(View.VISIBLE);
                // A saved state wins over showAllContent. For example, on a first bind with
                // showAllContent false, the grid shows 4 items and false is saved.
                if (listBeanMores.get(position) != null ? listBeanMores.get(position) : showAllContent) {
                    adapterLists.get(position).SetAdapterCountListener(new ModGoldMallStyle1HomeGridAdapter.SetCountListener() {
                        @Override
                        public int setCount() {
                            return listBeanXLists.get(position).getList().size();
                        }
                    });
                    listBeanMores.put(position, true);
                    holder.goldmall_home_list_item_more_tv.setText("收起");
                    showAnim(holder.goldmall_home_list_item_more_iv, true);
                } else {
                    listBeanMores.put(position, false);
                    // Clears a rotation kept by fillAfter from an earlier row that used this view,
                    // resetting the arrow to its unrotated state.
                    holder.goldmall_home_list_item_more_iv.clearAnimation();
                    adapterLists.get(position).SetAdapterCountListener(new ModGoldMallStyle1HomeGridAdapter.SetCountListener() {
                        @Override
                        public int setCount() {
                            return 4;
                        }
                    });
                    holder.goldmall_home_list_item_more_tv.setText("展开查看更多");
                }
            } else {
                // With 4 or fewer goods, all are shown and there is nothing to toggle.
                adapterLists.get(position).SetAdapterCountListener(new ModGoldMallStyle1HomeGridAdapter.SetCountListener() {
                    @Override
                    public int setCount() {
                        return listBeanXLists.get(position).getList().size();
                    }
                });
                holder.goldmall_home_list_item_more.setVisibility(View.GONE);
            }
        } else {
            // With no goods list, this row's grid adapter is left as it was.
            holder.goldmall_home_list_item_more.setVisibility(View.GONE);
        }

        final ViewHolder finalHolder = holder;
        // The click reads the position from the view's tag instead of a captured value, so it
        // follows whatever position the view currently shows.
        holder.goldmall_home_list_item_more.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //展开查看更多
                int clickPosition = (int) v.getTag();

                // No saved state means this position was never bound with a visible toggle, so the
                // click does nothing.
                if (listBeanMores.get(clickPosition) != null) {
                    if (!listBeanMores.get(clickPosition)) {
                        finalHolder.goldmall_home_list_item_more_tv.setText("收起");
                        if (listBeanXLists.get(clickPosition).getList() != null) {
                            adapterLists.get(clickPosition).SetAdapterCountListener(new ModGoldMallStyle1HomeGridAdapter.SetCountListener() {
                                @Override
                                public int setCount() {
                                    return listBeanXLists.get(clickPosition).getList().size();
                                }
                            });
                            // The grid re-queries getCount through the new listener only after it
                            // is notified.
                            adapterLists.get(clickPosition).notifyDataSetChanged();
                        }
                        listBeanMores.put(clickPosition, true);
                        showAnim(finalHolder.goldmall_home_list_item_more_iv, true);
                    } else {
                        finalHolder.goldmall_home_list_item_more_tv.setText("展开查看更多");
                        if (listBeanXLists.get(clickPosition).getList() != null) {
                            adapterLists.get(clickPosition).SetAdapterCountListener(new ModGoldMallStyle1HomeGridAdapter.SetCountListener() {
                                @Override
                                public int setCount() {
                                    return 4;
                                }
                            });
                            adapterLists.get(clickPosition).notifyDataSetChanged();
                        }
                        listBeanMores.put(clickPosition, false);
                        showAnim(finalHolder.goldmall_home_list_item_more_iv, false);
                    }

                }
            }
        });

        return convertView;
    }

    /**
     * Expanding turns the arrow from 0 to 180 degrees, and collapsing turns it from 180 to 360,
     * which looks the same as 0. fillAfter keeps the end angle after the 300 ms run.
     */
    private void showAnim(View v, boolean isMore) {
        RotateAnimation rotateAnimation;
        if (isMore) {
            rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        v.startAnimation(rotateAnimation);
    }

    class ViewHolder {
        View goldmall_home_list_item_line;
        TextView goldmall_home_list_item_tv;
        NoScrollGridView goldmall_home_list_item_gv;
        LinearLayout goldmall_home_list_item_more;
        TextView goldmall_home_list_item_more_tv;
        ImageView goldmall_home_list_item_more_iv;
    }

    /**
     * Matches "#" plus exactly 3 or 6 hex digits in either case. Pattern.matcher throws on a null
     * argument.
     */
    public static boolean isColor(String color) {
        Pattern pattern = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$");
        Matcher matcher = pattern.matcher(color);
        return matcher.matches();
    }


}
