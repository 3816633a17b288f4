/*
 * Shows rolling headlines in one of two modes, chosen in setParams from module attributes. One
 * mode is a horizontal Mix12TitleHScrollView; the other is a vertical MarqueeView whose pages each
 * hold a pair of beans. setParams must run before assignView, which builds only the chosen mode's
 * views, and setData and setListener use those views. The isEnterNewsDetail value controls taps:
 * "0" opens the card page with no id, "1" opens the tapped headline through goDetail, and "2"
 * opens the card page with the headline's id.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动新闻
 */
public class ModMixListStyle12UI11 extends ModMixListStyle12BaseUI {

    /**
     * Titles are drawn bold unless this option is enabled in the module attributes.
     */
    private boolean rollingNewsCancelBoldFont = false;

    private LinearLayout ll_marquee_style1;
    private LinearLayout ll_marquee_style2;
    private Mix12TitleHScrollView mix12TitleHScrollView;
    private MarqueeView title_marqueeView;
    private ImageView ivToutiao;
    /**
     * Each array is one marquee page. Slot 0 holds the first headline, and slot 1 holds the second
     * headline or null.
     */
    private ArrayList<Mix12Bean[]> list;
    private String mRollingNewsStyle;
    private String headlineCount;
    private String isGotoDetail;
    private int marqueeTitleColor;
    private boolean is_marquee_style2;

    /**
     * Passes window visibility to whichever scroller this row uses. The horizontal branch needs
     * mix12TitleHScrollView to exist; otherwise the marquee gets the value if it was looked up.
     */
    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener = new OnWindowVisibilityChangedListener() {
        @Override
        public void setOnWindowVisibilityChangedListener(int visibility) {
            if (is_marquee_style2 && mix12TitleHScrollView != null) {
                mix12TitleHScrollView.getViewFlipper().setOnWindowVisibilityChanged(visibility);
            } else {
                if (title_marqueeView != null) {
                    title_marqueeView.setOnWindowVisibilityChanged(visibility);
                }
            }
        }
    };

