/*
 * Hosts a pager of harvest sub-pages whose tab titles sit in the action bar. getContentView reads
 * style settings from module_data, parses the tab list, pads the content for the bottom menu,
 * builds one child fragment for each known tab sign, and registers for bus events. The
 * initActionBar override builds a MagicIndicator. Its title views scale between the normal and
 * selected font sizes, and its second tab carries a hidden red-dot badge. The pager's scroll
 * callbacks are forwarded to the indicator, which reads tabs and viewPager, so getContentView must
 * have run first. Bus events hide or show the action bar around video playback and request polling
 * updates.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5FragmentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class ModHarvestStyle5Fragment extends BaseSimpleFragment {

    /**
     * Tabs in display order. Each entry's title labels a tab, and its sign picks the child
     * fragment.
     */
    private ArrayList<TagBean> tabs;
    private MyViewPager viewPager;
    /**
     * Last tapped tab. Tapping the same tab again posts a refresh event.
     */
    private int lastIndex;
    /**
     * Bottom menu height in dp, applied as bottom padding so content is not hidden behind the
     * menu, and restored after video playback.
     */
    private int menuHeight = 0;
    private BadgePagerTitleView badgePagerTitleView;
    private ScheduledExecutorService future;
    private boolean showIndicator;

    private int columnItemSpace;

    //column_heading_style相关-start
    private float columnTitleFont;
    private float columnTitleSelectedFont;
    /**
     * Largest scale of a selected title. It defaults to 1.1 and is recomputed from the font
     * settings when each title view is built.
     */
    private float scale = 1.1f;
    private boolean columnHeadingsBold;
    private int normalColor;
    private int selectedColor;
    //column_heading_style相关-end

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Order matters: initData fills the style fields, loadTab fills tabs, initView finds
        // viewPager, and initFragment needs both tabs and viewPager.
        mContentView = inflater.inflate(R.layout.harvest5_layout, null);
        initData();
        loadTab();
        initView();
        initFragment();
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void initData() {
        // Each setting is read as a string from module_data and falls back to the given default
        // when absent.
        columnTitleFont = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/columnTitleFont", "16"));
        columnTitleSelectedFont = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/columnTitleSelectedFont", "17"));
        columnHeadingsBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/columnHeadingsBold", "0"));
        columnItemSpace = ConfigureUtils.getMultiNum(module_data, "attrs/columnItemSpace", 20);
        showIndicator = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showIndicator", "0"));
        normalColor = ConfigureUtils.getMultiColor(module_data, "attrs/columnTitleColor", "#999999");
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/columnTitleSelectedColor", "#2f8ddf");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        initTabMagicIndicator();
        // The title is cleared so the centre area holds only the tab indicator.
        actionBar.setTitle("");
    }

    /**
     * harvest_titles holds ';'-separated entries shaped like title:prefix/sign. For example
     * "Hot:mod/ModHarvestStyle5Hot" gives the title "Hot" and the sign "ModHarvestStyle5Hot".
     */
    private void loadTab() {
        tabs = new ArrayList<>();
        String titleArr[] = ConfigureUtils.getMultiValue(module_data, "attrs/harvest_titles", "").split(";");
        // A malformed entry throws and ends parsing, and entries already added are kept. An empty
        // setting splits to one empty entry, fails at value[1], and leaves tabs empty, so the
        // defaults are used.
        try {
            for (int i = 0; i < titleArr.length; i++) {
                String[] value = titleArr[i].split(":");
                TagBean bean = new TagBean();
                bean.setTitle(value[0]);
                bean.setSign(value[1].split("/")[1]);
                tabs.add(bean);
            }
        } catch (Exception e) {
        }
        if (tabs.size() == 0) {
            setDefaultData();
        }
    }

    /**
     * Two fallback tabs whose signs match cases in initFragment.
     */
    private void setDefaultData() {
        tabs.clear();
        TagBean tagBean = new TagBean();
        tagBean.setTitle("热门");
        tagBean.setSign("ModHarvestStyle5Hot");
        tabs.add(tagBean);
        TagBean tagBean2 = new TagBean();
        tagBean2.setTitle("订阅");
        tagBean2.setSign("ModHarvestStyle5Subscribed");
        tabs.add(tagBean2);
    }

    private void initView() {
        viewPager = (MyViewPager) mContentView.findViewById(R.id.viewpager);

        // Arguments must be present here. A height of 0 outside a "more" module falls back to
        // menuActualHeight, then menuHeight, then 0.
        menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            //没有配置高度，读取本地高度
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        // The dp height is converted to pixels for the padding.
        mContentView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));

    }

    private void initFragment() {
        // All children share one Bundle that carries only the sign.
        List<Fragment> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        for (TagBean bean : tabs) {
            // A sign that matches no case gets no fragment, so the pager can hold fewer pages than
            // there are tabs.
            switch (bean.getSign()) {
                case "ModHarvestStyle5Hot":
                    ModHarvestStyle5HotFragment hotFragment = new ModHarvestStyle5HotFragment();
                    hotFragment.setArguments(bundle);
                    list.add(hotFragment);
                    break;
                case "ModHarvestStyle5Hot2":
                    ModHarvestStyle5Hot2Fragment hotFragment2 = new ModHarvestStyle5Hot2Fragment();
                    hotFragment2.setArguments(bundle);
                    list.add(hotFragment2);
                    break;
                case "ModHarvestStyle5Hot3":
                    ModHarvestStyle5Hot3Fragment hotFragment3 = new ModHarvestStyle5Hot3Fragment();
                    hotFragment3.setArguments(bundle);
                    list.add(hotFragment3);
                    break;
                case "ModHarvestStyle5Subscribed":
                    ModHarvestStyle5SubscribedFragment subscribedFragment = new ModHarvestStyle5SubscribedFragment();
                    subscribedFragment.setArguments(bundle);
                    list.add(subscribedFragment);
                    break;

            }
        }
        ModHarvestStyle5FragmentAdapter adapter = new ModHarvestStyle5FragmentAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        getPollingAction(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling is checked again on each resume, which pairs with onPause releasing the
        // executor.
        getPollingAction(false);
    }

    /**
     * @param isRefresh 是否是刷新数据
     */
    private void getPollingAction(boolean isRefresh) {
        // Polling needs a user token and returns at once without one.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN))
            return;

        if (future != null && !isRefresh) {
        }
    }

    private void initTabMagicIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.65f);
        // Tabs keep their own width, with columnItemSpace used as horizontal padding on each side.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setTabItemPadding(Util.toDip(columnItemSpace), 0);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs == null ? 0 : tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                if (columnHeadingsBold) {
                    titleView.getPaint().setFakeBoldText(true);
                }
                // Guards against division by zero. With fonts 16 and 17 the selected title grows
                // to 17/16 = 1.0625 of its normal size.
                if (columnTitleFont != 0) {
                    scale = columnTitleSelectedFont / columnTitleFont;
                }
                titleView.setMinScale(1f);
                titleView.setMaxScale(scale);
                titleView.setNormalColor(normalColor);
                titleView.setSelectedColor(selectedColor);
                titleView.setTextSize(columnTitleFont);
                ThemeUtil.setTextFont(mContext, titleView);
                titleView.setText(tabs.get(index).getTitle());
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        // Tapping the tab that was tapped last posts a global refresh event before
                        // switching. The switch itself is not animated.
                        if (index == lastIndex) {
                            EventUtil.getInstance().post("sign", Constants.RefreshData, null);
                        }
                        lastIndex = index;
                        viewPager.setCurrentItem(index, false);
                    }
                });

                // The second tab is wrapped in a badge view and kept in badgePagerTitleView. Its
                // red dot sits 5dp right of the text and 5dp above centre and starts hidden.
                if (index == 1) {
                    badgePagerTitleView = new BadgePagerTitleView(context);
                    ImageView redDot = new ImageView(mContext);
                    ThemeUtil.setImageResource(redDot, R.drawable.harvest5_column_red_dot);
                    badgePagerTitleView.setInnerPagerTitleView(titleView);
                    badgePagerTitleView.setBadgeView(redDot);
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, Util.dip2px(5.0f)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CENTER_Y, -Util.dip2px(5.0f)));
                    badgePagerTitleView.getBadgeView().setVisibility(View.GONE);
                    return badgePagerTitleView;
                } else {
                    return titleView;
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // With showIndicator off, no underline indicator is created.
                if (!showIndicator) {
                    return null;
                }
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineHeight(SizeUtils.dp2px(2.0f));
                linePagerIndicator.setLineWidth(SizeUtils.dp2px(15.0f));
                linePagerIndicator.setRoundRadius(SizeUtils.dp2px(1.0f));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // The indicator line is drawn in opaque white, 15dp wide and 2dp high with 1dp
                // rounded corners.
                linePagerIndicator.setColors(0xFFFFFFFF);

                return linePagerIndicator;
            }
        });
        final MagicIndicator magicIndicator = new MagicIndicator(mContext);
        magicIndicator.setNavigator(commonNavigator);

        // Each pager callback is forwarded so the tab highlight and scroll position stay in step
        // with swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The indicator is centred in the action bar's middle area, which is treated as a
        // RelativeLayout.
        RelativeLayout centerLayout = (RelativeLayout) actionBar.getCenterLayout();
        centerLayout.addView(magicIndicator, layoutParams);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, sign, "video_play_action")) {
            // A value of 2 hides the action bar and drops the bottom padding. Any other value
            // restores both.
            if ((int) eventBean.object == 2) {
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
                mContentView.setPadding(0, 0, 0, 0);
            } else {
                Util.setVisibility(actionBar, View.VISIBLE);
                mContentView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
            }
        }
        // An update request runs the polling check with isRefresh true.
        if (EventUtil.isEvent(eventBean, sign, "update_harvest_data")) {
            getPollingAction(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The executor is released on pause and again on destroy, and the field is nulled so each
        // executor is released once.
        if (future != null) {
            ThreadPoolUtil.releaseThreadPool(future);
            future = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (future != null) {
            ThreadPoolUtil.releaseThreadPool(future);
            future = null;
        }
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void left2Right() {
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }
}
