/*
 * Builds a tabbed column page: it reads the module config, creates a pager view, loads the list of
 * column tags and hands that list to the pager. Tags come first from a database cache keyed by the
 * request URL and then from the network. When sorting is on, an optional location-based tag is
 * inserted and the list is reordered through a column sort helper. Every rebuild goes through a
 * handler message, which runs setTagsToView and then showInPagerView, so network callbacks and the
 * sort callback all reach the pager the same way. It also adds search and subscribe buttons to the
 * action bar and listens for a subscription broadcast that rebuilds the tabs. Video events can
 * hide the action bar and the tab bar.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.adapter.ModMixListStyle1PagerView;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置tab的模板公用Tab头
 */
public class ModMixListStyle1Fragment extends BaseSimpleFragment {

    /**
     * The tags currently handed to the pager. Loads replace the whole list, while the tab sort
     * callback changes it in place.
     */
    private ArrayList<TagBean> tag_list;
    private ModMixListStyle1PagerView mPagerView;
    private ActionbarSearchLayout groupbuy_search_ll;//搜索
    /**
     * subscribeSign comes from the global config rather than module_data. When it is non-empty,
     * the column refresh receiver is registered.
     */
    private String subscribeSign, column_id;
    private ColumnSortUtil sortUtil;//存储用户选择的频道tag
    private TextView textmenu;
    private String fid;// 区别模块栏目id
    /**
     * A local column placed at position localTagIndex - 1, so the index counts from 1. Any value
     * of 0 or less turns the insertion off.
     */
    private TagBean localTag;//本地栏目
    private int localTagIndex = 1;//本地栏目位置
    /**
     * For example, "3|Name" sets localTagIndex to 3 and gives "Name" as the fallback district
     * name.
     */
    private String columnLocalCity;//本地栏目（格式：位置index|地区name）
    private boolean firstHintColumnSort;
    private RefreshColumnBR mRefreshColumnBR;
    private boolean canSubscribe;//是否允许订阅
    /**
     * openColumn 0 means no tab list is fetched. It is forced to 0 when isFromListContainer is 1
     * or when the loaded tag list is empty.
     */
    private int openColumnSort, menuHight, openColumn, isFromListContainer;//是否打开分栏
    /**
     * Copy of the fetched list, with a clone of localTag inserted. It is only built and passed to
     * the pager when openColumnSort is 1.
     */
    private ArrayList<TagBean> net_list;//栏目网络数据

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Must run first, because openColumn, columnLocalCity and canSubscribe are all read
        // further down in this method.
        initModuleData();
        menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
        fid = getArguments().getString("fid");
        isFromListContainer = getArguments().getInt("isFromListContainer");
        firstHintColumnSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/firstHintColumnSort", "0"));
        // Runs after initModuleData, so this override beats the configured openColumn value.
        if (isFromListContainer == 1) {
            openColumn = 0;
        }//强制关闭当前tab栏，即使栏目数设置了显示tab栏

        mContentView = inflater.inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        mPagerView = new ModMixListStyle1PagerView(mContext, module_data, actionBar, getChildFragmentManager(), fdb, sign);
        mPagerView.setMenuHight(menuHight);
        mPagerView.setBundle(getArguments());
        mPagerView.setTabListener(listener);
        mPagerView.setIndex(index);
        sortUtil = new ColumnSortUtil(fdb, sign);
        ((ViewGroup) mContentView).addView(mPagerView);

        mPagerView.setColumnBarModule(module_data, actionBar);//设置模板配置信息，通过模板配置信息配置导航头信息

        // The progress view stays up until a message-4 rebuild calls showContentView.
        showProgressView(false, mPagerView);
        EventUtil.getInstance().register(this);

