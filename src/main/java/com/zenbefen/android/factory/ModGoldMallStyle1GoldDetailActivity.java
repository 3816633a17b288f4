/*
 * Shows the user's gold balance and a three-tab pager of credit records (all, income, output),
 * each tab a ListViewLayout filled 20 rows at a time from the "jfmallsc_apijfmall_credit_show"
 * endpoint. onCreate fills the header, creates the pager, then initView builds the tabs and their
 * lists and the first tab is loaded. The field currentPosition is shared state:
 * MyDataList.onPageSelected writes it, and onLoadMore reads it to choose the bill filter, so a
 * request's filter follows the selected tab rather than the list passed in. Swipe-back is passed
 * on only while the first tab is selected.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoldMallGoldDetailsBean;
import com.zenbefen.android.factory.bean.GoldMallGoldDetailsListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each tab's list calls back into onLoadMore here, which builds the request and fills that list's
 * adapter.
 */
public class ModGoldMallStyle1GoldDetailActivity extends BaseSimpleActivity implements DataLoadListener {

    private RoundImageView mModgoldmallstyle1golddetails_img;
    private TextView mModgoldmallstyle1golddetails_gold_num;
    private TextView mModgoldmallstyle1golddetails_gold_use_help;
    /**
     * Holds the most recently parsed response; each valid response replaces it.
     */
    private GoldMallGoldDetailsBean jsonGoldDetailsBean;
    private String goldMallCurrencyUnit;
    private LinearLayout mActivity_mod_gold_mall_style1_gold_details;
    /**
     * Index of the selected tab, 0 to 2, starting at 0; it picks the bill value in onLoadMore and
     * the list in onPageSelected.
     */
    private int currentPosition;
    private MyDataList pagerView;
    private List<View> views;
    /**
     * Same order as the tab list, so index 0 is "all", 1 "income", 2 "output", matching
     * currentPosition.
     */
    private List<ListViewLayout> listViews;
    private TextView mModgoldmallstyle1golddetails_tv;
    private LinearLayout mModgoldmallstyle1_goldd_etails_list_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_gold_mall_style1_gold_details);
        // The currency unit from module config is appended to the title, shown beside the balance
        // and appended to every row amount.
        goldMallCurrencyUnit = ModGoldMallModuleData.getGoldMallCurrencyUnit(module_data);
        actionBar.setTitle(ResourceUtils.getString(R.string.goldmall_header_mymalltv02) + goldMallCurrencyUnit);
        mActivity_mod_gold_mall_style1_gold_details = (LinearLayout) findViewById(R.id.activity_mod_gold_mall_style1_gold_details);
        mModgoldmallstyle1golddetails_img = (RoundImageView) findViewById(R.id.modgoldmallstyle1golddetails_img);
        mModgoldmallstyle1golddetails_tv = (TextView) findViewById(R.id.modgoldmallstyle1golddetails_tv);
        mModgoldmallstyle1golddetails_tv.setText(goldMallCurrencyUnit);
        mModgoldmallstyle1golddetails_gold_num = (TextView) findViewById(R.id.modgoldmallstyle1golddetails_gold_num);
        mModgoldmallstyle1golddetails_gold_use_help = (TextView) findViewById(R.id.modgoldmallstyle1golddetails_gold_use_help);
        mModgoldmallstyle1_goldd_etails_list_layout = (LinearLayout) findViewById(R.id.modgoldmallstyle1_goldd_etails_list_layout);
        // The balance comes from the static Variable.GOLD_OR_JIFEN; this screen does not fetch it.
        mModgoldmallstyle1golddetails_gold_num.setText(Variable.GOLD_OR_JIFEN);
        // The pager must exist before initView, which calls setViews and configures its column bar
        // on it.
        pagerView = new MyDataList(mContext, 0, module_data, actionBar);
        pagerView.getCompColumnBarBase().setColumnAverage(true);
        pagerView.enableTabBar(true);
        mModgoldmallstyle1_goldd_etails_list_layout.addView(pagerView);
        initView();//初始化集合
        // initView always adds three lists, so this refreshes tab 0 with offset 0.
        if (listViews != null && listViews.size() > 0) {
            onLoadMore(listViews.get(currentPosition), true);//加载金币详情数据
        }
    }


    /**
     * 初始化集合
     */
    private void initView() {
        ArrayList<TabData> tabList = new ArrayList<>();
        tabList.add(new TabData(Util.getString(R.string.golddetails_all), 1));
        tabList.add(new TabData(Util.getString(R.string.golddetails_income), 2));
        tabList.add(new TabData(Util.getString(R.string.golddetails_output), 3));
        // Configured column bar height, 45 when unset; it is converted with Util.toDip and passed
        // to each list's init.
        int height = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 45);
        views = new ArrayList<>();
        listViews = new ArrayList<>();
        // One list per tab, each with its own adapter so the tabs keep separate rows; load more
        // starts off and is switched on only after a full page arrives.
        for (int i = 0; i < tabList.size(); i++) {
            ListViewLayout listView = new ListViewLayout(mContext, null);
            listView.getmRequestLayout().setVisibility(View.VISIBLE);
            listView.setBackgroundResource(R.color.mymold_background);//设置背景
            listView.getListView().init(Util.toDip(height), 8);
            // The activity is every list's load listener, so all pull-to-refresh and load-more
            // events reach onLoadMore.
            listView.setListLoadCall(this);
            listView.setAdapter(new ModGoldMallStyle1GoldDetailsListAdapter());
            listView.setTabData(tabList.get(i));
            listView.getListView().setPullRefreshEnable(true);
            listView.getListView().setPullLoadEnable(false);
            listViews.add(listView);
            views.add(listView);
        }
        pagerView.setViews(views);
        pagerView.getCompColumnBarBase().setMinimumHeight(Util.toDip(100.0F));
        // Tabs are set after setViews, in the same order as the pages.
        pagerView.getCompColumnBarBase().setTagsList(tabList).showColunmBar();
    }

    @Override
    protected void left2Right() {
        // Swipe-back only runs when the column bar is at its first tab; on other tabs the gesture
        // does nothing here.
        if (pagerView != null && pagerView.isNonLeftView()) {//判断是否在最左边view
            super.left2Right();
        }
    }

    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        // Captured so the asynchronous callback fills the same list that asked for data.
        DataListAdapter adapter = xListLayout.getAdapter();
        int offset;
        // Refresh restarts at 0; load more continues from the rows already held, e.g. after two
        // full pages of 20 the offset is 40.
        if (!isRefresh) {
            offset = xListLayout.getAdapter().getCount();
        } else {
            offset = 0;
        }
        String url = null;
        // The bill parameter equals the tab index: 0 for all, 1 for income, 2 for output.
        switch (currentPosition) {
            case 0:
                url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_credit_show") + "&offset=" + offset + "&count=20&bill=0";
                break;
            case 1:
                url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_credit_show") + "&offset=" + offset + "&count=20&bill=1";
                break;
            case 2:
                url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_credit_show") + "&offset=" + offset + "&count=20&bill=2";
                break;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (ValidateHelper.isValidData(mActivity, result)) {//判断是否有数据返回
                        jsonGoldDetailsBean = JsonUtil.getJsonBean(result, GoldMallGoldDetailsBean.class);
                        ArrayList<GoldMallGoldDetailsListBean> temp = jsonGoldDetailsBean.getList();
                        // A missing list means no records: the toast reads "no more data" on load
                        // more and "no data" on refresh, and the early return leaves existing
                        // rows; the finally block still runs.
                        if (temp == null) {//是否到底了
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            } else {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_data), Toast.LENGTH_SHORT);
                            }
                            return;
                        }

                        // Old rows are cleared only after a valid response with a list, so a
                        // refresh that fails keeps the previous rows.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        if (null != temp) {
                            adapter.appendData(temp);
                            // A page shorter than the requested 20 ends paging, e.g. 13 rows turns
                            // load more off and 20 keeps it on.
                            xListLayout.setPullLoadEnable(temp.size() >= 20);//是否可以加载更多
                        }
                    } else {
                        // Invalid data on load more shows nothing; only a refresh shows a toast
                        // and the failure view.
                        if (isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_data), Toast.LENGTH_SHORT);
                            xListLayout.showFailure();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every success path, including the early return and any exception, so
                    // the list always leaves its loading state.
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // The failure view always shows, but the connection toast appears only when
                // Util.isConnected reports a connection.
                xListLayout.showFailure();
                if (Util.isConnected())
                    showToast(R.string.error_connection, 100);
            }
        });
    }

    /**
     * Pager whose page changes update currentPosition and start the new tab's first load.
     */
    protected class MyDataList extends SimplePagerView {
        public MyDataList(Context context, int position, Map<String, String> module_data, HogeActionBar actionBar) {
            super(context, position, module_data, actionBar);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Set before firstLoad so any request it starts reads the new tab's bill value.
            currentPosition = position;
            ListViewLayout listView = listViews.get(currentPosition);
            listView.firstLoad();
        }

        public boolean isNonLeftView() {
            // Checks the column bar's position, not the pager's page.
            return getCompColumnBarBase().getPosition() == 0;
        }
    }


    /**
     * 查看金币详情listview
     */
    private class ModGoldMallStyle1GoldDetailsListAdapter extends DataListAdapter {
        private String module_id = "";
        private ArrayList<GoldMallGoldDetailsListBean> goldDetailsList;

        public ModGoldMallStyle1GoldDetailsListAdapter() {
            goldDetailsList = new ArrayList<>();
        }

        @Override
        public void clearData() {
            goldDetailsList.clear();
            notifyDataSetChanged();
        }

        @Override
        public void appendData(ArrayList nList) {
            goldDetailsList.addAll(nList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return goldDetailsList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates the layout once and keeps its text views in a ViewHolder tag; a
            // recycled row reads them back from the tag.
            if (view == null) {
                view = View.inflate(mContext, R.layout.goldmall_golddetails_listview_item, null);

                holder = new ViewHolder();
                holder.mGoldmall_golddetails_item_name = (TextView) view.findViewById(R.id.goldmall_golddetails_item_name);
                holder.mGoldmall_golddetails_item_time = (TextView) view.findViewById(R.id.goldmall_golddetails_item_time);
                holder.mGoldmall_golddetails_item_num = (TextView) view.findViewById(R.id.goldmall_golddetails_item_num);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            GoldMallGoldDetailsListBean bean = goldDetailsList.get(position);
            holder.mGoldmall_golddetails_item_name.setText(bean.getTitle());
            holder.mGoldmall_golddetails_item_time.setText(bean.getOperation_time());
            GoldMallGoldDetailsListBean.CreditDetailBean credit_detail = bean.getCredit_detail();
            if (credit_detail != null) {
                // Operation "add" is shown with a plus sign in gold, e.g. credit1 5 gives "+5"
                // plus the unit; any other operation shows credit1 as given, in the main color.
                if ("add".equals(bean.getOperation())) {
                    holder.mGoldmall_golddetails_item_num.setText("+" + String.valueOf(credit_detail.getCredit1()) + goldMallCurrencyUnit);
                    holder.mGoldmall_golddetails_item_num.setTextColor(mContext.getResources().getColor(R.color.gold_color));
                } else {
                    holder.mGoldmall_golddetails_item_num.setText(String.valueOf(credit_detail.getCredit1()) + goldMallCurrencyUnit);
                    holder.mGoldmall_golddetails_item_num.setTextColor(mContext.getResources().getColor(R.color.goldmall_main_color));
                }
            }
            return view;
        }
    }

    /**
     * Caches a row's three text views so getView avoids repeated findViewById calls.
     */
    class ViewHolder {
        TextView mGoldmall_golddetails_item_name;
        TextView mGoldmall_golddetails_item_time;
        TextView mGoldmall_golddetails_item_num;
    }
}
