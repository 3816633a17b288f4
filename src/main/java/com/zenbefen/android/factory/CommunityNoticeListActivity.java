/*
 * Shows a forum's header with its list of announcements. On create, the header is filled from the
 * cached forum detail if one exists and fetched otherwise. The announcement list is requested
 * separately and adds one tappable row per notice, each opening CommunityNoticeDetail. The header
 * holds the forum image, name, counts, brief, manager grid and a follow button. The button calls
 * the care or deleteCare endpoint and then fetches the header again. headerBean and is_my_care are
 * set by each header render and read by the follow action. The activity registers with LoginUtil
 * on create and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CommunityManagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityModuleNoticeBean;
import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛公告界面
 */
public class CommunityNoticeListActivity extends BaseSimpleActivity {
	private RelativeLayout module_title_layout;
	private ImageView module_title_bg_iv;
	private ImageView module_title_head_img;
	private LinearLayout module_title_content_layout;
	private TextView module_title_content_name;
	private TextView module_title_content_brief;
	private LinearLayout module_title_content_right_layout;
	private ImageView module_title_content_right_img;
	private LinearLayout module_title_content_brief_layout;
	private TextView module_title_content_brief_text1;
	private TextView module_title_content_brief_text2;

	private LinearLayout notice_main_layout;
	private LinearLayout notice_introduce_layout;
	private TextView notic_brief;
	private LinearLayout notice_ower_layout;
	private NoScrollGridView notice_ower_gridview;
	private CommunityManagerAdapter managerAdapter;
	private String forum_id;
	/**
	 * Follow state from the last rendered header, where "1" means followed. It stays null until a
	 * header renders, and while it is empty follow taps are ignored.
	 */
	private String is_my_care;
	private LinearLayout notice_ll;
	/**
	 * Starts as an empty bean so that getId is never called on null before the first header is
	 * parsed; setHeaderViewData replaces it.
	 */
	private CommunityBBSBean headerBean = new CommunityBBSBean();

