/*
 * Builds one list of forums in two sections, followed forums ("bbs_care_careForum") then
 * recommended forums ("bbs_index_forum"). onLoadMore empties the shared bbsList and sends the
 * first request. Whatever its outcome, it chains to loadRecommendData, which appends the second
 * section and then replaces the adapter's rows with bbsList. A section only gets a header bean
 * (tag "1" plus its title) when it has entries. The loadSeq counter lets callbacks from an older
 * load drop out when a newer one has started. Loads are triggered from onResume and from a tap on
 * the failure layout.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.CommunityBBSListAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

public class CommunityBBSAttentionActivity extends BaseSimpleActivity implements DataLoadListener {

	private ListViewLayout listViewLayout;
	private CommunityBBSListAdapter adapter;
	/**
	 * A single accumulator shared by both requests of one load. It is cleared at the start of
	 * onLoadMore and handed whole to the adapter at the end.
	 */
	ArrayList<CommunityBBSBean> bbsList = new ArrayList<>();
	/**
	 * Example: load 1 takes seq 1, then a resume starts load 2 (seq 2) before load 1 answers. Load
	 * 1's callbacks compare 1 with 2 and return, so its rows never mix into load 2's list.
	 */
	private int loadSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.main_layout, null);
		setContentView(view);
		initBaseViews();
		initView(view);
		setListener();
	}

	private void setListener() {
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				// Retries through the list layout, which was given this activity as its load
				// callback in initView.
				listViewLayout.onLoadMore();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate. The Handler is created on
		// the main thread here, so the reload runs there 300 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listViewLayout.onLoadMore();
			}
		}, 300);
	}

	@SuppressLint("NewApi")
	private void initView(View parent) {
		Util.setVisibility(mRequestLayout, View.GONE);
		Util.setVisibility(mLoadingFailureLayout, View.GONE);

		listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0f), Util.toDip(0f),
				true, module_data);
		listViewLayout.setDividerPadding(Util.toDip(1f));
		listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
				"attrs/listBackground", "#ffffff"));
		listViewLayout.setListLoadCall(this);
		adapter = new CommunityBBSListAdapter(mContext, sign, module_data, false);
		listViewLayout.setAdapter(adapter);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		listViewLayout.setPullLoadEnable(false);
		((ViewGroup) parent).addView(listViewLayout, 0);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("关注版块");
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean clearData) {
		// The list is emptied even when offline. The adapter is left untouched in that case, so
		// its old rows stay visible.
		bbsList.clear();
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
			return;
		}
		final DataListAdapter adapter = xListLayout.getAdapter();
		if (adapter == null) {
			return;
		}
		// Only onLoadMore advances the counter; loadRecommendData reuses the value for the same
		// load.
		final int seq = ++loadSeq;
		String url = ConfigureUtils.getUrl(api_data, "bbs_care_careForum");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (seq != loadSeq) {
					return;
				}
				// The finally block chains to the recommended request even when validation fails
				// or parsing throws.
				try {
					if (ValidateHelper.isValidData(mActivity, response)) {
						ArrayList<CommunityBBSBean> list = CommunityJsonParse
								.getBBSBeanList(response);
						CommunityBBSBean bbs = new CommunityBBSBean();
						bbs.setTag("1");
						bbs.setTitle("关注版块");
						// An empty or null followed list adds neither its header nor rows, so no
						// empty section title appears.
						if (list != null && list.size() > 0) {
							bbsList.add(bbs);
							for (CommunityBBSBean bbsBean : list) {
								bbsList.add(bbsBean);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					loadRecommendData(xListLayout, adapter);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String msg) {
				if (seq != loadSeq) {
					return;
				}
				// A failed followed-forum request still loads the recommended section.
				loadRecommendData(xListLayout, adapter);
			}
		});
	}

	private void loadRecommendData(final DataListView xListLayout, final DataListAdapter adapter) {
		final int seq = loadSeq;
		String url = ConfigureUtils.getUrl(api_data, "bbs_index_forum");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (seq != loadSeq) {
					return;
				}
				try {
					// Any response, valid or not, ends the request and failure states before the
					// list is shown.
					Util.setVisibility(mRequestLayout, View.GONE);
					if (mLoadingFailureLayout.getVisibility() != View.GONE) {
						Util.setVisibility(mLoadingFailureLayout, View.GONE);
					}
					if (ValidateHelper.isValidData(mActivity, response)) {
						ArrayList<CommunityBBSBean> recommendList = CommunityJsonParse
								.getBBSBeanList(response);
						CommunityBBSBean bbs = new CommunityBBSBean();
						bbs.setTag("1");
						bbs.setTitle("推荐版块");
						if (recommendList != null && recommendList.size() > 0) {
							bbsList.add(bbs);
							for (CommunityBBSBean bbsBean : recommendList) {
								bbsList.add(bbsBean);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The adapter's contents are replaced, not added to. Example: 2 followed and 3
					// recommended forums give 7 rows: a header, 2 forums, a header, 3 forums.
					adapter.clearData();
					adapter.appendData(bbsList);
					xListLayout.updateRefreshTime();
					xListLayout.showData(true);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String msg) {
				if (seq != loadSeq) {
					return;
				}
				// On failure, only what the followed request gathered is shown, or an empty list.
				adapter.clearData();
				adapter.appendData(bbsList);
				xListLayout.updateRefreshTime();
				xListLayout.showData(true);
			}
		});
	}

}