    /**
     * Lets the owner of this holder forward window visibility changes to the active scroller.
     */
    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }

    public ModMixListStyle12UI11(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui11, parent, false));
    }

    @Override
    public void setParams(String params) {
        super.setParams(params);

        isGotoDetail = ConfigureUtils.getMultiValue(module_data, "attrs/isEnterNewsDetail", "0");
        marqueeTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/marqueeTitleColor", "#555555");
        rollingNewsCancelBoldFont = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/rollingNewsCancelBoldFont", "0"));
        mRollingNewsStyle = ConfigureUtils.getMultiValue(module_data, "attrs/RollingNewsStyle", "");
        headlineCount = ConfigureUtils.getMultiValue(module_data, "attrs/headlineCount", "2");

        // For example, style "0" with count "1" gives the horizontal mode. The default style ""
        // with count "1" stays vertical, because both values must match.
        is_marquee_style2 = TextUtils.equals("0", mRollingNewsStyle) && TextUtils.equals(headlineCount, "1");
    }

    @Override
    public void assignView() {
        ll_marquee_style1 = (LinearLayout) retrieveView(R.id.ll_marquee_style1);
        ll_marquee_style2 = (LinearLayout) retrieveView(R.id.ll_marquee_style2);
        // This depends on setParams having run. Before that the flag is false, and the vertical
        // branch is taken.
        if (is_marquee_style2) {
            //横向滚动
            mix12TitleHScrollView = Mix12TitleHScrollView.getInstance(mContext);
            mix12TitleHScrollView.setModule_data(module_data);
            mix12TitleHScrollView.setMarqueeTitleColor(marqueeTitleColor);
            mix12TitleHScrollView.setRollingNewsCancelBoldFont(rollingNewsCancelBoldFont);
            // The container is cleared so that it holds only this scroller.
            ll_marquee_style2.removeAllViews();
            ll_marquee_style2.addView(mix12TitleHScrollView);
            Util.setVisibility(ll_marquee_style1, View.GONE);
            Util.setVisibility(ll_marquee_style2, View.VISIBLE);
        } else {
            //竖向滚动
            ivToutiao = (ImageView) retrieveView(R.id.mix12_toutiao_img);
            ThemeUtil.setImageResource(ivToutiao, R.drawable.mix12_top_header);
            title_marqueeView = (MarqueeView) retrieveView(R.id.mix12_marquee);
            Util.setVisibility(ll_marquee_style1, View.VISIBLE);
            Util.setVisibility(ll_marquee_style2, View.GONE);
        }
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        // The bean is stored before the emptiness check. An empty or missing marquee list still
        // updates itemBean but leaves the views unchanged.
        this.itemBean = itemBean;
        this.list = itemBean.getMarqueeList();
        if (list == null || list.size() == 0) {
            return;
        }
        if (is_marquee_style2) {
            // Flattens the pairs into one list and drops empty slots; for example,
            // [[A,B],[C,null]] becomes [A,B,C].
            List<Mix12Bean> beans = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Mix12Bean[] bean = list.get(i);
                for (int j = 0; j < bean.length; j++) {
                    if (bean[j] != null) {
                        beans.add(bean[j]);
                    }
                }
            }
            mix12TitleHScrollView.showRollNews(beans);
        } else {
            title_marqueeView.setNewsList(list);
            // The marquee asks this callback for each page's view and passes that page's bean pair
            // as obj.
            title_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
                @Override
                public View getItemView(int index, Object obj) {
                    final Mix12Bean[] beans = (Mix12Bean[]) obj;
                    View doubleRollView = getChildView(beans);
                    return doubleRollView;
                }
            });
            title_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // Page taps act only in mode "0". Modes "1" and "2" are handled by the
                    // per-title listeners added in getChildView.
                    if (TextUtils.equals(isGotoDetail, "0")) {
                        startDetailActivity(null);
                    }
                }
            });
            // Scrolling starts only after the list, view builder and click listener are set.
            title_marqueeView.start();
        }
    }

    /**
     * Builds one marquee page from a bean pair. Because it inflates with a null root, the layout_*
     * attributes on the inflated root are not applied.
     */
    private View getChildView(final Mix12Bean[] beans) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix12_marquee_item_layout, null);
        TextView title1_tv = view.findViewById(R.id.marquee_item1_layout);
        TextView title2_tv = view.findViewById(R.id.marquee_item2_layout);

        // Slot 0 is read without a check, while slot 1 is checked further down.
        title1_tv.setText(beans[0].getTitle());
        title1_tv.setTextColor(marqueeTitleColor);
        title2_tv.setTextColor(marqueeTitleColor);
        if (!rollingNewsCancelBoldFont) {
            title1_tv.setTypeface(Typeface.DEFAULT_BOLD);
            title2_tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // A count of "1" shows a single headline of up to two lines at 16sp. Any other count shows
        // two single headlines, each at 14sp.
        if (TextUtils.equals(headlineCount, "1")) {
            title2_tv.setVisibility(View.GONE);
            title1_tv.setTextSize(16);
            title1_tv.setSingleLine(false);
            title1_tv.setMaxLines(2);
            title1_tv.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            title2_tv.setVisibility(View.VISIBLE);
            title1_tv.setTextSize(14);
        }
        // When slot 1 is empty, the freshly inflated second title keeps its layout text.
        if (beans[1] != null) {
            title2_tv.setText(beans[1].getTitle());
        }
        if (TextUtils.equals(isGotoDetail, "1")) {
            // 打开新闻详情
            title1_tv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    itemBean = beans[0];
                    goDetail(true);
                }
            });
            // This listener is still set when slot 1 is null, and tapping the empty title then
            // does nothing.
            title2_tv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (beans[1] == null) {
                        return;
                    }
                    itemBean = beans[1];
                    goDetail(true);
                }
            });
        } else if (TextUtils.equals(isGotoDetail, "2")) {
            // 打开栏目页
            title1_tv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    itemBean = beans[0];
                    startDetailActivity(itemBean.getId());
                }
            });
            title2_tv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (beans[1] == null) {
                        return;
                    }
                    itemBean = beans[1];
                    startDetailActivity(itemBean.getId());
                }
            });
        }
        return view;
    }

    @Override
    public void setListener(OnItemRemoveListener onItemRemoveListener) {
        // In horizontal mode, title taps cover all three isEnterNewsDetail values. In vertical
        // mode, this container listener handles only "0", and the titles handle the other values.
        if (is_marquee_style2) {
            mix12TitleHScrollView.setOnClickTitleListener(new Mix12TitleHScrollView.OnClickTitleListener() {
                @Override
                public void onClickTitle(Mix12Bean bean) {
                    if (TextUtils.equals(isGotoDetail, "0")) {
                        startDetailActivity(null);
                    } else if (TextUtils.equals(isGotoDetail, "1")) {
                        itemBean = bean;
                        goDetail(true);
                    } else if (TextUtils.equals(isGotoDetail, "2")) {
                        itemBean = bean;
                        startDetailActivity(itemBean.getId());
                    }
                }
            });
        } else {
            ll_marquee_style1.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (TextUtils.equals(isGotoDetail, "0")) {
                        startDetailActivity(null);
                    }
                }
            });
        }
    }

    /**
     * A null or empty id opens the page without extras. An id of "42" sends a bundle with "id" set
     * to "42". The target is always ModMixListStyle12Card under this module's sign.
     */
    private void startDetailActivity(String id) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(id)) {
            bundle = new Bundle();
            bundle.putString("id", id);
        }
        Go2Util.startDetailActivity(mContext, sign, "ModMixListStyle12Card", null, bundle);
    }
}
