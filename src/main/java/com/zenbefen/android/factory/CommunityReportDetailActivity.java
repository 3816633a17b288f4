/*
 * Shows a moderator the details of one reported forum post and lets them submit a handling result.
 * onCreate reads the post id from the bundle, binds the views, and getData fetches the report;
 * setData2View then fills the reported content, up to two complaint rows, and either an input box
 * with a "完成" action-bar button or the already saved result. Pressing that button (menu id
 * CONFIRM) runs onMenuClick, which checks connectivity and non-empty input before submitConfirm
 * sends the result and closes the page with result code 111. dataList, post_id and reason are the
 * shared state between these steps, and dispatchTouchEvent hides the keyboard when the user taps
 * outside the focused EditText.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityReportItemBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报处理页面-信息详情
 */
@SuppressLint("NewApi")
public class CommunityReportDetailActivity extends BaseSimpleActivity {

	private ScrollView report_detail_scrollview;
	// 被举报内容显示
	private LinearLayout report_detail_ll01;
	/**
	 * Shows the reported post's text, or a placeholder when it is empty.
	 */
	private TextView report_detail_reported_content;
	/**
	 * Clicking this view opens the reported post itself, as a main post or as a reply depending on
	 * post_fid.
	 */
	private TextView report_detail_reported_content_back;
	// 举报人内容显示
	private LinearLayout report_detail_content_ll;

	/**
	 * Row for the first complaint; the 02 fields below are the same row for the second complaint.
	 */
	private RelativeLayout report_detail_informants_rl01;
	private CircleImageView report_detail_informants_img01;
	private LinearLayout report_detail_informants_ll01;
	private TextView report_detail_informants_name01;
	private TextView report_detail_informants_content01;
	private TextView report_detail_informants_open_close_detail01;

	private RelativeLayout report_detail_informants_rl02;
	private CircleImageView report_detail_informants_img02;
	private LinearLayout report_detail_informants_ll02;
	private TextView report_detail_informants_name02;
	private TextView report_detail_informants_content02;
	private TextView report_detail_informants_open_close_detail02;

	/**
	 * Shown only when there are more than two complaints; it leads to the full complaint list.
	 */
	private LinearLayout report_detail_informants_more_ll;
	private TextView report_detail_informants_more_content;
	/**
	 * Shows an existing handling result; it is shown instead of report_detail_reason when the
	 * server already has one.
	 */
	private TextView report_detail_result;

	/**
	 * Input for a new handling result, read and trimmed in onMenuClick.
	 */
	private EditText report_detail_reason;

	private Button report_bottom_add;

	private FrameLayout noDataLayout;