        // Picks one of three paths: tabs off shows a single placeholder tab, no local city loads
        // the tabs directly, and otherwise the local tag is resolved first and loadTab runs from
        // its callbacks.
        if (openColumn == 0) {
            showTagView(false, false);
        } else if (TextUtils.isEmpty(columnLocalCity)) {
            loadTab();
        } else {
            loadLocateTab();
        }
        return mContentView;
    }

    /**
     * Defaults are "0", "" and 0, so a missing attribute turns off subscribing, sorting and the
     * tab list.
     */
    private void initModuleData() {
        columnLocalCity = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnLocalCity", "");
        canSubscribe = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSubscribe", "0"));
        subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribeSign", "");
        if (!TextUtils.isEmpty(subscribeSign)) {
            // The receiver registered here is unregistered in onDestroy.
            initColumnBR();
        }
        column_id = ConfigureUtils.getMultiValue(module_data, "attrs/column_id", "");
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 0);
    }

    private void loadLocateTab() {
        // The pipe is escaped because split takes a regex.
        String[] ss = columnLocalCity.split("\\|");
        String name = "";
        // A non-numeric index leaves localTagIndex at its earlier value. A missing second part
        // still keeps the parsed index but leaves the name empty.
        try {
            localTagIndex = Integer.valueOf(ss[0]);
            if (TextUtils.isEmpty(name)) {
                name = ss[1];
            }
        } catch (Exception e) {

        }
        // The global district name is only filled from config when nothing has set it yet.
        if (TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME)) {
            Variable.LOCATION_DISTRICT_NAME = name;
        }
        // Placeholder with id "-1". It stays as is if the request fails or returns invalid data.
        localTag = new TagBean();
        localTag.setId("-1");
        localTag.setName(Variable.LOCATION_DISTRICT_NAME);
        localTag.setHaveSecondColumn("1");

        String url = ConfigureUtils.getUrl(api_data, "locate_column", null);
        url = url + "&name=" + Variable.LOCATION_DISTRICT_NAME;
        // Both the success and error paths continue to loadTab, so tab loading never waits on this
        // lookup. On success, the first array element's id and name replace the placeholder.
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!TextUtils.isEmpty(result) && ValidateHelper.isHogeValidData(mContext, result)) {
                    try {
                        JSONObject jsonObject = new JSONArray(result).getJSONObject(0);
                        localTag.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                        localTag.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                loadTab();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                loadTab();
            }
        });
    }

    /**
     * Receives the reordered tags and the chosen position from the tab sort view.
     */
    TabSortBaseViewNew.ITabSort listener = new TabSortBaseViewNew.ITabSort() {
        @Override
        public void callBack(ArrayList<TagBean> tagList, int positon, boolean otherTab) {
            if (tagList == null || tagList.isEmpty()) {
                return;
            }

            // ArrayList.equals compares element by element. An unchanged list at the current
            // position changes nothing.
            if (tagList.equals(tag_list) && positon == mPagerView.getCurrentIndex()) {
                return;
            }

            // Copies the new order into the existing tag_list object (so it must already be
            // loaded) and posts a rebuild.
            if (!tagList.equals(tag_list)) {
                tag_list.clear();
                for (TagBean bean : tagList) {
                    tag_list.add(bean);
                }
                showTagView(false, false);
            }
            // Applied right away. The rebuild posted above runs later, when the handler gets to
            // its message.
            mPagerView.setIndex(positon);
            mPagerView.setCurrentIndex(positon);
            mPagerView.getCompColumnBarBase().getTabLayout().onPageSelected(positon);
            mPagerView.getCompColumnBarBase().getTabLayout().invalidate();
        }
    };

    @Override
    protected void initActionBar() {
        // The search layout is added as menu id 8 before the base action bar setup runs.
        groupbuy_search_ll = new ActionbarSearchLayout(mContext);
        groupbuy_search_ll.setModuleData(module_data);
        actionBar.addMenu(8, groupbuy_search_ll, false);//引入搜索
        super.initActionBar();

        // The title uses fid_name first and falls back to column_name.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("fid_name"))) {
            actionBar.setTitle(getArguments().getString("fid_name"));
        } else if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("column_name"))) {
            actionBar.setTitle(getArguments().getString("column_name"));
        }
        // Menu id 11 only appears when subscribing is allowed and a column_id is configured. Its
        // label reflects the subscription state stored by sortUtil.
        if (canSubscribe && !TextUtils.isEmpty(column_id)) {
            try {
                textmenu = Util.getNewTextView(mContext);
                textmenu.setTextSize(18);
                textmenu.setGravity(Gravity.CENTER_VERTICAL);
                textmenu.setPadding(0, 0, Util.toDip(10), 0);
                textmenu.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
                actionBar.addMenu(11, textmenu, false);
                if (sortUtil.isSubscribed(column_id)) {
                    textmenu.setText(Util.getString(R.string.mix_cancle_subscribe));
                } else {
                    textmenu.setText(Util.getString(R.string.mix_subscribe));
                }
            } catch (Exception e) {

            }
        }

        if (groupbuy_search_ll != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupbuy_search_ll.getLayoutParams();
            // The right margin is 15dp when the search layout is the only child of the right
            // layout, otherwise 5dp. This assumes LinearLayout params.
            int rightMargin = ((LinearLayout) actionBar.getRightLayout()).getChildCount() == 1 ? 15 : 5;
            layoutParams.rightMargin = SizeUtils.dp2px(rightMargin);
            groupbuy_search_ll.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        switch (id) {
            case 8://搜索
                if (groupbuy_search_ll != null) {
                    // Opens the search link with its parameter bundle.
                    Go2Util.goTo(mContext, "", groupbuy_search_ll.getLink(), "", groupbuy_search_ll.getParamBundle());
                }
                break;
            case 11://订阅栏目按钮
                subscribeAction();
                break;
        }
    }

    Handler handler = new Handler();

    /**
     * 加载栏目数据
     */
    public void loadTab() {
        // Repeats the tabs-off check because loadTab is also reached from loadLocateTab's
        // callbacks.
        if (openColumn == 0) {
            showTagView(false, false);
            return;
        }
        String tmpFid = "";
        // fid is only appended when the argument key exists. The full URL doubles as the cache key
        // for DBListBean.
        if (getArguments() != null && getArguments().containsKey("fid")) {
            tmpFid = "&fid=" + fid;
        }
        String url = ConfigureUtils.getUrl(api_data, "column_url", null) + tmpFid;
        // A cached entry is shown at once. The network fetch is then scheduled with a delay
        // argument of 50 and compares its result against this cache.
        final DBListBean bean = Util.find(fdb, DBListBean.class, url);
        if (bean != null) {
            loadTabFromDB(bean);
        }

        final String finalUrl = url;
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadTabFromNet(bean, finalUrl);
            }
        }, 50);
    }

    private void showTagView(boolean fromLocation, boolean changeTab) {
        // Message 4 carries the two flags in arg1 and arg2. mHandler then runs setTagsToView and
        // showInPagerView on its own looper, which is why this can be called from network
        // callbacks.
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = fromLocation ? 1 : 0;
        msg.arg2 = changeTab ? 1 : 0;
        mHandler.sendMessage(msg);
    }

    private void loadTabFromDB(DBListBean bean) {
        try {
            // The local tag is only inserted when sorting is on. With localTagIndex 2 and tags
            // [A,B,C], the list becomes [A,local,B,C], and net_list gets a clone in the same slot.
            tag_list = JsonUtil.getTagBeanList(bean.getData());
            if (openColumnSort == 1) {
                net_list = JsonUtil.getTagBeanList(bean.getData());
                if (localTagIndex > 0 && localTag != null) {
                    // An index past the list end throws here. The catch below logs it, and no
                    // rebuild is posted.
                    tag_list.add(localTagIndex - 1, localTag);
                    net_list.add(localTagIndex - 1, localTag.clone());
                }
                mPagerView.setNetList(net_list);
                // The list returned by sortUtil replaces tag_list as what gets displayed.
                tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, openColumnSort, localTag, subscribeSign);
            }
            showTagView(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTabFromNet(final DBListBean bean, final String url) {
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // Invalid data still posts a rebuild, so cached or placeholder tabs get shown.
                    if (!ValidateHelper.isValidData(mActivity, result, false)) {
                        showTagView(false, false);
                        return;
                    }
                    // When the response text matches the cached data, nothing is rebuilt, since
                    // the cache is already on screen.
                    if (bean == null || !bean.getData().equals(result)) {
                        tag_list = JsonUtil.getTagBeanList(result);
                        // Only non-empty lists are written to the cache under this URL.
                        if (tag_list != null && tag_list.size() > 0) {
                            Util.save(fdb, DBListBean.class, result, url);
                        }

                        if (openColumnSort == 1) {
                            net_list = JsonUtil.getTagBeanList(result);
                            if (localTagIndex > 0 && localTag != null) {
                                tag_list.add(localTagIndex - 1, localTag);
                                net_list.add(localTagIndex - 1, localTag.clone());
                            }
                            mPagerView.setNetList(net_list);
                            tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, openColumnSort, localTag, subscribeSign);
                        }
                        showTagView(false, false);
                    }
                } catch (Exception e) {
                    // A parse failure still posts a rebuild with whatever tag_list holds.
                    e.printStackTrace();
                    showTagView(false, false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // On network error: if there are no tags and tabs are on, a failure message is
                // shown. Otherwise the pager is shown with the tags it already has.
                mRequestLayout.setVisibility(View.GONE);
                if (tag_list == null || tag_list.size() == 0) {
                    if (openColumn == 1) {
                        ValidateHelper.showFailureError(mActivity, errorMsg);
                    } else {
                        mPagerView.show(false, false);
                    }
                } else {
                    mPagerView.show(false, false);
                }
            }
        });
    }

    private void setTagsToView() {
        // Normalizes the list. Null becomes empty, and an empty list gets one blank TagBean with
        // the tab bar disabled and openColumn set to 0.
        if (tag_list == null) {
            tag_list = new ArrayList<TagBean>();
        }
        if (tag_list.size() == 0) {
            openColumn = 0;
            mPagerView.enableTabBar(false);
            tag_list.add(new TagBean());
        }
        // A single tab hides the tab bar unless column sorting is enabled.
        if (tag_list.size() == 1 && openColumnSort == 0) {
            mPagerView.enableTabBar(false);
        }
        mPagerView.setTabList(tag_list);
        mPagerView.setTagBeans(tag_list);
        mPagerView.setCompColumnBarData();
        // Clamps the index, so index 5 with 3 tags selects position 2.
        mPagerView.setIndex(index >= tag_list.size() ? tag_list.size() - 1 : index);
        showContentView(false, mPagerView);
        showopenColumnSortTip();
    }

    private void showopenColumnSortTip() {
        // Needs firstHintColumnSort on and the IS_FIRST_OPEN preference unset. The flag is stored
        // before the dialog appears, so the tip shows at most once per preference store.
        if (!firstHintColumnSort || mSharedPreferenceService.get("IS_FIRST_OPEN", false)) {
            return;
        }

        if (openColumn == 0) {
            return;
        }

        mSharedPreferenceService.put("IS_FIRST_OPEN", true);
        MMAlert.showAlert(mContext, null, getString(R.string.column_sort_tip), getString(R.string.column_sort_tip_title), getString(R.string.app_ok), getString(R.string.app_cancel), new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String data) {
                if (mPagerView.getCompColumnBarBase() != null) {
                    // Confirming opens the column sort panel.
                    mPagerView.getCompColumnBarBase().openColumnSort(false, 0);
                }
            }

            @Override
            public void onCancelListener(EditText et) {
            }

            @Override
            public void onClickPreListener(EditText et) {

            }
        }, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPagerView is only created in getContentView, hence the null checks.
        if (mPagerView != null && mPagerView.getCompColumnBarBase() != null) {
            mPagerView.getCompColumnBarBase().refreshSortLogo();
        }

        if (mPagerView != null) {
            mPagerView.onResume();
        }
    }

    /**
     * Only what 4 is acted on. Returning true marks every message as handled.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 4) {
                setTagsToView();

                showInPagerView(msg.arg1 == 1, msg.arg2 == 1);
            }
            return true;
        }
    });

    public void goBack() {
        // Back is only forwarded when the pager reports that it can go back.
        if (mPagerView != null && mPagerView.canGoBack()) {
            super.goBack();
        }
    }

    @Override
    public void setDynamicBundle(Bundle data) {
        // The index arrives as a string and is parsed with Integer.valueOf. A non-numeric value
        // throws NumberFormatException, which is not caught here.
        if (data.getString("index") != null) {
            index = Integer.valueOf(data.getString("index"));
            dynamicChangeTab();
        }
        dynamicChangeTabWithBundle(data);
    }

    /**
     * 改变Tab
     */
    @Override
    public void dynamicChangeTab() {
        // Moves the pager to the stored index with animation.
        mPagerView.getViewPager().setCurrentItem(index, true);
    }

    private void initColumnBR() {
        mRefreshColumnBR = new RefreshColumnBR();
        IntentFilter filter = new IntentFilter();
        // The action ends with this fragment's sign, while subscribeAction broadcasts with a
        // subscribeSign suffix. So only a fragment whose sign equals subscribeSign receives it. On
        // API 33 and above, the receiver is registered as not exported.
        filter.addAction("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + sign);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mRefreshColumnBR, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mRefreshColumnBR, filter);
        }
    }

    /**
     * 自定义栏目广播
     */
    public class RefreshColumnBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds from the tags sortUtil holds as selected and selects the last tab. An empty
            // result becomes the single placeholder, so size - 1 is 0.
            tag_list = (ArrayList<TagBean>) sortUtil.getSelectedTags();
            setTagsToView();
            mPagerView.setIndex(tag_list.size() - 1);
            // Showing the pager waits Variable.DYNAMIC_TAB_DELAY after the rebuild.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPagerView.show(false, false);
                }
            }, Variable.DYNAMIC_TAB_DELAY);
        }
    }

    /**
     * Toggles the stored subscription for column_id, notifies through the broadcast and flips the
     * button label to match.
     */
    private void subscribeAction() {
        try {
            if (!isFastDoubleClick()) {
                if (!sortUtil.isSubscribed(column_id)) {
                    sortUtil.saveSubscribeColumn(column_id, module_data.get("name"));
                    mContext.sendBroadcast(new android.content.Intent("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + subscribeSign));
                    textmenu.setText(Util.getString(R.string.mix_cancle_subscribe));
                } else {
                    sortUtil.deleteSubscribeColumn(column_id);
                    mContext.sendBroadcast(new android.content.Intent("com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN." + subscribeSign));
                    textmenu.setText(Util.getString(R.string.mix_subscribe));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the 1500 ms window is shared by all instances.
     */
    private static long lastClickTime;

    /**
     * A click at 1000 and another at 2000 gives a gap of 1000, so the second is ignored and
     * lastClickTime stays 1000. A click at 2600 gives a gap of 1600 and is accepted.
     */
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(null);
        }

        if (mRefreshColumnBR != null) {
            // The receiver only exists when subscribeSign is non-empty, hence the null check.
            mContext.unregisterReceiver(mRefreshColumnBR);
        }
        // Unregistering happens here and in onDestroyView.
        EventUtil.getInstance().unregister(this);
    }

    private void showInPagerView(boolean fromLocation, boolean changeTab) {
        // Passes the flags taken from the message straight to the pager.
        mPagerView.show(fromLocation, changeTab);
        showContentView(false, mPagerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPagerView != null) {
            mPagerView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // An object value of 2 hides the action bar, disables the tab bar (if tabs are on) and
        // stops pager scrolling. Any other value restores them, and the action bar is only shown
        // when the column bar reports it visible.
        if (EventUtil.isEvent(eventBean, "video_play_sign", "video_play_action") || EventUtil.isEvent(eventBean, sign, "video_play_action")) {
            if ((Integer) eventBean.object == 2) {
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
                if (openColumn == 1) {
                    mPagerView.enableTabBar(false);
                }
                mPagerView.setCanScroll(false);
            } else {
                if (mPagerView.getCompColumnBarBase() != null && mPagerView.getCompColumnBarBase().getActionBarVisibility()) {
                    Util.setVisibility(actionBar, View.VISIBLE);
                }
                if (openColumn == 1) {
                    mPagerView.enableTabBar(true);
                }
                mPagerView.setCanScroll(true);
            }
        } else if (EventUtil.isEvent(eventBean, Variable.InterceptSystemBackSign, "system_exit_action")) {
            // A system exit event closes the column sort panel.
            mPagerView.getCompColumnBarBase().closeColumnSort();
        } else if (EventUtil.isEvent(eventBean, sign, "view_flipper_visibility")) {
            if (groupbuy_search_ll != null && groupbuy_search_ll.getViewFlipper() != null) {
                // Forwards the integer visibility value to the search layout's view flipper.
                groupbuy_search_ll.getViewFlipper().setOnWindowVisibilityChanged((Integer) eventBean.object);
            }
        }

    }
}
