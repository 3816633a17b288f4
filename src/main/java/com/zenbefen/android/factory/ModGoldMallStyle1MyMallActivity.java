/*
 * Shows the signed-in user's gold mall page: a header with avatar, name and balance, and below it
 * two tabbed order lists loaded page by page from one order endpoint. onCreate builds the header
 * from global Variable values, puts a SimplePagerView subclass holding one ListViewLayout per tab
 * into the layout, and loads the first tab. Both lists send their refresh and load-more calls to
 * onLoadMore, which picks the request type from currentPosition. The pager updates currentPosition
 * when the page changes, and the adapter reads it to decide the status text. An "order_confirm"
 * event reloads the visible list; the event-bus registration made in onCreate is undone in
 * onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoldMallMyMallBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @描述: 金币商城-我的商城
 */
public class ModGoldMallStyle1MyMallActivity extends BaseSimpleActivity implements DataLoadListener {

    private LinearLayout mActivity_mod_gold_mall_style1_my_mall;
    private RelativeLayout rl_header;
    private RoundImageView mModgoldmallstyle1mymall_header_img;
    private TextView mModgoldmallstyle1mymall_header_title, mModgoldmallstyle1mymall_header_mymall_totalgold;
    private LinearLayout mModgoldmallstyle1mymall_header_mymall, mModgoldmallstyle1mymall_header_makegold, mModgoldmallstyle1mymall_header_address;
    private LinearLayout mModgoldmallstyle1mymall_list_layout;
    /**
     * Side of the square header avatar in pixels, 16% of the screen width; it also serves as the
     * target size for the image loader.
     */
    private int width1, height1;
    /**
     * Currency label read from the module data; it is appended to the balance, item costs and the
     * "how to earn" labels.
     */
    private String goldMallCurrencyUnit;
    /**
     * views and listViews hold the same ListViewLayout objects: views goes to the pager, listViews
     * is indexed by currentPosition to find the visible list.
     */
    private List<View> views;
    private MyDataList pagerView;
    private List<ListViewLayout> listViews;
    /**
     * Index of the visible tab, 0 at start and updated in onPageSelected; it picks the request
     * type in onLoadMore and the status text in the adapter.
     */
    private int currentPosition;
    private GoldMallMyMallBean jsonMyMallBean;
    /**
     * Only the adapter created last in initView is kept here; each page gets its own adapter
     * instance.
     */
    private ModGoldMallStyle1MyMallActivity.ModGoldMallStyle1MyMallListAdapter modGoldMallStyle1MyMallListAdapter;
    private TextView about_jf_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_gold_mall_style1_my_mall);
        // Registration lets onEventMainThread receive "order_confirm"; onDestroy unregisters.
        EventUtil.getInstance().register(this);
        actionBar.setTitle(Util.getString(R.string.info_mymall_tv));
        // Read before the header and the "how to earn" label are filled, because both append this
        // unit.
        goldMallCurrencyUnit = ModGoldMallModuleData.getGoldMallCurrencyUnit(module_data);

        mActivity_mod_gold_mall_style1_my_mall = (LinearLayout) findViewById(R.id.activity_mod_gold_mall_style1_my_mall);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        mModgoldmallstyle1mymall_header_img = (RoundImageView) findViewById(R.id.modgoldmallstyle1mymall_header_img);
        mModgoldmallstyle1mymall_header_title = (TextView) findViewById(R.id.modgoldmallstyle1mymall_header_title);
        mModgoldmallstyle1mymall_header_mymall_totalgold = (TextView) findViewById(R.id.modgoldmallstyle1mymall_header_mymall_totalgold);
        mModgoldmallstyle1mymall_header_mymall = (LinearLayout) findViewById(R.id.modgoldmallstyle1mymall_header_mymall);
        mModgoldmallstyle1mymall_header_makegold = (LinearLayout) findViewById(R.id.modgoldmallstyle1mymall_header_makegold);
        mModgoldmallstyle1mymall_header_address = (LinearLayout) findViewById(R.id.modgoldmallstyle1mymall_header_address);
        // An empty "attrs/jifencenter_bg" config value falls back to the app's main color;
        // otherwise the configured string is parsed by ColorUtil.
        String headBgColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/jifencenter_bg", "");
        if (TextUtils.isEmpty(headBgColor)) {
            rl_header.setBackgroundColor(Variable.MAIN_COLOR);
        } else {
            rl_header.setBackgroundColor(ColorUtil.getColor(headBgColor));
        }

        about_jf_tv = (TextView) findViewById(R.id.about_jf_tv);
        about_jf_tv.setText("如何赚" + goldMallCurrencyUnit);

        // Cast truncates, e.g. a width of 1080 gives 172.8, so the avatar is 172 by 172 pixels.
        width1 = (int) (Variable.WIDTH * 0.16);
        height1 = width1;
        // These params replace the avatar's layout params from the XML, so only the rules added
        // here apply.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width1, height1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mModgoldmallstyle1mymall_header_img.setLayoutParams(layoutParams);
        mModgoldmallstyle1mymall_header_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Opens the address management screen; no bundle is passed.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1AddressManage", null), "", "", null);
            }
        });
        // Must run after width1 and height1 are set, since they are passed as the avatar load
        // size.
        setData();

        mModgoldmallstyle1mymall_list_layout = (LinearLayout) findViewById(R.id.modgoldmallstyle1mymall_list_layout);
        // Type 0 plus the module data and action bar go to SimplePagerView; the pager must exist
        // before initView, which hands it the pages.
        pagerView = new MyDataList(mContext, 0, module_data, actionBar);
        pagerView.getCompColumnBarBase().setColumnAverage(true);
        pagerView.enableTabBar(true);
        mModgoldmallstyle1mymall_list_layout.addView(pagerView);
        initView();
        // The initial load is started here with isRefresh true, so offset is 0; currentPosition is
        // still 0, so the first tab's type is requested.
        if (listViews != null && listViews.size() > 0) {
            onLoadMore(listViews.get(currentPosition), true);
        }
        mModgoldmallstyle1mymall_header_makegold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // When "jfmall_strategy" has no URL the tap does nothing.
                String url = ConfigureUtils.getUrl(api_data, "jfmall_strategy");
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    // The About screen gets type "7", the strategy URL and a title built from the
                    // currency unit.
                    bundle.putString("ABOUT_TYPE", "7");
                    bundle.putString("url", url);
                    bundle.putString("about_title", "如何赚取" + goldMallCurrencyUnit);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), null, null, bundle);
                }
            }
        });
        // Tapping the balance opens the gold detail screen through ModGoldMallUtil.onSubmitAction.
        mModgoldmallstyle1mymall_header_mymall_totalgold.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ModGoldMallUtil.onSubmitAction(mContext, sign, "ModGoldMallStyle1GoldDetail", null);
            }
        });
    }

    private void setData() {
        // Header values come straight from global Variable fields, e.g. a balance of 120 shows as
        // "120" followed by the unit; the default avatar drawable is passed for when no avatar is
        // shown.
        mModgoldmallstyle1mymall_header_title.setText(Variable.SETTING_USER_NAME);
        mModgoldmallstyle1mymall_header_mymall_totalgold.setText(Variable.GOLD_OR_JIFEN + goldMallCurrencyUnit);
        ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, mModgoldmallstyle1mymall_header_img,
                R.drawable.user_icon_login_avatar_default, width1, height1);
    }

    private void initView() {
        // Two tabs, exchange then purchase, at pager indexes 0 and 1; onLoadMore maps these
        // indexes to type=1 and type=2.
        List<TabData> tagsList = new ArrayList<>();
        tagsList.add(new TabData(Util.getString(R.string.mymall_exchange), 1));
        tagsList.add(new TabData(Util.getString(R.string.mymall_purchase), 2));
        // Column bar height from module data, 35 by default, converted with Util.toDip before it
        // goes to the list's init.
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        views = new ArrayList<>();
        listViews = new ArrayList<>();
        for (int i = 0; i < tagsList.size(); i++) {
            ListViewLayout listView = new ListViewLayout(mContext, null);
            listView.getmRequestLayout().setVisibility(View.VISIBLE);
            listView.setBackgroundResource(R.color.mymold_background);
            listView.getListView().init(Util.toDip(columnHeight), 8);//处理底部pading
            // Both lists call back into this activity's onLoadMore for pull-to-refresh and
            // load-more.
            listView.setListLoadCall(this);
            modGoldMallStyle1MyMallListAdapter = new ModGoldMallStyle1MyMallListAdapter();
            listView.setAdapter(modGoldMallStyle1MyMallListAdapter);
            listView.setTabData(tagsList.get(i));
            listView.getListView().setPullRefreshEnable(true);
            // Load-more starts off and is turned on only after a response returns a full page of
            // 20.
            listView.getListView().setPullLoadEnable(false);
            listViews.add(listView);
            views.add(listView);
        }
        pagerView.setViews(views);
        // A 100dp minimum is set on the bar before the tabs are shown; SimplePagerView keeps the bar
        // at the height that it pads the pages by.
        pagerView.getCompColumnBarBase().setMinimumHeight(Util.toDip(100.0F));
        pagerView.getCompColumnBarBase().setTagsList(tagsList).showColunmBar();
    }

    /**
     * The base class behavior runs only while the first tab is shown; on any other tab the call
     * does nothing.
     */
    @Override
    protected void left2Right() {
        if (pagerView != null && pagerView.isNonLeftView()) {
            super.left2Right();
        }
    }

    @Override
    public void onLoadMore(DataListView dataListView, boolean isRefresh) {
        // Offset is 0 on refresh and the number of rows already held on load-more, e.g. 20 loaded
        // rows request offset=20&count=20.
        final DataListAdapter adapter = dataListView.getAdapter();
        final int offset;
        if (!isRefresh) {
            offset = dataListView.getAdapter().getCount();
        } else {
            offset = 0;
        }
        String url = null;
        // The type comes from currentPosition, not from dataListView, so callers pass the list at
        // that index; tab 0 asks for type=1, tab 1 for type=2.
        switch (currentPosition) {
            case 0:
                url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_order_show") + "&offset=" + offset + "&count=20&type=1";
                break;
            case 1:
                url = ConfigureUtils.getUrl(api_data, "jfmallsc_apijfmall_order_show") + "&offset=" + offset + "&count=20&type=2";
                break;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response shows a toast and the failure view only on refresh; on
                    // load-more it returns quietly, and the finally block still runs.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_data), Toast.LENGTH_SHORT);
                            dataListView.showFailure();
                        }
                        return;
                    }
                    jsonMyMallBean = JsonUtil.getJsonBean(response, GoldMallMyMallBean.class);
                    ArrayList<GoldMallMyMallBean.ListBean> list = jsonMyMallBean.getList();
                    // A null list leaves the existing rows in place and only shows "no more data"
                    // on load-more or "no data" on refresh.
                    if (list == null) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_data), Toast.LENGTH_SHORT);
                        }
                        return;
                    } else {
                        // Refresh clears the old rows before appending so the first page is not
                        // shown twice, and stamps the refresh time.
                        if (isRefresh) {
                            adapter.clearData();
                            dataListView.updateRefreshTime();
                        }
                        if (list != null) {
                            adapter.appendData(list);
                            // Load-more stays on only for a full page: 20 rows enable it, 7 rows
                            // disable it.
                            dataListView.setPullLoadEnable(list.size() >= 20);
                        }
                    }
                } catch (Exception e) {

                } finally {
                    // Runs on every path, including the early returns and after showFailure.
                    dataListView.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // The failure view is always shown; the connection-error toast appears only when
                // the device reports a connection.
                dataListView.showFailure();
                if (Util.isConnected()) showToast(R.string.error_connection, 100);
            }
        });
    }

    /**
     * Pager that keeps the activity's currentPosition in step with the selected page and tells
     * left2Right whether the first tab is showing.
     */
    protected class MyDataList extends SimplePagerView {

        public MyDataList(Context mContext, int type, Map<String, String> moduleData, HogeActionBar actionBar) {
            super(mContext, type, moduleData, actionBar);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // currentPosition is set before firstLoad so that any load it starts through
            // onLoadMore builds the URL for the new tab.
            currentPosition = position;
            listViews.get(currentPosition).firstLoad();
        }

        public boolean isNonLeftView() {
            // True when the column bar reports position 0, the first tab.
            return getCompColumnBarBase().getPosition() == 0;
        }

    }

    /**
     * Rows live in myMallList; clearData empties it and appendData extends it, each followed by
     * notifyDataSetChanged so the list redraws.
     */
    private class ModGoldMallStyle1MyMallListAdapter extends DataListAdapter {

        private String module_id = "";
        private ArrayList<GoldMallMyMallBean.ListBean> myMallList = new ArrayList();
        /**
         * Row thumbnail is square at 19% of the screen width, e.g. 1080 gives 205 pixels.
         */
        private int width = (int) (Variable.WIDTH * 0.19);
        private int height = width;

        public ModGoldMallStyle1MyMallListAdapter() {
        }

        @Override
        public void clearData() {
            myMallList.clear();
            notifyDataSetChanged();
        }

        @Override
        public void appendData(ArrayList listArr) {
            myMallList.addAll(listArr);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return myMallList.size();
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ModGoldMallStyle1MyMallActivity.ViewHolder holder;
            // A new row is inflated only when no recycled view is given; its child views are
            // cached in a ViewHolder stored as the tag and reused on later binds.
            if (contentView == null) {
                holder = new ModGoldMallStyle1MyMallActivity.ViewHolder();
                contentView = mLayoutInflater.inflate(R.layout.goldmall_mymall_listview_item, null);

                holder.mModgoldmallstyle1mymall_listview_item = (LinearLayout) contentView.findViewById(R.id.modgoldmallstyle1mymall_listview_item);
                holder.mModgoldmallstyle1mymall_listview_item_time = (TextView) contentView.findViewById(R.id.modgoldmallstyle1mymall_listview_item_time);
                holder.mModgoldmallstyle1mymall_listview_item_set = (TextView) contentView.findViewById(R.id.modgoldmallstyle1mymall_listview_item_set);
                holder.mModgoldmallstyle1mymall_listview_item_img = (RoundImageView) contentView.findViewById(R.id.modgoldmallstyle1mymall_listview_item_img);
                holder.mModgoldmallstyle1mymall_listview_item_goodsname = (TextView) contentView.findViewById(R.id.modgoldmallstyle1mymall_listview_item_goodsname);
                holder.mModgoldmallstyle1mymall_listview_item_goodsgolds = (TextView) contentView.findViewById(R.id.modgoldmallstyle1mymall_listview_item_goodsgolds);
                holder.mModgoldmallstyle1mymall_listview_item_goodsprice = (TextView) contentView.findViewById(R.id.modgoldmallstyle1mymall_listview_item_goodsprice);

                // The thumbnail's size is fixed once per inflated row; recycled rows keep it.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                holder.mModgoldmallstyle1mymall_listview_item_img.setLayoutParams(layoutParams);
                contentView.setTag(holder);
            } else {
                holder = (ModGoldMallStyle1MyMallActivity.ViewHolder) contentView.getTag();
            }

            final GoldMallMyMallBean.ListBean myMallBean = myMallList.get(position);
            // Reads the activity's currentPosition at bind time; tabs 0 and 1 show the order
            // status text.
            switch (currentPosition) {
                case 0:
                    module_id = "1";
                    holder.mModgoldmallstyle1mymall_listview_item_set.setText(myMallBean.getOrderStatusText());
                    break;
                case 1:
                    module_id = "2";
                    holder.mModgoldmallstyle1mymall_listview_item_set.setText(myMallBean.getOrderStatusText());
                    break;
                case 2:
                    module_id = "3";
                    break;
            }
            holder.mModgoldmallstyle1mymall_listview_item_goodsname.setText(myMallBean.getTitle());
            // Cost shows as "￥", the total cost and the unit; an empty total price clears the
            // price text so a recycled row does not keep the previous item's value.
            holder.mModgoldmallstyle1mymall_listview_item_goodsgolds.setText("￥" + myMallBean.getTotalCost() + goldMallCurrencyUnit);
            if (!ModGoldMallUtil.isEmpty(myMallBean.getTotalPrice())) {
                holder.mModgoldmallstyle1mymall_listview_item_goodsprice.setText("+" + myMallBean.getTotalPrice() + "元");
            } else {
                holder.mModgoldmallstyle1mymall_listview_item_goodsprice.setText("");
            }

            // The thumbnail is loaded only when the picture URL is non-empty.
            if (!TextUtils.isEmpty(myMallBean.getIndexpic().getUrl())) {
                ImageLoaderUtil.loadingImg(mContext, myMallBean.getIndexpic().getUrl(), holder.mModgoldmallstyle1mymall_listview_item_img, width, height);
            }
            if (!TextUtils.isEmpty(myMallBean.getOrderTime())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // The order time is in seconds; appending "000" makes it milliseconds, e.g.
                // "1600000000" becomes 1600000000000, formatted in the device's time zone.
                String sd = sdf.format(new Date(Long.parseLong(myMallBean.getOrderTime() + "000"))); // 时间戳转换日期
                holder.mModgoldmallstyle1mymall_listview_item_time.setText(sd);
            }
            // The listener is set on every bind so a recycled row opens the detail for its current
            // item, passing the order number under "orderID".
            holder.mModgoldmallstyle1mymall_listview_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderID", myMallBean.getOrderNumber());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModGoldMallStyle1OrderDetail", null), "", "", bundle);
                }
            });
            return contentView;
        }
    }

    /**
     * Cached child views of one order row, kept in the row's tag.
     */
    class ViewHolder {
        LinearLayout mModgoldmallstyle1mymall_listview_item;
        RoundImageView mModgoldmallstyle1mymall_listview_item_img;
        TextView mModgoldmallstyle1mymall_listview_item_set, mModgoldmallstyle1mymall_listview_item_time, mModgoldmallstyle1mymall_listview_item_goodsname,
                mModgoldmallstyle1mymall_listview_item_goodsgolds, mModgoldmallstyle1mymall_listview_item_goodsprice;
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // An "order_confirm" event reloads the visible tab from offset 0.
        if (eventBean != null && TextUtils.equals("order_confirm", eventBean.action)) {
            String string = (String) eventBean.object;
            if (listViews != null && listViews.size() > 0) {
                onLoadMore(listViews.get(currentPosition), true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventUtil.getInstance().unregister(this);
    }
}