	/**
	 * Menu id shared by initSub when the button is added, by removeMenu when a result already
	 * exists, and by onMenuClick when it is pressed.
	 */
	public final int CONFIRM = 8;
	/**
	 * Id of the reported post from the "id" bundle entry; used in both request URLs and passed on
	 * to the full complaint list.
	 */
	private String post_id;
	/**
	 * Parsed report; set in setData2View and read later by the click listeners.
	 */
	private CommunityDataBean dataList;
	/**
	 * Trimmed text from report_detail_reason, set just before submitConfirm puts it in the URL.
	 */
	private String reason = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_report_detail_layout);

		actionBar.setTitle("举报详情");

		post_id = bundle.getString("id");

		// Keeps the keyboard hidden on entry; setData2View switches to adjust-resize once input is
		// needed.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		noDataLayout = (FrameLayout) findViewById(R.id.community_no_data_layout);

		initViews();
		// initBaseViews is inherited and runs after the page views are bound, before the request
		// starts.
		initBaseViews();
		getData();
	}

	private void initViews() {
		report_detail_scrollview = (ScrollView) findViewById(R.id.report_detail_scrollview);
		report_detail_ll01 = (LinearLayout) findViewById(R.id.report_detail_ll01);
		report_detail_reported_content = (TextView) findViewById(R.id.report_detail_reported_content);
		report_detail_reported_content_back = (TextView) findViewById(R.id.report_detail_reported_content_back);

		report_detail_content_ll = (LinearLayout) findViewById(R.id.report_detail_content_ll);
		report_detail_informants_rl01 = (RelativeLayout) findViewById(R.id.report_detail_informants_rl01);
		report_detail_informants_img01 = (CircleImageView) findViewById(R.id.report_detail_informants_img01);
		report_detail_informants_ll01 = (LinearLayout) findViewById(R.id.report_detail_informants_ll01);
		report_detail_informants_name01 = (TextView) findViewById(R.id.report_detail_informants_name01);
		report_detail_informants_content01 = (TextView) findViewById(R.id.report_detail_informants_content01);
		report_detail_informants_open_close_detail01 = (TextView) findViewById(R.id.report_detail_informants_open_close_detail01);
	
		report_detail_informants_rl02 = (RelativeLayout) findViewById(R.id.report_detail_informants_rl02);
		report_detail_informants_img02 = (CircleImageView) findViewById(R.id.report_detail_informants_img02);
		report_detail_informants_ll02 = (LinearLayout) findViewById(R.id.report_detail_informants_ll02);
		report_detail_informants_name02 = (TextView) findViewById(R.id.report_detail_informants_name02);
		report_detail_informants_content02 = (TextView) findViewById(R.id.report_detail_informants_content02);
		report_detail_informants_open_close_detail02 = (TextView) findViewById(R.id.report_detail_informants_open_close_detail02);
	
		report_detail_informants_more_ll = (LinearLayout) findViewById(R.id.report_detail_informants_more_ll);
		report_detail_informants_more_content = (TextView) findViewById(R.id.report_detail_informants_more_content);
		report_detail_result = (TextView) findViewById(R.id.report_detail_result);

		report_detail_reason = (EditText) findViewById(R.id.report_detail_reason);


		// //////////布局颜色处理 START //////////
		report_detail_scrollview.setBackgroundColor(ConfigureUtils.getMultiColor(this.module_data,"attrs/listBackground",
				"#ebebeb"));
		// item 采用百分比布局
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				(int) (Variable.WIDTH * 0.15), (int) (Variable.WIDTH * 0.15));
		// Both avatars share one square params object sized at 15% of the screen width, e.g. 1080
		// px gives 162 x 162 px.
		report_detail_informants_img01.setLayoutParams(imgParams);
		report_detail_informants_img02.setLayoutParams(imgParams);

		// //////////布局颜色处理 END //////////
	}

	/**
	 * 请求网络数据
	 */
	private void getData() {
		// When offline the toast is only a notice; the request below is still made, and its error
		// callback handles the failed call.
		if (!Util.isConnected()) {
			showToast(R.string.error_connection, 100);
		}

		String url = ConfigureUtils.getUrl(api_data, "bbs_manager_compainInfo")
				+ "&post_id=" + post_id;
		// On a validated response the page is filled; otherwise the empty view replaces the scroll
		// view.
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				Util.setVisibility(mRequestLayout, View.GONE);
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					setData2View(response);
				} else {
					Util.setVisibility(noDataLayout, View.VISIBLE);
					Util.setVisibility(report_detail_scrollview, View.GONE);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String message) {
				Util.setVisibility(mRequestLayout, View.GONE);
				// Offline errors show the retryable loading-failure layout, and other errors show
				// the empty view.
				if (!Util.isConnected()) {
					showToast(R.string.error_connection, 100);
					Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
				} else {
					Util.setVisibility(noDataLayout, View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 填充数据 初始化view
	 * 
	 * @param response
	 */
	protected void setData2View(String response) {
		// A null parse result falls to the else branch at the end, which shows the empty view.
		dataList = CommunityJsonParse.getManagerReportData(response);
		if (dataList != null) {

			// 被举报内容显示 START
			if (!TextUtils.isEmpty(dataList.getContent())) {
				report_detail_reported_content
						.setText(dataList.getContent());
			} else {
				report_detail_reported_content.setText(SpannableStringUtil
						.showNoTheme(mContext));
			}

			report_detail_reported_content_back
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AutoTrackerAgent.onViewClick(v);
							Bundle bundle = new Bundle();
							bundle.putString("id", dataList.getId());
							// An empty or "0" post_fid means the reported content is a main post
							// and opens through CommunityUtil.go2Detail1; otherwise it is a reply
							// and opens the second detail page with the id in the bundle.
							if (TextUtils.isEmpty(dataList.getPost_fid())
									|| TextUtils.equals(dataList.getPost_fid(),
											"0")) {
								CommunityUtil.go2Detail1(mContext,
										dataList.getId(), sign, module_data,
										dataList.getIs_activity(),
										dataList.getSource(), "1");
							} else {

								Go2Util.goTo(
										CommunityReportDetailActivity.this.mContext,
										Go2Util.join(
												CommunityReportDetailActivity.this.sign,
												"ModCommunityStyle1NoteDetail2",
												null), "", "",bundle);
							}
						}
					});
			// 被举报内容显示 END

			if (dataList.getCompalin_arr() != null
					&& dataList.getCompalin_arr().size() > 0) {
				// Only the first two complaints are shown inline; the link counts the rest, e.g. 5
				// complaints gives "查看更多3条举报".
				if (dataList.getCompalin_arr().size() > 2) {
					// 查看更多
					report_detail_informants_more_content.setText("查看更多"
							+ (dataList.getCompalin_arr().size() - 2) + "条举报");

					report_detail_informants_more_ll
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									AutoTrackerAgent.onViewClick(v);
									Bundle bundle = new Bundle();
									bundle.putString("id", post_id);

									Go2Util.goTo(
											CommunityReportDetailActivity.this.mContext,
											Go2Util.join(
													CommunityReportDetailActivity.this.sign,
													"CommunityReportDetailM",
													null), "", "",bundle);
								}
							});

					// Both row helpers read by list index, which is safe here because the size is
					// above 2.
					setCompalin01(dataList);

					setCompalin02(dataList);

				} else {
					// 无查看更多
					Util.setVisibility(report_detail_informants_more_ll, View.GONE);
					// 设置举报人内容

					if (dataList.getCompalin_arr().size() == 2) {
						// 两个举报人
						setCompalin01(dataList);

						setCompalin02(dataList);

					} else {
						// 一个举报人内容
						Util.setVisibility(report_detail_informants_rl02, View.GONE);
						// Exactly one complaint: the second row is hidden and only index 0 is
						// read.
						setCompalin01(dataList);
					}
				}

				Util.setVisibility(report_detail_content_ll, View.VISIBLE);
			} else {
				// 举报内容为空 隐藏举报人内容所在的ll
				Util.setVisibility(report_detail_content_ll, View.GONE);
			}

			// An empty reply_content means the report is still open, so the input box and button
			// are shown; otherwise the saved result is displayed read-only.
			if (TextUtils.isEmpty(dataList.getReply_content())) {

				initSub();// 添加完成按钮
				Util.setVisibility(report_detail_reason, View.VISIBLE);
				Util.setVisibility(report_detail_result, View.GONE);

				// The keyboard is toggled open and the window resizes so the focused input stays
				// visible above it.
				getWindow()
						.setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				report_detail_reason.setFocusable(true);
				report_detail_reason.setFocusableInTouchMode(true);
				report_detail_reason.requestFocus();

				InputMethodManager m = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				report_detail_reason
						.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
								// The toast appears only when the length is exactly 200, so the
								// user is told when the limit is reached.
								if (s.length() == 200)
									CustomToast.showToast(mContext, "处理结果最多只可输入200字",
											100);
							}
						});
			} else {
				// 无提交按钮
				actionBar.removeMenu(CONFIRM);
				Util.setVisibility(report_detail_reason, View.GONE);
				Util.setVisibility(report_detail_result, View.VISIBLE);
				report_detail_result.setText(dataList.getReply_content());

			}
			Util.setVisibility(report_detail_scrollview, View.VISIBLE);
			Util.setVisibility(noDataLayout, View.GONE);
		} else {
			Util.setVisibility(noDataLayout, View.VISIBLE);
			Util.setVisibility(report_detail_scrollview, View.GONE);
		}
	}

	// 初始化完成按钮
	private void initSub() {
		TextView confirm = Util.getNewTextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Right margin of 15 dp keeps the button off the action bar's edge.
		int right = Util.dip2px(15);
		params.setMargins(0, 0, right, 0);
		confirm.setText("完成");
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		confirm.setLayoutParams(params);
		// The text color uses the module's navBarTitleColor, then the global config value, then
		// white.
		confirm.setTextColor(ConfigureUtils.getMultiColor(module_data,"attrs/navBarTitleColor",
				ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
		actionBar.addMenu(CONFIRM, confirm, false);
	}

	@Override
	public void onMenuClick(int menuID, View view) {
		super.onMenuClick(menuID, view);
		// The keyboard is hidden on any menu click, before the menu id is checked.
		Util.hideSoftInput(view);
		switch (menuID) {
		case CONFIRM:
			if (!Util.isConnected()) {
				CustomToast.showToast(mContext, R.string.no_connection, 100);
			} else {
				// Leading and trailing spaces are trimmed, so input made only of spaces counts as
				// empty and is rejected.
				reason = report_detail_reason.getText().toString().trim();
				if (TextUtils.isEmpty(reason)) {
					showToast("请输入处理结果", 0);
				} else {
					submitConfirm();
				}
			}
			break;
		}
	}

	/**
	 * 提交处理结果
	 */
	private void submitConfirm() {
		// The result is sent as a URL-encoded query parameter, so spaces and Chinese text survive
		// in the request URL.
		String url = ConfigureUtils.getUrl(api_data, "bbs_manager_replycomplain")
				+ "&post_id=" + post_id + "&content=" + Uri.encode(reason);
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// Only a response that contains "ErrorText" counts as a failure; any other
				// response, including an empty one, is treated as success.
				if (!TextUtils.isEmpty(response)
						&& response.contains("ErrorText")) {
					try {
						JSONObject obj = new JSONObject(response);
						String errorText = JsonUtil.parseJsonBykey(obj, "ErrorText");
						// A missing or empty ErrorText value falls back to the generic failure
						// message.
						if (TextUtils.isEmpty(errorText)) {
							errorText = "处理失败";
						}

						showToast(errorText, 101);
					} catch (JSONException e) {
						showToast("处理失败", 101);
					}
				} else {
					showToast("处理成功", 102);
					// Result code 111 tells the calling screen that the report was handled.
					setResult(111);
					goBackFI_SR();
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String message) {
				if (!Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				} else {
					showToast("处理失败", 101);
				}

			}
		});
	}

	/**
	 * 处理信息第一个添加的信息，相关处理默认有数据
	 * 
	 * @param dataList
	 *            实体类数据
	 */
	private void setCompalin01(final CommunityDataBean dataList) {
		// Requires at least one complaint; setData2View calls this only when the list is
		// non-empty.
		CommunityReportItemBean report01 = (CommunityReportItemBean) dataList.getCompalin_arr().get(0);
		CommunityStyle1Util.loadImage(mContext, report01.getAvatar(),
				report_detail_informants_img01, (int) (Variable.WIDTH * 0.15),
				(int) (Variable.WIDTH * 0.15), R.drawable.community_default_user_2x);
		report_detail_informants_name01
				.setText(report01.getUser_name());
		report_detail_informants_content01
				.setText(report01.getContent());
		// 设置详情按钮 和 点击事件
		if (report_detail_informants_content01
				.getMaxLines() > 1) {
			Util.setVisibility(report_detail_informants_open_close_detail01,
					View.VISIBLE);
		} else {
			Util.setVisibility(report_detail_informants_open_close_detail01,
					View.GONE);
		}

		report_detail_informants_open_close_detail01
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AutoTrackerAgent.onViewClick(v);
						// The label text is the state: "详情" expands the text to unlimited lines
						// and becomes "收回", and any other label collapses it to one line.
						if (report_detail_informants_open_close_detail01
								.getText().toString().equals("详情")) {
							report_detail_informants_content01
									.setMaxLines(Integer.MAX_VALUE);
							report_detail_informants_open_close_detail01
									.setText("收回");
						} else {
							report_detail_informants_content01
									.setMaxLines(1);
							report_detail_informants_open_close_detail01
									.setText("详情");
						}
					}
				});
	}

	/**
	 * 处理信息第二个添加的信息，相关处理默认有数据
	 * 
	 * @param dataList
	 *            实体类数据
	 */
	private void setCompalin02(final CommunityDataBean dataList) {
		// Requires at least two complaints; setData2View calls this only when the size is 2 or
		// more.
		CommunityReportItemBean report02 = (CommunityReportItemBean) dataList.getCompalin_arr()
				.get(1);
		CommunityStyle1Util.loadImage(mContext, report02.getAvatar(),
				report_detail_informants_img02, (int) (Variable.WIDTH * 0.15),
				(int) (Variable.WIDTH * 0.15), R.drawable.community_default_user_2x);
		report_detail_informants_name02
				.setText(report02.getUser_name());
		report_detail_informants_content02
				.setText(report02.getContent());

		// 设置详情按钮 和 点击事件
		if (report_detail_informants_content02
				.getMaxLines() > 1) {
			Util.setVisibility(report_detail_informants_open_close_detail02,
					View.VISIBLE);
		} else {
			Util.setVisibility(report_detail_informants_open_close_detail02,
					View.GONE);
		}

		report_detail_informants_open_close_detail02
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AutoTrackerAgent.onViewClick(v);
						// Same toggle as the first row, applied to the second complaint's text.
						if (report_detail_informants_open_close_detail02
								.getText().toString().equals("详情")) {
							report_detail_informants_content02
									.setMaxLines(Integer.MAX_VALUE);
							report_detail_informants_open_close_detail02
									.setText("收回");
						} else {
							report_detail_informants_content02
									.setMaxLines(1);
							report_detail_informants_open_close_detail02
									.setText("详情");
						}
					}
				});
	}

	// ---------------------点击空白区域，隐藏软键盘 start----------------------
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the touch-down is checked; the event is always passed on, so taps still reach their
		// target views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isShouldHideInput(View view, MotionEvent event) {
		// Returns true only when an EditText has focus and the touch lies outside it; any other
		// focused view or no focus gives false.
		if (view != null && (view instanceof EditText)) {
			int[] location = { 0, 0 };
			view.getLocationInWindow(location);
			// The edges are compared with strict inequalities, so a touch exactly on a border
			// counts as outside. For example, an EditText at (20, 300) of size 600 x 100 keeps the
			// keyboard for a touch at (50, 350) and hides it for a touch at (50, 450).
			int left = location[0], top = location[1], bottom = top
					+ view.getHeight(), right = left + view.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// 获取InputMethodManager，隐藏软键盘
	private void hideSoftInput(IBinder token) {
		// A null token, for a view not attached to a window, is skipped.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	// ---------------------点击空白区域，隐藏软键盘 end----------------------
}
