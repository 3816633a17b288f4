/*
 * Shows a paged list of subscribable items with two drop-down filter menus (a fixed three-entry
 * sort menu and a district menu filled from the list response) and sticky group headers taken from
 * item titles. onCreateView builds views, adapters and listeners, seeds the sort menu, then starts
 * the first load. Picking an entry in either menu resets the other to its first entry, rewrites
 * the shared params fragment and the isDistrict endpoint choice, and reloads from offset zero.
 * onLoadMore builds the URL from those fields and either replaces or appends rows. Event-bus
 * messages update each row's subscribe flag in place, falling back to a full reload when that
 * throws.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5SortAdapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.StickyDecoration;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.GroupListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class ModHarvestStyle5HomeFragment extends BaseFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout mRecyclerView;
    private RecyclerView mSortRecyclerView;
    private RecyclerView mDistrictRecyclerView;
    private LinearLayout mSortRecyclerLayout;
    private LinearLayout mDistrictRecyclerLayout;
    /**
     * District menu entries. On refresh it is rebuilt with an "all" entry first, then server
     * entries are added. The field is reassigned, so the adapter only sees the current list when
     * notifySortDataChanged passes it in with setData.
     */
    private ArrayList<ModHarvestSortBean> mDisctrictList = new ArrayList<>();
    /**
     * Three fixed sort entries. The adapter is built in assignViews with the initial empty list;
     * initSortList replaces this field afterwards, so the adapter gets the filled list only
     * through setData in notifySortDataChanged.
     */
    private ArrayList<ModHarvestSortBean> mSortList = new ArrayList<>();
    private ModHarvestStyle5SubscribeAdapter mAdapter;
    private ModHarvestStyle5SortAdapter mSortAdapter;
    private ModHarvestStyle5SortAdapter mDistrictAdapter;
    /**
     * Query fragment added to every request URL. Empty means no filter, and only then are district
     * entries refreshed from a response and appendData's flag set.
     */
    private String params = ""; //请求参数
    /**
     * Chooses the endpoint in onLoadMore: true uses getSubscribeList, false uses getSubscribe. It
     * is reset to true when the first entry of either menu is picked.
     */
    private boolean isDistrict = true;
    private int main_color;
    private Animation animIn;
    private Animation animOut;
    private String type;
    private String defaultStr;
    /**
     * Whether the sort menu is open. It also decides which adapter notifySortDataChanged
     * refreshes.
     */
    private boolean show_sort;
    private boolean show_district;
    /**
     * Last Variable.Mix12SubscribeRefreshTime that refreshAllData applied. A matching value skips
     * the pass.
     */
    private long lastLoadTimestamp;
    private RelativeLayout harvestSubHeader;
    private LinearLayout harvestDistrictLayout;
    private ImageView harvestDistrict;
    private ImageView harvestDistrictArrow;
    private TextView harvestDistrictText;
    private LinearLayout harvestSortLayout;
    private ImageView harvestSort;
    private ImageView harvestSortArrow;
    private TextView harvestSortText;
    private View harvestSortLine;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters. assignViews must run before onLoadMore because the load reads mAdapter
        // and mRecyclerView. initSortList runs after the adapters exist and replaces mSortList.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.harvest5_home_layout, null);
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread for the
        // whole fragment lifetime.
        EventUtil.getInstance().register(this);
        assignViews();
        initSortList();
        // The first load is a refresh with empty params and isDistrict true, so it requests offset
        // 0 from the getSubscribeList endpoint.
        onLoadMore(mRecyclerView, true);
        return mContentView;
    }

    private void assignViews() {
        // Must come first. main_color is passed to all three adapters below, and defaultStr is
        // read by getSortText two steps later.
        initConfig();
        harvestSubHeader = (RelativeLayout) mContentView.findViewById(R.id.harvest_sub_header);
        harvestDistrictLayout = (LinearLayout) mContentView.findViewById(R.id.harvest_district_layout);
        harvestDistrict = (ImageView) mContentView.findViewById(R.id.harvest_district);
        harvestDistrictText = (TextView) mContentView.findViewById(R.id.harvest_district_text);
        harvestSortLayout = (LinearLayout) mContentView.findViewById(R.id.harvest_sort_layout);
        harvestSort = (ImageView) mContentView.findViewById(R.id.harvest_sort);
        harvestSortText = (TextView) mContentView.findViewById(R.id.harvest_sort_text);
        mRecyclerView = (RecyclerViewLayout) mContentView.findViewById(R.id.recycler_layout);
        harvestDistrictText.setText(getSortText());
        harvestDistrictArrow = (ImageView) mContentView.findViewById(R.id.harvest_district_arrow);
        harvestSortArrow = (ImageView) mContentView.findViewById(R.id.harvest_sort_arrow);
        harvestSortLine = mContentView.findViewById(R.id.harvest_sort_line);
        mRecyclerView.setListLoadCall(this);
        // The list adapter must exist before setStickyHeader, whose group lookup reads it on every
        // position.
        mAdapter = new ModHarvestStyle5SubscribeAdapter(mContext, sign, main_color, api_data, getClass().getName());
        mRecyclerView.setAdapter(mAdapter);
        mSortRecyclerView = (RecyclerView) mContentView.findViewById(R.id.sort_recycler_view);
        mDistrictRecyclerView = (RecyclerView) mContentView.findViewById(R.id.district_recycler_view);
        mSortRecyclerLayout = (LinearLayout) mContentView.findViewById(R.id.sort_recycler_layout);
        mDistrictRecyclerLayout = (LinearLayout) mContentView.findViewById(R.id.district_recycler_layout);
        mSortRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDistrictRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSortAdapter = new ModHarvestStyle5SortAdapter(mContext, main_color, mSortList);
        mSortRecyclerView.setAdapter(mSortAdapter);
        mDistrictAdapter = new ModHarvestStyle5SortAdapter(mContext, main_color, mDisctrictList);
        mDistrictRecyclerView.setAdapter(mDistrictAdapter);
        // Integer division splits the header in two. For example, a WIDTH of 1080 gives (1080 - 1)
        // / 2 = 539 pixels for each half.
        harvestDistrictLayout.getLayoutParams().width = (Variable.WIDTH - 1) / 2;
        harvestSortLayout.getLayoutParams().width = (Variable.WIDTH - 1) / 2;
        // The district menu is capped at half the screen height minus 40dp. The sort menu keeps
        // its layout height.
        mDistrictRecyclerView.getLayoutParams().height = Variable.HEIGHT / 2 - SizeUtils.dp2px(40);
        mRecyclerView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        setStickyHeader();
        setListener();
    }

    /**
     * Label for the district header and for the first district entry. It uses the "default"
     * argument when that is non-empty, otherwise the harvest_all string.
     */
    protected String getSortText() {
        return TextUtils.isEmpty(defaultStr) ? getResources().getString(R.string.harvest_all) : defaultStr;
    }

    private void initConfig() {
        main_color = Variable.MAIN_COLOR;
        animIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
        animOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top);
        // getArguments is dereferenced directly, so the fragment needs an arguments Bundle; a
        // missing one throws here.
        defaultStr = getArguments().getString("default");
        type = getArguments().getString("type");
    }

    private void setStickyHeader() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        StickyDecoration decoration = StickyDecoration.Builder.init(new GroupListener() {
            @Override
            public String getGroupName(int position) {
                //获取组名，用于判断是否是同一组
                if (mAdapter.getAdapterItemCount() > position) {
                    ModHarvestDetailBean mData = mAdapter.getItemData(position);
                    if (mData != null && !TextUtils.isEmpty(mData.getTitle())) {
                        return mData.getTitle();
                    }
                }
                return null;
            }
        }).setGroupBackground(0xffeef1f6)//背景颜色
                .setGroupHeight(SizeUtils.dp2px(33))
                .setGroupTextColor(0xff666666)//设置字体颜色
                .setGroupTextSize(SizeUtils.dp2px(13))//设置字体大小
                .setTextSideMargin(SizeUtils.dp2px(15))//设置吸附悬浮栏文字 X轴的偏移量
                .isAlignLeft(true)//靠左/靠右
                .build();
        mRecyclerView.getRecyclerview().addItemDecoration(decoration);
    }

    /**
     * The list index is what the sort click listener checks. Index 0 is the default order
     * (selected, no order_field), 1 sorts by "num", and 2 sorts by "article_num".
     */
    private void initSortList() {
        mSortList = new ArrayList<>();
        ModHarvestSortBean sortBean = new ModHarvestSortBean();
        sortBean.setTitle(getResources().getString(R.string.harvest_sort_default));
        sortBean.setSelected(true);
        mSortList.add(sortBean);
        ModHarvestSortBean sortBean1 = new ModHarvestSortBean();
        sortBean1.setTitle(getResources().getString(R.string.harvest_sort_subs));
        sortBean1.setOrder_field("num");
        mSortList.add(sortBean1);
        ModHarvestSortBean sortBean2 = new ModHarvestSortBean();
        sortBean2.setTitle(getResources().getString(R.string.harvest_sort_publish));
        sortBean2.setOrder_field("article_num");
        mSortList.add(sortBean2);

    }

    private void initDistrictList(boolean isRefresh, ArrayList<ModHarvestSortBean> list) {
        // A response that arrives while the fragment is not visible leaves the district entries
        // unchanged.
        if (!isVisible()) {
            return;
        }
        // On refresh the list restarts with a pre-selected "all" entry at index 0, which the
        // district listener treats as no filter. On load-more, new entries are appended after the
        // existing ones.
        if (isRefresh) {
            mDisctrictList = new ArrayList<>();
            ModHarvestSortBean sortBean = new ModHarvestSortBean();
            sortBean.setTitle(getSortText());
            sortBean.setSelected(true);
            mDisctrictList.add(sortBean);
        }
        mDisctrictList.addAll(list);
    }

    /**
     * Opens one menu panel with its arrow and slide-in animation, and shows the shared divider
     * line. The matching show flag must already be true, because notifySortDataChanged picks the
     * adapter from those flags.
     */
    private void showPop(boolean isSort) {
        Util.setVisibility(harvestSortLine, View.VISIBLE);
        if (isSort) {
            ThemeUtil.setImageResource(harvestSort, R.drawable.harvest5_arrow_close);
            Util.setVisibility(mSortRecyclerLayout, View.VISIBLE);
            mSortRecyclerView.startAnimation(animIn);
            Util.setVisibility(harvestSortArrow, View.VISIBLE);
            // The data is pushed again only when the adapter is still empty. Both branches call
            // the same method, which picks the adapter from the flags.
            if (mSortAdapter.getItemCount() == 0) {
                notifySortDataChanged();
            }
        } else {
            ThemeUtil.setImageResource(harvestDistrict, R.drawable.harvest5_arrow_close);
            Util.setVisibility(mDistrictRecyclerLayout, View.VISIBLE);
            Util.setVisibility(harvestDistrictArrow, View.VISIBLE);
            mDistrictRecyclerView.startAnimation(animIn);
            if (mDistrictAdapter.getItemCount() == 0) {
                notifySortDataChanged();
            }
        }
    }

    /**
     * Closes one menu and clears its flag, so callers that also clear the flag repeat harmless
     * work. The divider line is hidden whichever menu closes.
     */
    private void hidePop(boolean isSort) {
        Util.setVisibility(harvestSortLine, View.GONE);
        if (isSort) {
            show_sort = false;
            ThemeUtil.setImageResource(harvestSort, R.drawable.harvest5_arrow_open);
            Util.setVisibility(mSortRecyclerLayout, View.GONE);
            Util.setVisibility(harvestSortArrow, View.INVISIBLE);
        } else {
            show_district = false;
            ThemeUtil.setImageResource(harvestDistrict, R.drawable.harvest5_arrow_open);
            Util.setVisibility(mDistrictRecyclerLayout, View.GONE);
            Util.setVisibility(harvestDistrictArrow, View.INVISIBLE);
        }
    }

    private void notifySortDataChanged() {
        // show_district is checked first, so if both flags were true only the district adapter is
        // refreshed. With neither flag set, nothing happens.
        if (show_district) {
            mDistrictAdapter.setData(mDisctrictList);
            mDistrictAdapter.notifyDataSetChanged();
        } else if (show_sort) {
            mSortAdapter.setData(mSortList);
            mSortAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        harvestSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);//统计点击事件
                //正常数据才可以帅选排序
                if (mAdapter.getAdapterItemCount() == 0) {
                    return;
                }
                show_sort = !show_sort;
                if (!show_sort) {
                    hidePop(true);
                } else {
                    //另一事件未关闭，需要关闭该事件
                    if (show_district) {
                        show_district = false;
                        hidePop(false);
                    }
                    // show_sort is already true here, so this call refreshes the sort adapter
                    // before the panel is shown.
                    notifySortDataChanged();
                    showPop(true);
                }
            }
        });
        mSortAdapter.setOnItemClickListener(new ModHarvestStyle5SortAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(ModHarvestSortBean item, int position) {
                hidePop(true);
                mSortAdapter.setCheckedPosition(position);
                // Only one filter is sent at a time, because params is overwritten below. Choosing
                // a sort therefore resets the district menu and its header text to the "all"
                // entry.
                if (mDistrictAdapter.getItemCount() > 0) {
                    mDistrictAdapter.setCheckedPosition(0);
                    harvestDistrictText.setText(mDisctrictList.get(0).getTitle());
                }
                show_sort = false;
                harvestSortText.setText(item.getTitle());
                //0 默认排序，1 订阅数量 2 内容数量
                if (position == 0 || TextUtils.isEmpty(item.getOrder_field())) {
                    isDistrict = true;
                    params = "";
                } else {
                    isDistrict = false;
                    params = "&order_field=" + item.getOrder_field() + "&order_type=desc";
                }
                // The list reloads from offset 0 under the new params, replacing the current rows.
                mRecyclerView.showLoading();
                onLoadMore(mRecyclerView, true);
            }
        });

        harvestDistrictLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);//统计点击事件
                // Same empty-list guard as the sort button, so the two menus behave alike.
                if (mAdapter.getAdapterItemCount() == 0) {
                    return;
                }
                show_district = !show_district;
                if (!show_district) {
                    hidePop(false);
                } else {
                    //另一事件未关闭，需要关闭该事件
                    if (show_sort) {
                        show_sort = false;
                        hidePop(true);
                    }
                    // show_district is already true, so the district adapter receives the current
                    // mDisctrictList before the panel opens.
                    notifySortDataChanged();
                    showPop(false);
                }
            }
        });

        mDistrictAdapter.setOnItemClickListener(new ModHarvestStyle5SortAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(ModHarvestSortBean item, int position) {
                hidePop(false);
                mDistrictAdapter.setCheckedPosition(position);
                // The mirror of the sort listener: choosing a district resets the sort menu and
                // its header text to the default entry.
                if (mSortAdapter.getItemCount() > 0) {
                    mSortAdapter.setCheckedPosition(0);
                    harvestSortText.setText(mSortList.get(0).getTitle());
                }
                harvestDistrictText.setText(item.getTitle());
                //0表示全部地区
                if (position == 0) {
                    isDistrict = true;
                    params = "";
                } else {
                    isDistrict = false;
                    // For example, an entry with id 12 gives "&sort_id=12&order_type=desc" and the
                    // getSubscribe endpoint. Position 0, the "all" entry built in
                    // initDistrictList, clears the filter.
                    params = "&sort_id=" + item.getId() + "&order_type=desc";
                }
                mRecyclerView.showLoading();
                onLoadMore(mRecyclerView, true);
            }
        });

        // A click on the panel layout itself closes the menu and keeps the current selection.
        mSortRecyclerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                hidePop(true);
            }
        });
        mDistrictRecyclerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                hidePop(false);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean msg) {
        super.onEventMainThread(msg);
        // For subscribe-change events, the Bundle carries the target id and the new state. Every
        // row with that id gets "1" or "0", then all rows are rebound with the "notifyChange"
        // payload.
        if (EventUtil.isEvent(msg, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle bundle = (Bundle) msg.object;
                String targetId = bundle.getString("id", "");
                boolean isSubsbried = bundle.getBoolean("isSubsbried");
                if (mAdapter == null || mAdapter.getItems() == null) {
                    return;
                }
                for (int j = 0; j < mAdapter.getItems().size(); j++) {
                    ModHarvestDetailBean cell = (ModHarvestDetailBean) mAdapter.getItems().get(j);
                    if (TextUtils.equals(targetId, cell.getId())) {
                        cell.setIs_subscribe(isSubsbried ? "1" : "0");
                    }
                }
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), "notifyChange");

            } catch (Exception e) {
                e.printStackTrace();
                onLoadMore(mRecyclerView, true);
            }
            return;
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", msg.action)
                || TextUtils.equals("AUTHORITY_PRMS_FAIL", msg.action)
        ) {
            //订阅、收藏数据更新页面布局更新
            refreshAllData();
            return;
        }
    }

    private void refreshAllData() {
        // The pass runs once per distinct refresh time. The timestamp is stored only after the
        // adapter check passes, so a pass skipped for a missing adapter runs on the next event.
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            if (mAdapter == null || mAdapter.getItems() == null) {
                return;
            }
            lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
            int count = mAdapter.getItems().size();
            for (int i = 0; i < count; i++) {
                ModHarvestDetailBean item = (ModHarvestDetailBean) mAdapter.getItems().get(i);
                if (!TextUtils.isEmpty(item.getId())) {
                    Boolean isSubscribed = SubscribeActionUtil.subscribeMap.get(item.getId());
                    // An id missing from the map, or mapped to false or null, becomes "0". Rows
                    // without an id keep their current flag.
                    item.setIs_subscribe(isSubscribed != null && isSubscribed ? "1" : "0");
                }
            }
            mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), "notifyChange");
        } catch (Exception e) {
            onLoadMore(mRecyclerView, true);
            e.printStackTrace();
        }
    }

    protected String getUrlType() {
        // Added to every request URL. It is protected, so subclasses can change the type fragment.
        return "&type=" + type;
    }

    @Override
    public void onLoadMore(RecyclerListener listener, boolean isRefresh) {
        // The offset counts rows, not pages. A refresh sends 0; a load-more after 20 rows sends
        // offset=20.
        int currentPage = 0;
        if (!isRefresh) {
            currentPage = mAdapter.getAdapterItemCount();
        }
        // The URL is the endpoint base, then offset, then the filter params, then the type
        // fragment, in that order.
        String url = isDistrict ? (ModHarvestApi.getSubscribeList(api_data) + "&offset=" + currentPage + params + getUrlType()) :
                (ModHarvestApi.getSubscribe(api_data) + "&offset=" + currentPage + params + getUrlType());
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String responseObj) {
                        // An invalid response hides the data view and stops paging; rows already
                        // in the adapter are left as they are.
                        if (!ValidateHelper.isValidData(mActivity, responseObj, false)) {
                            mRecyclerView.showData(false);
                            mRecyclerView.setPullLoadEnable(false);
                            return;
                        }
                        ArrayList<ModHarvestDetailBean> listBean = Harvest5JsonUtil.getAllDataList(responseObj);
                        ArrayList<ModHarvestSortBean> districtBean = Harvest5JsonUtil.getAllSortList(responseObj);
                        if (listBean != null && listBean.size() > 0) {
                            //无筛选条件时更新地区列表
                            if (districtBean != null && districtBean.size() > 0 && TextUtils.isEmpty(params)) {
                                initDistrictList(isRefresh, districtBean);
                            }
                            if (isRefresh) {
                                mAdapter.clearData();
                            }
                            // The second argument is true only for an unfiltered refresh;
                            // appendData decides what it changes.
                            mAdapter.appendData(listBean, isRefresh && TextUtils.isEmpty(params));
                            // Paging stays on only when the page came back full. For example, with
                            // DEFAULT_COUNT 20, a page of 20 keeps load-more on and a page of 12
                            // turns it off.
                            mRecyclerView.setPullLoadEnable(listBean.size() >= Variable.DEFAULT_COUNT ? true : false);
                        } else {
                            // An empty refresh clears the rows, shows the empty state and returns
                            // before showData(true). An empty load-more shows a toast, stops
                            // paging and still shows the existing rows.
                            if (isRefresh) {
                                mAdapter.clearData();
                                mRecyclerView.showEmpty();
                                mRecyclerView.setPullLoadEnable(false);
                                mRecyclerView.showData(false);
                                return;
                            } else {
                                showToast(Util.getString(mContext, R.string.no_more_data));
                                mRecyclerView.setPullLoadEnable(false);
                            }
                        }
                        mRecyclerView.showData(true);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String responseObj) {
                        // On a network error the data view is hidden; rows already in the adapter
                        // are not cleared.
                        mRecyclerView.showData(false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventUtil.getInstance().unregister(this);
    }
}
