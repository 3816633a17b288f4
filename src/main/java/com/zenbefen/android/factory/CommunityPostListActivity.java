/*
 * Shows a forum's hot or essence post list, paged 15 at a time, with a local cache keyed by
 * request URL that is shown before each network reply. When a forum id is passed, the forum-detail
 * reply fills the header bean, the title drop-down (all / hot / essence) and the allowed post
 * types. When an event or vote sign is set, a seven-row filter popup is built: chip taps are
 * staged in index_map_temp, confirming copies them into index_map and turns them into query
 * parameters, and dismissing rolls staged rows back. onStart starts loading after a 200 ms delay
 * on first show.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityColumnBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.CommunityPopWindow;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityItemViewAdapter;
import com.zenbefen.android.factory.views.EventAutoNextLineLinearlayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunityPostListActivity extends BaseSimpleActivity implements DataLoadListener {
    private LayoutInflater inflater;
    private View mContentView;
    private String post_module_id;
    private boolean isGoodPost;
    private ListViewLayout listViewLayout;
    /**
     * Last parsed page or cache read, replaced on each load; the post button only opens the editor
     * once this is non-null or a reply has been shown.
     */
    private ArrayList<CommunityDataBean> postList;
    private DataListAdapter dataListAdapter;
    private CommunityPopWindow pop;
    private View edit_pop_view;
    private PopupWindow edit_pop;
    private LinearLayout edit_pop_ll1, edit_pop_ll2, edit_pop_ll3;
    private View pop_view;
    private PopupWindow selectionPop;
    private LinearLayout content_ll;
    private LinearLayout content_cancel_ll;
    private ScrollView sv;
    private RelativeLayout selection_1, selection_2, selection_3, selection_4, selection_5, selection_6, selection_7;
    private TextView left_1, left_2, left_3, left_4, left_5, left_6, left_7;
    private EventAutoNextLineLinearlayout center_1_ll, center_2_ll, center_3_ll, center_4_ll, center_5_ll, center_6_ll, center_7_ll;
    private TextView selection_ok;
    private ImageView right_1, right_2, right_3, right_4, right_5, right_6, right_7;
    private LinearLayout selection_for_event;
    private ImageView post_iv;
    private boolean isPublishHelp;
    private String eventSign = "";
    private String eventVoteSign;
    /**
     * Becomes "1" or "2" only through setTypes or the filter confirm; any value but "0" also adds
     * the date and state filters to the list URL.
     */
    private String is_activity = "0"; //是否只查看活动 0是不限 1是活动 2是投票
    private String distance = "";// 距离 10公里以内  5公里以内  1km以内
    private String type_id = "";// 活动类型
    private String charge_type = "0";// 是否收费
    private String date_search = "0" ;// 收索时间范围  0不限   1今天    2近一周   3近一个月
    private String time_status = "0"; // 活动状态 0不限    1即将开始   2进行中  3已结束
    private String multi_radio = "";// 是否多选   1是单选   2是多选
	/**
	 * Title drop-down choice: 0 adds no flag, 1 adds is_hot=1, 2 adds is_essence=2 to the list
	 * URL.
	 */
	private int currentType = 0;
	/**
	 * Post types of the forum, split from the header's comma-separated post_type; its size decides
	 * whether filter row 1 is shown.
	 */
	private ArrayList<String> types = new ArrayList<>();
	/**
	 * Active types from the type-list request; chip i of row 3 maps to entry i-1, because chip 0
	 * is the "all" entry.
	 */
	private ArrayList<CommunityColumnBean> active_type_list;
    /**
     * Replaced by the first header parsed in setPopViewData; starts as an empty bean so the menu
     * check passes before any data arrives.
     */
    private CommunityBBSBean headerBean = new CommunityBBSBean();
    /**
     * Set in the finally block of every successful list reply; after that, onStart refreshes only
     * the forum header.
     */
    private boolean dataIsInView = false;
    private String forum_title;
	/**
	 * Committed chip index per filter row, keys 1 to 7; only the confirm button writes it, and
	 * onLoadMore reads the fields derived from it.
	 */
	HashMap<Integer, Integer> index_map = new HashMap<>();
	/**
	 * Chip index per row as tapped but not yet confirmed; setCurrentData highlights from this map,
	 * so it must hold a value for a row before that row is drawn.
	 */
	HashMap<Integer, Integer> index_map_temp = new HashMap<>();
	/**
	 * Row number to that row's expand arrow, filled in setData2PopView and used by the wrap
	 * listener in setCurrentData.
	 */
	HashMap<Integer, ImageView> right_iv = new HashMap<>();
	/**
	 * Row 1 options, rebuilt by setTypes from the forum types and the configured signs.
	 */
	ArrayList<String> list1 = new ArrayList<>();
	/**
	 * Row 2 distance chips; the confirm handler maps chip indexes 1, 2 and 3 to distance values
	 * "1", "5" and "10".
	 */
	ArrayList<String> list2 = new ArrayList<String>() {{
		add("不限");
		add("1km");
		add("5km");
		add("10km");
	}};
	/**
	 * Row 3 options, filled by getActiveType with "全部" followed by the fetched type names.
	 */
	ArrayList<String> list3 = new ArrayList<>();
	/**
	 * Row 4 charge chips; the confirm handler sends charge_type "2" for chip 1 and "1" for chip 2.
	 */
	ArrayList<String> list4 = new ArrayList<String>() {{
		add("不限");
		add("收费");
		add("免费");
	}};
	/**
	 * Row 5 chips; the chip index is sent unchanged as date_search, matching the 0 to 3 codes on
	 * that field.
	 */
	ArrayList<String> list5 = new ArrayList<String>() {{
		add("不限");
		add("今天");
		add("近一周");
		add("近一个月");
	}};
	/**
	 * Row 6 chips; the chip index is sent unchanged as time_status.
	 */
	ArrayList<String> list6 = new ArrayList<String>() {{
		add("不限");
		add("即将开始");
		add("进行中");
		add("已结束");
	}};
	/**
	 * Row 7 chips, shown only for votes; index 1 or 2 becomes multi_radio "1" or "2", index 0
	 * sends nothing.
	 */
	ArrayList<String> list7 = new ArrayList<String>() {{
		add("不限");
		add("单选");
		add("多选");
	}};

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(mContext);
		mContentView = inflater.inflate(R.layout.community_main_layout, null);
		// The spacer area is hidden, so the list added later sits directly under the action bar.
		Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);// 隐藏间距区域
		setContentView(mContentView);

        // The order matters: signs and flags from initModuleData drive the action bar, getViews
        // assigns post_iv before setListener uses it, and the popups exist before onStart loads
        // data.
        initModuleData();
        initBaseViews();
        initMyActionBar();
        onGetLocation();
        getViews();
        setListener();
        initPopView();

		// The filter popup is built unless both signs are empty and isPublishHelp is on; the post
		// button is visible exactly when it is built.
		if (TextUtils.isEmpty(eventSign) && TextUtils.isEmpty(eventVoteSign) && isPublishHelp){
			post_iv.setVisibility(View.GONE);
		} else {
			initSelection();
			post_iv.setVisibility(View.VISIBLE);
		}

        // Paired with the unregister in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void initModuleData() {
        // bundle and module_data are base-class fields; the forum id may be empty, and onStart
        // then loads posts without fetching the forum header.
        post_module_id = bundle.getString("id");
        isGoodPost = bundle.getBoolean("isGoodPost");
		eventSign = CommunityConstants.getEventSign(module_data);
		eventVoteSign = CommunityConstants.getEventVoteSign(module_data);
		isPublishHelp = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isPublishHelp", "0"));
    }

    private void onGetLocation(){
		// Both callbacks are empty; onLoadMore adds coordinates only when Variable.LAT and
		// Variable.LNG are both non-empty.
		LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
			@Override
			public void onReceiveLocationSuccess(BDLocation location) {
			}

			@Override
			public void onReceiveLocationFail() {
			}
		});
	}

    private void initMyActionBar() {
        if (isGoodPost) {
            actionBar.setTitle("精华帖");
        } else {
            actionBar.setTitle("热帖");
        }
		// The filter icon is added as menu id 9, which onMenuClick handles, only when an event or
		// vote sign is configured.
		if (!TextUtils.isEmpty(eventSign) || !TextUtils.isEmpty(eventVoteSign)) {
			ImageView selectionView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(20));
			params.setMargins(0, 0, Util.toDip(10), 0);
			selectionView.setLayoutParams(params);
			ThemeUtil.setBackground(mContext, selectionView, R.drawable.community_selection);
			actionBar.addMenu(9, selectionView, false);
		}

        // Picking entry 0 ("全部") puts the forum title back on the title view; any pick stores
        // currentType and reloads from offset 0.
        pop = new CommunityPopWindow(mContext, new CommunityPopWindow.CallBackInterface() {
            @Override
            public void callBack(int currentChoose) {
                if (currentChoose == 0) {
                    pop.setCurrentTitle(forum_title);
                }
				currentType = currentChoose;
                onLoadMore(listViewLayout,true);
            }
        });
        // The drop-down title view takes the place of the plain title; its color comes from
        // navBarTitleColor, white by default.
        actionBar.setTitleView(pop.initTitleView(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor","attrs/navBarTitleColor","#ffffff")));
    }

    private void setListener() {
        post_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // Tapping before any list data exists does nothing; otherwise the edit module
                // opens, gated through the login flow.
                if (postList != null || dataIsInView) {
					LoginUtil.goLoginGo2(mContext, sign, "ModCommunityStyle1Edit", null);
                }
            }
        });
    }

    private void getViews() {


        // The base class's request and failure layouts are hidden because the list layout shows
        // its own loading, empty and failure states.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
        listViewLayout.setListLoadCall(this);
        dataListAdapter = new CommunityItemViewAdapter(mContext, module_data);
        listViewLayout.setAdapter(dataListAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Loading more stays off until a successful reply returns a full page of 15 posts.
        listViewLayout.getListView().setPullLoadEnable(false);

        post_iv=(ImageView)findViewById(R.id.post_send_iv);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the flag is read again; the action bar title set in onCreate is not changed here.
        isGoodPost = bundle.getBoolean("isGoodPost");
    }

    @Override
    public void onMenuClick(int itemID, View v) {
        switch (itemID) {
			case 9:
				// Toggles the filter popup under the action bar; selectionPop is null when
				// onCreate skipped initSelection.
				if (headerBean != null) {
					if (selectionPop != null) {
						if(selectionPop != null && selectionPop.isShowing()){
							selectionPop.dismiss();
						} else {
							selectionPop.showAsDropDown(actionBar);
						}
					}
				}
				break;
			default:
				super.onMenuClick(itemID, v);
		}
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first load is posted 200 ms later. With a forum id the header is fetched first and
        // that reply starts the list load; without one, posts load directly.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(post_module_id)) {
                        getTitleDataFromDb(true);
                    } else {
                        onLoadMore(listViewLayout, true);
                    }
                }
            }, 200);
        } else {
            // Once data has been shown, returning to the screen refreshes only the header and
            // leaves the list as it is.
            if (!TextUtils.isEmpty(post_module_id)) {
                getTitleDataFromDb(false);
            }
        }
        if (mContentView != null) {
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    /**
     * Applies any cached forum header right away, then always asks the network, so the title and
     * types show even while offline.
     */
    private void getTitleDataFromDb(boolean isNeedShowData) {
        if (!TextUtils.isEmpty(post_module_id)) {
            String url = ConfigureUtils.getUrl(api_data,"bbs_forum_detail")+"&forum_id=" + post_module_id;
            DBListBean dataBean = Util.find(fdb, DBListBean.class, url);
			if (dataBean != null) {
				if (!TextUtils.isEmpty(dataBean.getData())) {
					setPopViewData(dataBean.getData(), dataBean.getSave_time() + "");
				}
			}
            getTitleData(isNeedShowData);
        }
    }

    private void getTitleData(final boolean isNeedShowData) {
        if (!TextUtils.isEmpty(post_module_id)) {
            final String url = ConfigureUtils.getUrl(api_data,"bbs_forum_detail")+"&forum_id=" + post_module_id;
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // Only a valid reply is cached under the same URL; a reply that fails
                    // validation leaves the list unloaded even when isNeedShowData is true.
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
                        Util.save(fdb, DBListBean.class, response, url);
                        setPopViewData(response, System.currentTimeMillis() + "");
                        if (isNeedShowData) {
                            onLoadMore(listViewLayout,true);
                        }
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // A toast appears only when there is no connection; the cached header is
                    // applied in every error case.
                    if (!Util.isConnected()) {
                        showToast(R.string.error_connection, 100);
                    }
                    DBListBean dataBean = Util.find(fdb, DBListBean.class, url);
                    if (dataBean != null) {
                        if (!TextUtils.isEmpty(dataBean.getData())) {
                            setPopViewData(dataBean.getData(), dataBean.getSave_time());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMore(DataListView dataListView, final boolean isRefresh) {
        final DataListAdapter adapter = dataListView.getAdapter();
        // A refresh asks from offset 0; loading more starts after the rows already held, e.g. 30
        // rows gives offset=30&count=15.
        final int offSet = isRefresh ? 0 : adapter.getCount();
		String url;
		if (isGoodPost) {
			url = ConfigureUtils.getUrl(api_data,"bbs_index_good_post") + "&offset=" + offSet + "&count=15";
		} else {
			url = ConfigureUtils.getUrl(api_data,"bbs_index_hot_post") + "&offset=" + offSet + "&count=15";
		}
        // Filter parameters are added only in event or vote mode. distance is always sent then,
        // date and state only when is_activity is not "0", and type and charge only for activities
        // ("1").
        if (!TextUtils.isEmpty(eventSign) || !TextUtils.isEmpty(eventVoteSign)) {
			url += "&distance=" + distance;
			if (!TextUtils.equals(is_activity, "0")) {
				url += "&date_search=" + date_search +"&time_status=" + time_status;
				if (TextUtils.equals(is_activity , "1")) {
					url += "&is_activity=" + is_activity +"&type_id=" +  type_id  + "&charge_type=" + charge_type;
				} else if(TextUtils.equals(is_activity , "2")) {
					url += "&is_activity=" + is_activity ;
					if (!TextUtils.isEmpty(multi_radio)) {
						url += "&multi_radio=" + multi_radio;
					}
				}
			}
		}
		if (currentType == 1) {
			url += "&is_hot=1";
		} else if (currentType == 2) {
			url += "&is_essence=2";
		}
		if (!TextUtils.isEmpty(Variable.LNG) && !TextUtils.isEmpty(Variable.LAT)) {
			url += "&baidu_latitude=" + Variable.LAT
					+ "&baidu_longitude=" + Variable.LNG;
		}
        // The full URL, filters included, is the cache key, so each filter set has its own cached
        // page. The cache is shown only on a refresh with an empty adapter, to fill the screen
        // while the request runs.
        if (isRefresh && adapter.getCount() == 0) {
            final DBListBean dataBean = Util.find(fdb, DBListBean.class, url);
            if (dataBean != null) {
                postList = null;
                try {
                    // A parse failure leaves postList null, and appendData then receives null.
                    postList = CommunityJsonParse.getModuleListData(dataBean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(postList);
                dataListView.setRefreshTime(dataBean.getSave_time());
                dataListView.showData(false);
            }
        }
		final String finalUrl = url;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response)) {
                        // Only the first page is cached, and it is also parsed for a forum header
                        // through setPopViewData.
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, finalUrl);
                            setPopViewData(response, System.currentTimeMillis() + "");
                        }
                        postList = CommunityJsonParse.getModuleListData(response);
                        if (postList != null && postList.size() != 0) {
                            if (isRefresh) {
                                adapter.clearData();
                                listViewLayout.updateRefreshTime();
                            }
                            adapter.appendData(postList);
                            listViewLayout.setRefreshTime(System.currentTimeMillis() + "");
                            // A short page ends paging: 12 posts turns load-more off, 15 leaves it
                            // on.
                            listViewLayout.getListView().setPullLoadEnable(postList.size() < 15 ? false : true);
                        } else {
                            // An empty refresh clears the list; an empty load-more keeps the rows
                            // and shows a "no more data" toast.
                            if (isRefresh) {
                                adapter.clearData();
                            } else {
                                CustomToast.showToast(mContext,
                                        Util.getString(R.string.no_more_data), 0);
                            }
                            listViewLayout.getListView().setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when validation fails or parsing throws, so the list leaves its
                    // loading state and the post button becomes usable.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The cached header is still applied under the same URL, but the list shows its
                // failure view whether or not a cache exists.
                DBListBean dataBean = Util.find(fdb, DBListBean.class, finalUrl);
				if (dataBean != null) {
					if (!TextUtils.isEmpty(dataBean.getData())) {
						setPopViewData(dataBean.getData(), dataBean.getSave_time());
					}
				}
                listViewLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });

    }

    /**
     * The parameter api_data hides the field of the same name, so inside this method the name
     * means the passed reply. Nothing happens when the reply has no header entries.
     */
    private void setPopViewData(String api_data,String save_time) {
        ArrayList<CommunityBBSBean> bbsList = CommunityJsonParse.getModuleHeaderList(api_data);
        if (bbsList != null && bbsList.size() > 0) {
            headerBean = bbsList.get(0);
            forum_title = headerBean.getTitle();
			String post_type = headerBean.getPost_type();
			types = new ArrayList<>();
			// For example, "2,3" gives types ["2","3"], "1" gives ["1"], and an empty value leaves
			// the list empty.
			if (!TextUtils.isEmpty(post_type)) {
				if (post_type.contains(",")) {
					String [] typeLists = post_type.split(",");
					for (int i = 0; i < typeLists.length; i++) {
						types.add(typeLists[i]);
					}
				} else {
					types.add(post_type);
				}
			}
			// Row 1 is rebuilt only in event or vote mode, when the filter popup has been built.
			if (!TextUtils.isEmpty(eventSign) || !TextUtils.isEmpty(eventVoteSign)){
				setTypes();
			}
			ArrayList<String> list = new ArrayList<String>();
			list.add("全部");
			list.add("热帖");
			list.add("精华帖");
            pop.setCurrentTitle(forum_title);
            pop.setList(list);
        }
    }

	private void getActiveType() {
		// Starts with the "all" chip at index 0 so chip indexes line up with active_type_list plus
		// one.
		list3.clear();
		list3.add("全部");
		active_type_list = new ArrayList<>() ;
		String url = ConfigureUtils.getUrl(api_data,"bbs_type_list") + "&category=2" ;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isValidData(mContext, response, false)) {
					active_type_list = CommunityJsonParse.getColumnData(response);
					if (active_type_list != null && active_type_list.size() > 0) {
						int size = active_type_list.size();
						for (int i = 0; i < size; i ++) {
							list3.add(active_type_list.get(i).getName());
						}
					}
				}
				// Row 3 is redrawn on success and on failure; on failure it holds only the "all"
				// chip. The redraw reads index_map_temp, which setData2PopView fills with zeros
				// right after this request is sent.
				setCurrentData(3,center_3_ll,list3,false);
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				setCurrentData(3,center_3_ll,list3,false);
			}
		});

	}

	private void setTypes() {
		list1.clear();
		// With exactly one forum type, row 1 is hidden and is_activity is fixed by that type: "2"
		// gives activity "1", "3" gives vote "2", anything else gives "0".
		if (types != null && types.size() == 1) {
			Util.setVisibility(selection_1,View.GONE);
			int type_temp = ConvertUtils.toInt(types.get(0),1);
			switch (type_temp){
				case 2:// 活动
					is_activity = "1";
					index_map_temp.put(1,1);
					break;
				case 3:// 投票
					is_activity = "2";
					index_map_temp.put(1,2);
					break;
				default:
					is_activity = "0";
					index_map_temp.put(1,0);
					break;
			}
			// list1 was cleared above, so this draws no chips but still runs the row 1 visibility
			// logic in setCurrentData for the staged choice.
			setCurrentData(1, center_1_ll, list1, false);
		} else {
			list1.add("不限");
			// With several types, each option needs both its sign and its type, e.g. types
			// ["1","3"] with only a vote sign gives [不限, 投票]. With no types, the signs alone
			// decide.
			if (types != null && types.size() > 1) {
				if (!TextUtils.isEmpty(eventSign) && types.contains("2")) {
					list1.add("活动");
				}
				if (!TextUtils.isEmpty(eventVoteSign) && types.contains("3")) {
					list1.add("投票");
				}
			} else {
				if (!TextUtils.isEmpty(eventSign)) {
					list1.add("活动");
				}
				if (!TextUtils.isEmpty(eventVoteSign)) {
					list1.add("投票");
				}
			}
			// The row resets to "不限" each time the header is parsed, but only the staged map
			// changes; index_map keeps its committed value.
			is_activity = "0";
			index_map_temp.put(1,0);
			Util.setVisibility(selection_1,View.VISIBLE);
			setCurrentData(1, center_1_ll, list1, false);
		}
	}

	@SuppressLint("InflateParams")
	private void initSelection() {
		pop_view = mLayoutInflater.inflate(R.layout.selection_layout,null);
		selection_for_event = (LinearLayout) pop_view.findViewById(R.id.selection_for_event);
		Util.setVisibility(selection_for_event,View.GONE);
		selection_1 = (RelativeLayout) pop_view.findViewById(R.id.selection_1);
		sv = (ScrollView) pop_view.findViewById(R.id.main_scroll);
		content_cancel_ll = (LinearLayout) pop_view.findViewById(R.id.content_cancel_ll);
		content_ll = (LinearLayout) pop_view.findViewById(R.id.content_ll);
		left_1 = (TextView) pop_view.findViewById(R.id.left_1);
		center_1_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_1_ll);
		right_1 = (ImageView) pop_view.findViewById(R.id.right_1);
		selection_2 = (RelativeLayout) pop_view.findViewById(R.id.selection_2);
		left_2 = (TextView) pop_view.findViewById(R.id.left_2);
		center_2_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_2_ll);
		right_2 = (ImageView) pop_view.findViewById(R.id.right_2);
		selection_3 = (RelativeLayout) pop_view.findViewById(R.id.selection_3);
		left_3 = (TextView) pop_view.findViewById(R.id.left_3);
		center_3_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_3_ll);
		right_3 = (ImageView) pop_view.findViewById(R.id.right_3);
		selection_4 = (RelativeLayout) pop_view.findViewById(R.id.selection_4);
		left_4 = (TextView) pop_view.findViewById(R.id.left_4);
		center_4_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_4_ll);
		right_4 = (ImageView) pop_view.findViewById(R.id.right_4);
		selection_5 = (RelativeLayout) pop_view.findViewById(R.id.selection_5);
		left_5 = (TextView) pop_view.findViewById(R.id.left_5);
		center_5_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_5_ll);
		right_5 = (ImageView) pop_view.findViewById(R.id.right_5);
		selection_6 = (RelativeLayout) pop_view.findViewById(R.id.selection_6);
		left_6 = (TextView) pop_view.findViewById(R.id.left_6);
		center_6_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_6_ll);
		selection_7 = (RelativeLayout) pop_view.findViewById(R.id.selection_7);
		left_7 = (TextView) pop_view.findViewById(R.id.left_7);
		center_7_ll = (EventAutoNextLineLinearlayout) pop_view.findViewById(R.id.center_7_ll);
		// Row 1 starts hidden; setTypes shows it once the forum types are known.
		Util.setVisibility(selection_1,View.GONE);
		center_1_ll.setVisibility(View.VISIBLE);
		center_2_ll.setVisibility(View.VISIBLE);
		center_3_ll.setVisibility(View.VISIBLE);
		center_4_ll.setVisibility(View.VISIBLE);
		center_5_ll.setVisibility(View.VISIBLE);
		center_6_ll.setVisibility(View.VISIBLE);
		center_7_ll.setVisibility(View.VISIBLE);
		right_6 = (ImageView) pop_view.findViewById(R.id.right_6);
		right_7 = (ImageView) pop_view.findViewById(R.id.right_7);
		selection_ok = (TextView) pop_view.findViewById(R.id.selection_ok);

		selectionPop = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		selectionPop.setContentView(pop_view);
		selectionPop.setOutsideTouchable(true);
		// Translucent backdrop; outside touches and cancel both dismiss, and the dismiss listener
		// rolls back unconfirmed chips.
		selectionPop.setBackgroundDrawable(new ColorDrawable(0x33000000));
		selectionPop.setFocusable(true);

		content_cancel_ll.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				AutoTrackerAgent.onViewClick(view);
				selectionPop.dismiss();
			}
		});
		selection_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				AutoTrackerAgent.onViewClick(view);
				// Confirm commits all seven staged indexes before turning them into request
				// fields.
				for (int k = 1 ; k < 8 ; k ++) {
					index_map.put(k,index_map_temp.get(k));
				}
				// Row 1 is read only when it is shown. Index 1 is the first real option in list1,
				// so it is worked out the same way setTypes built that list. Index 2 exists only
				// when both options were added, and the second one is always the vote.
				if (types == null || types.size() != 1) {
					switch (index_map.get(1)){
						case 1:
							if (types != null && types.size() > 1) {
								if (!TextUtils.isEmpty(eventSign) && types.contains("2")) {
									is_activity = "1";
								} else if (!TextUtils.isEmpty(eventVoteSign) && types.contains("3")) {
									is_activity = "2";
								} else {
									is_activity = "0";
								}
							} else {
								if (!TextUtils.isEmpty(eventSign)) {
									is_activity = "1";
								} else if (!TextUtils.isEmpty(eventVoteSign)) {
									is_activity = "2";
								} else {
									is_activity = "0";
								}
							}
							break;
						case 2:
							is_activity = "2";
							break;
						default:
							is_activity = "0";
							break;
					}
				}
				switch (index_map.get(2)){
					case 1:
						distance = "1";
						break;
					case 2:
						distance = "5";
						break;
					case 3:
						distance = "10";
						break;
					default:
						distance = "";
						break;
				}
				if (active_type_list != null && active_type_list.size() > 0) {
					// Chip 0 ("全部") gives index -1 and so an empty type_id; chip 2 gives
					// active_type_list.get(1).getId().
					int index = index_map.get(3) - 1;
					if (index < active_type_list.size() && index > -1) {
						type_id = active_type_list.get(index).getId();
					} else {
						type_id = "";
					}
				} else {
					type_id = "";
				}
				switch (index_map.get(4)){
					case 1:
						charge_type = "2";
						break;
					case 2:
						charge_type = "1";
						break;
					default:
						charge_type = "0";
						break;
				}
				switch (index_map.get(7)){
					case 1:
						multi_radio = "1";
						break;
					case 2:
						multi_radio = "2";
						break;
					default:
						multi_radio = "";
						break;
				}
				date_search = "" + index_map.get(5);
				time_status = "" + index_map.get(6);
				// Reloads from offset 0 with the new filters, then dismisses; the dismiss listener
				// finds no staged change to undo.
				onLoadMore(listViewLayout,true);
				selectionPop.dismiss();
			}
		});

		selectionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Any row whose staged index differs from the committed one is reset and redrawn,
				// so picks made without confirming are dropped.
				for (int k = 1 ; k < 8 ; k++) {
					if (index_map_temp.get(k) != index_map.get(k)) {
						index_map_temp.put(k, index_map.get(k));
						switch (k){
							case 1:
								setCurrentData(1, center_1_ll, list1, false);
								break;
							case 2:
								setCurrentData(2, center_2_ll, list2, false);
								break;
							case 3:
								setCurrentData(3, center_3_ll, list3, false);
								break;
							case 4:
								setCurrentData(4, center_4_ll, list4, false);
								break;
							case 5:
								setCurrentData(5, center_5_ll, list5, false);
								break;
							case 6:
								setCurrentData(6, center_6_ll, list6, false);
								break;
							case 7:
								setCurrentData(7, center_7_ll, list7, false);
								break;
						}
					}
				}
			}
		});

		// Both maps are recreated empty here; setData2PopView below fills every row with 0 before
		// setCurrentData reads them.
		index_map = new HashMap<>();
		index_map_temp = new HashMap<>();
		getActiveType();
		setData2PopView();
	}

	private void setData2PopView() {
		right_iv.put(1,right_1);
		right_iv.put(2,right_2);
		right_iv.put(3,right_3);
		right_iv.put(4,right_4);
		right_iv.put(5,right_5);
		right_iv.put(6,right_6);
		right_iv.put(7,right_7);
		index_map.put(1, 0);
		index_map.put(2, 0);
		index_map.put(3, 0);
		index_map.put(4, 0);
		index_map.put(5, 0);
		index_map.put(6, 0);
		index_map.put(7, 0);
		index_map_temp.put(1, 0);
		index_map_temp.put(2, 0);
		index_map_temp.put(3, 0);
		index_map_temp.put(4, 0);
		index_map_temp.put(5, 0);
		index_map_temp.put(6, 0);
		index_map_temp.put(7, 0);
		// Rows 1 and 3 are drawn later, by setTypes and by the type-list reply.
		setCurrentData(2, center_2_ll, list2, false);
		setCurrentData(4, center_4_ll, list4, false);
		setCurrentData(5, center_5_ll, list5, false);
		setCurrentData(6, center_6_ll, list6, false);
		setCurrentData(7, center_7_ll, list7, false);
	}

	/**
	 * Redraws one filter row as chips, highlighting the staged index for that row. showAllChild
	 * says whether the wrapping layout shows every line or only the first.
	 */
	private void setCurrentData(final int type, final EventAutoNextLineLinearlayout center_ll, final ArrayList<String> list, final boolean showAllChild) {
		if (list == null || center_ll == null){
			return;
		}
		// For row 1, the staged choice switches the sub-section. 0 hides it. 1 means the first
		// real option: with one type or an activity option available it shows the type and charge
		// rows and hides the choice row, otherwise the vote layout. Any other index is the vote
		// layout.
		if (type == 1) {
			if (index_map_temp.get(type) == 0) {
				Util.setVisibility(selection_for_event, View.GONE);
			} else {
				Util.setVisibility(selection_for_event,View.VISIBLE);
				if (index_map_temp.get(type) == 1) {
					if (types != null && types.size() == 1) {
						Util.setVisibility(selection_7,View.GONE);
						Util.setVisibility(selection_3,View.VISIBLE);
						Util.setVisibility(selection_4,View.VISIBLE);
						left_5.setText("活动时间");
						left_6.setText("活动状态");
					} else {
						if (types != null && types.size() > 1) {
							if (!TextUtils.isEmpty(eventSign) && types.contains("2")) {
								Util.setVisibility(selection_7,View.GONE);
								Util.setVisibility(selection_3,View.VISIBLE);
								Util.setVisibility(selection_4,View.VISIBLE);
								left_5.setText("活动时间");
								left_6.setText("活动状态");
							} else {
								Util.setVisibility(selection_7,View.VISIBLE);
								Util.setVisibility(selection_3,View.GONE);
								Util.setVisibility(selection_4,View.GONE);
								left_5.setText("投票时间");
								left_6.setText("投票状态");
							}
						} else {
							if (!TextUtils.isEmpty(eventSign)) {
								Util.setVisibility(selection_7,View.GONE);
								Util.setVisibility(selection_3,View.VISIBLE);
								Util.setVisibility(selection_4,View.VISIBLE);
								left_5.setText("活动时间");
								left_6.setText("活动状态");
							} else if (!TextUtils.isEmpty(eventVoteSign)) {
								Util.setVisibility(selection_7,View.VISIBLE);
								Util.setVisibility(selection_3,View.GONE);
								Util.setVisibility(selection_4,View.GONE);
								left_5.setText("投票时间");
								left_6.setText("投票状态");
							}
						}
					}
				} else {
					Util.setVisibility(selection_7,View.VISIBLE);
					Util.setVisibility(selection_3,View.GONE);
					Util.setVisibility(selection_4,View.GONE);
					left_5.setText("投票时间");
					left_6.setText("投票状态");
				}
			}
		}
		center_ll.removeAllViews();
		center_ll.setShowAllChild(showAllChild);
		// When the chips wrap past one line, the row's arrow appears pointing up or down by
		// expansion state; tapping it redraws the row with the state flipped.
		center_ll.addHasNewLineListener(new EventAutoNextLineLinearlayout.HasNewLineListener() {
			@Override
			public void hasNewLine() {
				Util.setVisibility(right_iv.get(type),View.VISIBLE);
				if (showAllChild) {
					ThemeUtil.setImageResource(mContext, right_iv.get(type), R.drawable.community_event_options_up);
				} else {
					ThemeUtil.setImageResource(mContext, right_iv.get(type), R.drawable.community_event_options_down);
				}
				right_iv.get(type).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AutoTrackerAgent.onViewClick(view);
						setCurrentData(type, center_ll, list, !showAllChild);
					}
				});
			}
		});
		int size = list.size();
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout tempView = new LinearLayout(mContext);
			tempView.setPadding(Util.dip2px(5),0,Util.dip2px(5),0);
			viewParams.gravity = Gravity.CENTER_VERTICAL;
			tempView.setLayoutParams(viewParams);
			TextView textView = Util.getNewTextView(mContext);
			textView.setPadding(Util.dip2px(5),0,Util.dip2px(5),0);
			// The index is copied so each chip's listener keeps its own position.
			int click_i = i;
			textView.setTextSize(14);
			textView.setText(list.get(i));
			// The staged chip gets a rounded white shape outlined in the module's button color,
			// with text in that color; other chips use dark grey text.
			if (index_map_temp != null && i == index_map_temp.get(type)) {
				textView.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(100, Color.WHITE, 1, CommunityConstants.getButtonBg(module_data)));
				textView.setTextColor(CommunityConstants.getButtonBg(module_data));
			} else {
				textView.setTextColor(0xff333333);
			}
			tempView.addView(textView);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AutoTrackerAgent.onViewClick(view);
					// A tap only stages the choice and redraws the row, keeping its expansion
					// state; nothing is sent until confirm.
					index_map_temp.put(type, click_i);
					setCurrentData(type, center_ll, list, showAllChild);
				}
			});
			center_ll.addView(tempView);
		}
	}

	/**
	 * Builds a full-screen popup with three entries that open the post, event and vote editors.
	 * Each passes the forum id and title with post_type "1", "2" or "3", and the event and vote
	 * editors open under their own signs.
	 */
	private void initPopView() {
        edit_pop_view = mLayoutInflater.inflate(R.layout.community_edit_type_pop, null);
        edit_pop_ll1 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit1);
        edit_pop_ll2 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit2);
        edit_pop_ll3 = (LinearLayout) edit_pop_view.findViewById(R.id.pop_edit3);
        edit_pop = new PopupWindow(mContext);
        edit_pop.setFocusable(true);
        edit_pop.setTouchable(true);
        edit_pop.setOutsideTouchable(true);
        edit_pop.setContentView(edit_pop_view);
        edit_pop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        edit_pop.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        edit_pop.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb2000000);
        edit_pop.setBackgroundDrawable(dw);
        // Any touch on the popup's root dismisses it; returning false leaves the touch unconsumed
        // so the entries still get their clicks.
        edit_pop_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (edit_pop != null && edit_pop.isShowing()) {
                    edit_pop.dismiss();
                }
                return false;
            }
        });
        edit_pop_ll1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", post_module_id);
                bundle.putString("title", forum_title);
                bundle.putString("post_type", "1");
				Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1Edit", null, bundle);
                edit_pop.dismiss();
            }
        });
		edit_pop_ll2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", post_module_id);
                bundle.putString("title", forum_title);
                bundle.putString("post_type", "2");
				Go2Util.startDetailActivity(mContext, eventSign, "ModEventStyle1Edit", null, bundle);
                edit_pop.dismiss();
            }
        });
		edit_pop_ll3.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", post_module_id);
                bundle.putString("title", forum_title);
                bundle.putString("post_type", "3");
				Go2Util.startDetailActivity(mContext, eventVoteSign, "ModEventVotingStyle1Edit", null, bundle);
                edit_pop.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);
	}
}