	private ScrollView notice_scroll_view;
	/**
	 * Height of the header background, a quarter of the screen width: for 1080 px it is 270.
	 */
	private int title_bg_height;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_notice_brief);

		actionBar.setTitle("");
		forum_id = bundle.getString("forum_id");
		// initViews must come before the data and listener calls, which all write to or attach to
		// these views.
		initViews();
		initBaseViews();
		// When a cached header row exists it is shown and no header request is made.
		getTitleDataFromDb();
		getNoticeData();
		setListener();
		// Paired with the unregister call in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
		
	}

	/** 获取公告列表 **/
	private void getNoticeData() {
		// Offline, the announcement container is hidden; unlike the header, the list has no cached
		// fallback.
		if (!Util.isConnected()) {
			Util.setVisibility(notice_ll, View.GONE);
			return;
		}
		final String url = ConfigureUtils.getUrl(api_data, "bbs_announcement_show") + "&forum_id=" + forum_id;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String s) {
				// Each of these bodies counts as no announcements: empty, "[]", a quoted empty
				// string, or "null" in any letter case.
				if (TextUtils.isEmpty(s) || s.equals("[]") || s.equals("\"\"") || s.equalsIgnoreCase("null")) {
					Util.setVisibility(notice_ll, View.GONE);
				} else {
					// The list response goes to the parser without the ValidateHelper check used
					// for the header.
					ArrayList<CommunityModuleNoticeBean> dataList = CommunityJsonParse.getModuleNoticeData(s);
					setNoticeData(dataList);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String arg0) {
				Util.setVisibility(notice_ll, View.GONE);
			}
		});
	}

	protected void setNoticeData(ArrayList<CommunityModuleNoticeBean> dataList) {
		// Rows are added to notice_ll without clearing it first; a null list leaves the
		// container's visibility unchanged.
		if (dataList != null) {
			for (final CommunityModuleNoticeBean bean : dataList) {
				View v = LayoutInflater.from(mContext).inflate(R.layout.community_notice_view, null);
				TextView noticeTitleTV = (TextView) v.findViewById(R.id.notice_title_tv);
				// The title gets two leading spaces and the notice icon drawn at the start through
				// SpannableStringUtil.addDrawable.
				noticeTitleTV.setText(SpannableStringUtil.addDrawable(mContext, "  " + bean.getTitle(), 0,
						R.drawable.community_notice_icon, 2));
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AutoTrackerAgent.onViewClick(v);
						Bundle b = new Bundle();
						// The detail screen reads these same "id" and "forum_id" keys from its
						// bundle.
						b.putString("id", bean.getId());
						b.putString("forum_id", forum_id);
						Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityNoticeDetail", null), "", "", b);
					}
				});
				notice_ll.addView(v);
			}
			Util.setVisibility(notice_ll, View.VISIBLE);
		}
	}

	private void setListener() {
		module_title_content_right_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				// With no user token the login flow starts. With a token but no loaded follow
				// state, the tap does nothing.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					goLogin();
				} else {
					if (TextUtils.isEmpty(is_my_care)) {
						return;
					}
					addAttention();
				}
			}
		});
	}

	private void goLogin() {
		CustomToast.showToast(mContext, "请先登录", 100);
		// The login screen opens 500 ms after the toast, through a Handler on the calling thread's
		// looper; the message itself carries nothing.
		new Handler() {
			public void handleMessage(Message msg) {
				LoginUtil login = LoginUtil.getInstance(mContext);
				login.goLogin(sign, new ILoginListener() {
					@Override
					public void onLoginSuccess(Context context) {

						// After a login the header is fetched from the network again, which also
						// refreshes is_my_care.
						getTitleData();
					}

					// On cancel the context is cast to BaseSimpleActivity to go back; the cast
					// throws if it is another kind of context.
					@Override
					public void onLoginCancel(Context context) {
						((BaseSimpleActivity) context).goBack();
					}
				});
			}
		}.sendEmptyMessageDelayed(0, 500);
	}

	private void getTitleDataFromDb() {
		final String url = ConfigureUtils.getUrl(api_data, "bbs_forum_detail") + "&forum_id=" + forum_id;
		// The lookup uses the same URL string that getTitleData saves under, so both URL builders
		// must stay identical for the cache to match.
		DBListBean dbDetailBean = Util.find(fdb, DBListBean.class, url);
		// A row that exists but holds empty data neither renders nor starts a fetch.
		if (dbDetailBean != null) {
			if (!TextUtils.isEmpty(dbDetailBean.getData())) {
				setHeaderViewData(dbDetailBean.getData(), dbDetailBean.getSave_time() + "");
			}
		} else {
			getTitleData();
		}
	}

	private void initViews() {
		notice_scroll_view = (ScrollView) findViewById(R.id.notice_scroll_view);
		module_title_layout = (RelativeLayout) findViewById(R.id.module_title_layout);
		module_title_bg_iv = (ImageView) findViewById(R.id.module_title_bg_iv);
		module_title_head_img = (ImageView) findViewById(R.id.module_title_head_img);
		module_title_content_layout = (LinearLayout) findViewById(R.id.module_title_content_layout);
		module_title_content_name = (TextView) findViewById(R.id.module_title_content_name);
		module_title_content_brief = (TextView) findViewById(R.id.module_title_content_brief);
		// The one-line brief in the title area is hidden; the forum brief is shown in notic_brief
		// instead.
		Util.setVisibility(module_title_content_brief, View.GONE);
		module_title_content_brief_layout = (LinearLayout) findViewById(R.id.module_title_content_brief_layout);
		module_title_content_brief_text1 = (TextView) findViewById(R.id.module_title_content_brief_text1);
		module_title_content_brief_text2 = (TextView) findViewById(R.id.module_title_content_brief_text2);
		module_title_content_right_layout = (LinearLayout) findViewById(R.id.module_title_content_right_layout);
		module_title_content_right_img = (ImageView) findViewById(R.id.module_title_content_right_img);

		notice_main_layout = (LinearLayout) findViewById(R.id.notice_main_layout);

		notice_introduce_layout = (LinearLayout) findViewById(R.id.notice_introduce_layout);
		notic_brief = (TextView) findViewById(R.id.notic_brief);
		notice_ower_layout = (LinearLayout) findViewById(R.id.notice_ower_layout);
		notice_ower_gridview = (NoScrollGridView) findViewById(R.id.notice_ower_gridview);

		notice_ll = (LinearLayout) findViewById(R.id.notice_ll);
		// The list background comes from the module config key attrs/listBackground, with #ebebeb
		// as the default.
		notice_main_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));

		title_bg_height = (int) (Variable.WIDTH * 0.25);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)module_title_head_img.getLayoutParams();
		// The head image is a square 11% of the screen width, so 1080 px gives (int)118.8 = 118.
		layoutParams.height = (int) (Variable.WIDTH*0.11);
		layoutParams.width = (int)(Variable.WIDTH*0.11);
		module_title_head_img.setLayoutParams(layoutParams);
		layoutParams = (RelativeLayout.LayoutParams)module_title_bg_iv.getLayoutParams();
		layoutParams.height = title_bg_height;
		// The background spans the full width at title_bg_height, for example 1080 by 270.
		layoutParams.width = Variable.WIDTH;
		module_title_bg_iv.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)module_title_content_right_img.getLayoutParams();
		// The follow icon is a fixed square of Util.toDip(23) on each side.
		linearParams.height = Util.toDip(23);
		linearParams.width = Util.toDip(23);
		module_title_content_right_img.setLayoutParams(linearParams);
	}

	private void getTitleData() {
		if (!Util.isConnected()) {
			showToast(R.string.error_connection, 100);
			return;
		}
		// setHeaderViewData hides this loading view again once a header renders.
		Util.setVisibility(mRequestLayout, View.VISIBLE);
		final String url = ConfigureUtils.getUrl(api_data, "bbs_forum_detail") + "&forum_id=" + forum_id;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String s) {
				// An invalid response saves nothing and leaves the screen unchanged.
				if (!ValidateHelper.isHogeValidData(mContext, s)) {
					return;
				}
				// The forum detail is saved as a DBListBean, which getTitleDataFromDb reads
				// under the same URL.
				Util.save(fdb, DBListBean.class, s, url);
				// A fresh response is stamped with the current time in milliseconds as its save
				// time.
				setHeaderViewData(s, System.currentTimeMillis() + "");
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String arg0) {
				if (!Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
				// On error the cached header is shown if present, whether or not the device is
				// offline.
				DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
				if (dbListBean != null && !TextUtils.isEmpty(dbListBean.getData())) {
					setHeaderViewData(dbListBean.getData(), dbListBean.getSave_time());
				}
			}
		});

	}

	private void addAttention() {

		if (!Util.isConnected()) {
			showToast(R.string.error_connection, 100);
			return;
		}
		String url = "";
		// Any value other than "1" counts as not followed and calls bbs_care_care; "1" calls
		// bbs_care_deleteCare. Both send care_type=1 and the header's id as uorf_id.
		if (!TextUtils.equals(is_my_care, "1")) { // 未关注
			url = ConfigureUtils.getUrl(api_data, "bbs_care_care")
					+ "&care_type=1&uorf_id=" + headerBean.getId();
		} else {
			url = ConfigureUtils.getUrl(api_data, "bbs_care_deleteCare")
					+ "&uorf_id=" + headerBean.getId() + "&care_type=1";
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String s) {
				if (!ValidateHelper.isHogeValidData(mContext, s)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(s);
					// The response's "care" text is shown as the toast. A missing field throws
					// JSONException, which skips the credit step but still refetches the header.
					showToast(jsonObject.getString("care"), 102);
					
					// is_my_care still holds the value from before the tap, since the header is
					// only refreshed afterwards. Credit is sent only for exactly "0", so other
					// values that are not "1" follow the forum without credit.
					if(TextUtils.equals(is_my_care, "0")){ //如果是关注操作，则进行发送积分，如果是取消关注则不发送
						CCMemberCreditUtil.creditOprationWithParam("bbs_care",headerBean.getId(),null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The header is fetched again after every valid response, so the follow icon and
				// is_my_care come from the server rather than being toggled locally.
				getTitleData();
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String arg0) {
				// On error the follow state and icon stay as they were; a toast appears only when
				// offline.
				if (!Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	/* 初始化头部数据 */
	private void setHeaderViewData(String data, String saveTime) {
		// Only the first parsed header is used.
		ArrayList<CommunityBBSBean> headDataList = CommunityJsonParse.getModuleHeaderList(data);
		// A null or empty list returns early.
		if (headDataList == null || headDataList.isEmpty()) {
			return;
		}
		headerBean = headDataList.get(0);

		CommunityStyle1Util.loadImage(mContext, headerBean.getPicUrl(), module_title_head_img, (int)(Variable.WIDTH*0.11),(int)(Variable.WIDTH*0.11), R.drawable.community_module_list_default);
		CommunityStyle1Util.loadImage(mContext, headerBean.getModule_bg_url(), module_title_bg_iv, Variable.WIDTH,title_bg_height, R.drawable.community_module_header_default);
		module_title_content_name.setText(headerBean.getTitle());
		notic_brief.setText(headerBean.getBrief());
		// Empty counts for cares and posts are shown as "0".
		module_title_content_brief_text1.setText(TextUtils.isEmpty(headerBean.getCares_num()) ? "0":headerBean.getCares_num());
		module_title_content_brief_text2.setText(TextUtils.isEmpty(headerBean.getAll_post_num()) ? "0":headerBean.getAll_post_num());
		Util.setVisibility(module_title_content_layout, View.VISIBLE);

		// The value stored here is what the next follow tap checks.
		is_my_care = headerBean.getIs_my_care();
		changeAttentionState(is_my_care);

		Util.setVisibility(module_title_content_right_layout, View.VISIBLE);
		ArrayList<CommunityPeopleBean> managerData = headerBean.getManagerinfo();
		// The manager grid gets a new adapter on every render and is shown only when the list has
		// entries.
		if (managerData != null && managerData.size() > 0) {
			managerAdapter = new CommunityManagerAdapter(sign, mContext, managerData);
			notice_ower_gridview.setAdapter(managerAdapter);
			Util.setVisibility(notice_ower_layout, View.VISIBLE);
			Util.setVisibility(notice_ower_gridview, View.VISIBLE);
		} else {
			Util.setVisibility(notice_ower_layout, View.GONE);
		}
		Util.setVisibility(mRequestLayout, View.GONE);
		// The scroll view becomes visible only once a header has rendered.
		Util.setVisibility(notice_scroll_view, View.VISIBLE);
	}

	private void changeAttentionState(String is_my_care) {
		// Only "1" shows the added icon; null or any other value shows the add icon.
		if (TextUtils.equals(is_my_care, "1")) {
			ThemeUtil.setImageResource(mContext, module_title_content_right_img, R.drawable.community_module_right_added);
		} else {
			ThemeUtil.setImageResource(mContext, module_title_content_right_img, R.drawable.community_module_right_add);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);
	}

}
