/*
 * Shows the detail screen of a live topic: a video player at the top plays one entry of the
 * topic's live source list, and a strip of thumbnails switches between entries. Below it, a list
 * switches between tab 0, the thread or report list, and tab 1, the comment list, and a footer
 * holds follow, like, share and report or comment buttons. onCreate reads module configuration,
 * builds the views in initHeaderView, wires clicks in setListener and then calls getDetailData.
 * The fetched topic reaches setData2View, which fills the shared fields, picks the tab and calls
 * setVideoDatas and onLoadMore. Share, report, menu and footer actions return early while spotBean
 * is still null, so they only work after detail data has arrived. record_handler drives a
 * MediaPlayer for audio clips started from list items, and two scheduled executors poll for new
 * comments and send viewing statistics.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModSpotDefaultDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotMenuBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.SpotManageCallBack;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.DialogOnClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotManageUtil;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModSpotDefaultLiveDetailActivity extends BaseSimpleActivity implements DataLoadListener, VideoPlayListener {
	/**
	 * Latest page of items for each tab, keyed by currentPostion (0 or 1). onLoadMore replaces the
	 * entry with each new page, so after a load-more it holds only the appended page, not
	 * everything shown in the adapter. clickZanAction looks up a tapped item here by its position.
	 */
	protected SparseArray<ArrayList<SpotBean>> listMap = new SparseArray<>();
	/**
	 * Live source entries of the topic, replaced on each detail load. currentPlayerIndex selects
	 * the entry being played, and more than one entry makes the thumbnail strip appear.
	 */
	protected ArrayList<SpotLiveInfo> infos;
	/**
	 * content holds the topic brief shown in the intro row and passed to the report screen. play
	 * is a text marker of the last audio action taken by record_handler.
	 */
	protected String content, play;
	protected PlayBean currentPlayBean;
	protected CloudStatisticsShareBean statisticsShareBean;
	protected int currentReportCount = 0;
	/**
	 * "1" makes new_footer the active footer; any other value uses old_footer.
	 */
	protected String spot_detail_foot_type = "";
	/**
	 * The value "0" turns should_report off in onCreate, so tab 0's footer opens the comment
	 * screen instead of the report screen.
	 */
	protected String tuwenol_should_report = "";
	/**
	 * Comma-separated footer labels from configuration. Index 0 labels tab 0 and index 1 labels
	 * tab 1. If the configured string has fewer parts, the out-of-range access is caught and a
	 * built-in label is used instead.
	 */
	protected String[] spotButtonPlaceholder;
	protected String userid, status;
	protected String username;//举报用参数
	/**
	 * setReportAuthority shows tab 0's footer only when this is true and at least one of
	 * reportDefaultStatus, !reportIsNeedPermission or hasReportAuthority holds.
	 */
	protected boolean should_report = true;
	protected boolean open_report = false;
	private boolean reportIsNeedPermission = false;//是否根据权限判断举报（评论）按钮
	protected boolean reportDefaultStatus = true;
	/**
	 * Set to true for a tab once a load for that tab has returned items.
	 */
	protected SparseArray<Boolean> dataIsInView = new SparseArray<>();
	/**
	 * Set once a poll finds comments newer than the newest loaded one. While it is true the poller
	 * sends no further requests; onLoadMore clears it when tab 1 reloads.
	 */
	protected boolean isHasLastestMessage = false;
	protected String updateTime = "";
	protected ModSpotDefaultDetailAdapter adapter;
	protected LinearLayout spot_live_detail_hor_ll;
	protected LinearLayout spot_footer_zan_layout;
	protected HorizontalScrollView spot_live_detail_hor;
	protected ImageView spot_live_detail_pic;
	protected LinearLayout spot_live_detail_videolayout_ll;
	protected LinearLayout old_footer;
	protected LinearLayout header;
	protected RelativeLayout new_footer;
	/**
	 * True when the topic's tuwenol_manage value is "1". It adds the manage entry to the menu and
	 * is passed to the adapter.
	 */
	protected boolean isManage = false;
	protected SpotBean spotBean;
	private String isShowVisitNum;
	/**
	 * Starts false when contentSortType is "0"; the sort button toggles it. While it is false, the
	 * thread request adds order_by=asc.
	 */
	protected boolean sort_positive = true;
	protected String contenSortType;
	protected String topic_id;
	String url;
	/**
	 * Selected list tab: 0 for threads or reports, 1 for comments. It drives the request URL,
	 * footer labels and swipe handling.
	 */
	protected int currentPostion = 0;
	/**
	 * Index into infos of the entry being played. The completion listener advances it by one, and
	 * setVideoDatas ignores any value outside the list.
	 */
	protected int currentPlayerIndex = 0;
	/**
	 * Default 4:3 player aspect. setVideoDatas replaces it with the entry's own ratio when both of
	 * its parts are at least 1.
	 */
	protected int ratioWidth = 4;
	protected int ratioHeight = 3;
	protected int sort_text_color;
	protected boolean isHidePlayerTitle = false;
	/**
	 * Set to -1 in onStop, so that onStart restarts statistics only when the screen comes back
	 * after being stopped.
	 */
	protected int videoState = 0;
	/**
	 * Follow state last reported by the server. The follow button sends op "ignore" when it is
	 * true and "focus" otherwise.
	 */
	protected boolean isFroWard = false;

	protected VideoPlayerBase mVideoViewLayout;
	protected RelativeLayout menu_v2_layout;
	protected LinearLayout mMenuRightLl;
	protected ImageView mMenuSortIv;
	protected TextView mMenuSortTv;
	protected ImageView mMenuRedTip;
	protected TextView mMenuTv1;
	protected TextView mMenuTv2;
	protected String liveChat;

	protected String content_title;
	protected TextView intro;
	protected TextView intro_btn;
	protected RelativeLayout intro_layout;
	protected View etvBottomLine;
	protected View mMenuRightLine;
	protected ListViewLayout listView;
	/**
	 * Poller for new comments. It is created at most once, by getLastMessage, and released in
	 * onDestroy.
	 */
	protected ScheduledExecutorService scheduledExecutorService;
	/**
	 * Statistics task. onStatisticsAction replaces it, and onStop releases it and clears the
	 * reference.
	 */
	protected ScheduledExecutorService mScheduledExecutorService;
	protected TextView spot_footer_report_tv;
	protected TextView spot_footer_comment;
	protected ImageView spot_footer_zan;
	protected ImageView spot_footer_share;
	protected ImageView spot_footer_following_iv;
	private TextView spot_detail_person;
	protected SpotMenuBean menuBean;
	protected boolean isShowBrief;
	protected String current_program_name;
	protected RelativeLayout mContentView;
	protected String isOpenShare;
	//录音播放
	protected MediaPlayer player = null;
	/**
	 * Message codes for record_handler: 0 to 3 control the audio clip player, and 4 reloads the
	 * list after a sort change.
	 */
	public static final int SORT_REFRESH = 4;
	public static final int STATE_PLAY = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_STOP = 3;


	/**
	 * 评论回调
	 */
	public static final int SPOTDETAILSCALLBACK = 112;

	/**
	 * Id 3 is the more/share button added to the action bar in onCreate when isOpenShare is "1".
	 * It opens the menu built by showMenu.
	 */
	@Override
	public void onMenuClick(int id, View v) {
		switch (id) {
			case 3:
				showMenu(isManage);
				break;
			default:
				super.onMenuClick(id, v);
				break;
		}
	}

	/**
	 * Receives audio commands from list items, because initDetailAdapter passes this handler to
	 * the adapter. msg.obj carries the clip URL and arg1 the item position, which playRecord later
	 * hands back to the adapter on completion.
	 */
	protected Handler record_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Always builds a fresh player for the URL, so any clip already playing is
				// released first inside playRecord.
				case STATE_PLAY: {
					String url = msg.obj + "";
					int position = msg.arg1;
					try {
						playRecord(url, position);
						play = "play";
					} catch (Exception e) {
					}
					break;
				}
				// Resumes the existing player when there is one. Otherwise it falls back to the
				// same path as STATE_PLAY.
				case STATE_PLAYING: {
					if (player != null) {
						player.start();
						play = "playing";
					} else {
						String url = msg.obj + "";
						int position = msg.arg1;
						try {
							playRecord(url, position);
							play = "play";
						} catch (Exception e) {
						}
					}
					break;
				}
				case STATE_PAUSE: {
					if (player != null) {
						player.pause();
						play = "pause";
					}
					break;
				}
				// A stop is done as pause plus seek to 0. The player instance is kept, so a later
				// STATE_PLAYING restarts the clip from the beginning.
				case STATE_STOP: {
					if (player != null) {
						player.pause();
						player.seekTo(0);
						play = "pause";
					}
					break;
				}
				//排序刷新
				case SORT_REFRESH:
					// Reloads the current tab from its first page with the new sort order.
					onLoadMore(listView, true);
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of steps matters here. Configuration flags are read before initHeaderView,
		// which uses spot_detail_foot_type, sort_positive and isShowVisitNum. topic_id is read
		// before getDetailData builds its URL. The praise check that initHeaderView posts runs 200
		// ms later, by which point topic_id is already set.
		super.onCreate(savedInstanceState);
		mContentView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.spot1_live_detail_layout, null);
		mContentView.setBackgroundColor(ModuleData.getListBgColor(module_data));
		setContentView(mContentView, false);
		isShowBrief = TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/isShowBrief", "0"));
		isOpenShare = ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0");
		spot_detail_foot_type = ConfigureUtils.getMultiValue(module_data, "attrs/spot_detail_foot_type", "0");
		tuwenol_should_report = ConfigureUtils.getMultiValue(module_data, "attrs/tuwenol_should_report", "1");
		sort_text_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/"
				+ "colorScheme", "#4c8fcc");
		contenSortType = ConfigureUtils.getMultiValue(module_data, "attrs/contentSortType", "0");
		open_report = TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/hasReportFunction", "0"));
		reportIsNeedPermission = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/reportIsNeedPermission", "0"), false);
		reportDefaultStatus = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/reportDefaultStatus", "1"), true);
		// With the default value, the split yields two labels, one for each tab.
		spotButtonPlaceholder = ConfigureUtils.getMultiValue(module_data, "attrs/spotButtonPlaceholder", "我要报道,我要评论").split(",");
		isShowVisitNum = ConfigureUtils.getMultiValue(module_data, "attrs/isShowVisitNum", "0");
		if (TextUtils.equals("0", contenSortType)) {
			sort_positive = false;
		}
		if (TextUtils.equals(tuwenol_should_report, "0")) {
			should_report = false;
		}
		// Adds the more/share icon under menu id 3, which onMenuClick routes to showMenu.
		if (TextUtils.equals("1", isOpenShare)) {
			ImageView share = new ImageView(mContext);
			LinearLayout.LayoutParams share_lp = new LinearLayout.LayoutParams(SizeUtils.dp2px(42), LinearLayout.LayoutParams.MATCH_PARENT);
			int padding = SizeUtils.dp2px(10);
			share.setPadding(padding, padding, padding, padding);
			share.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ThemeUtil.setImageResource(share, R.drawable.spot_detail_more);
			share.setLayoutParams(share_lp);
			actionBar.addMenu(3, share, false);
		}
		initHeaderView();
		topic_id = bundle.getString("id");
		setListener();
		getDetailData();
		// Registers for login events; onDestroy unregisters.
		LoginUtil.getInstance(mContext).register(this);

		mMenuSortTv.setTextColor(sort_text_color);
		resetSortViewAndText(mMenuSortIv, mMenuSortTv);
	}

	@Override
	protected void getModuleData() {
		super.getModuleData();
		// When true, loadVideoUrl clears the action bar title and the player title is hidden.
		isHidePlayerTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isHiddenLiveTitle", "0"));
	}

	protected void resetSortViewAndText(ImageView mMenuSortIv, TextView mMenuSortTv) {
		// The icon and label follow sort_positive. The sort button calls this method after
		// toggling the flag.
		if (sort_positive) {
			ThemeUtil.setImageResource(mMenuSortIv, R.drawable.spot_sort_up);
			mMenuSortTv.setText(R.string.spot_positive_order);
		} else {
			ThemeUtil.setImageResource(mMenuSortIv, R.drawable.spot_sort_down);
			mMenuSortTv.setText(R.string.spot_reverse_order);
		}
	}

	@Override
	protected void onPause() {
		// Pauses any audio clip through the handler and resets the adapter's play state, so list
		// items no longer show as playing while the screen is hidden. After that the video player
		// pauses.
		super.onPause();
		if (record_handler != null) {
			record_handler.sendEmptyMessage(STATE_PAUSE);
			if (adapter != null) {
				adapter.resetState();
			}
		}
		mVideoViewLayout.onPause();
	}

	@Override
	protected void onResume() {
		// For a logged-in user, this refreshes the follow state and the report permission.
		// Otherwise it clears the permission and hides the footer as needed.
		super.onResume();
		if (player != null) {
			player.stop();
		}
		if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
			checkForWard();
			getMemberGroup();
		} else {
			hasReportAuthority = false;
			setReportAuthority();
		}
		mVideoViewLayout.onResume();
		// Outside full screen, the current tab is reloaded 100 ms later. This picks up a report or
		// comment added on another screen.
		if (!mVideoViewLayout.isFull()) {
			Handler handler = Util.getHandler(mContext);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					onLoadMore(listView, true);
				}
			}, 100);
		}

		SystemBarTintUtil.StatusBarDarkMode(mActivity);
	}

	@Override
	protected void onDestroy() {
		// Stops the audio clip, then releases the video player, the login registration and the
		// comment poller.
		super.onDestroy();
		if (player != null) {
			player.stop();
			player = null;
		}
		mVideoViewLayout.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);
		if (scheduledExecutorService != null) {
			ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
		}
	}

	protected void initDetailAdapter() {
		// The adapter gets record_handler, so play and pause taps on list items arrive as STATE_*
		// messages.
		adapter = new ModSpotDefaultDetailAdapter(record_handler, mContext, module_data, api_data, sign);
	}

	protected void initHeaderView() {
		// Looks up the views, sets up the list with its adapter, then creates and attaches the
		// video player and its listeners.
		intro = (TextView) mContentView.findViewById(R.id.spot_detail_intro);
		intro_layout = (RelativeLayout) mContentView.findViewById(R.id.spot_detail_intro_layout);
		intro_btn = (TextView) mContentView.findViewById(R.id.spot_detail_intro_btn);
		intro_btn.setTextColor(ModuleData.getButtonBgColor(module_data, "#4c8fcc"));
		etvBottomLine = mContentView.findViewById(R.id.etv_bottom_line);
		listView = (ListViewLayout) mContentView.findViewById(R.id.listView);
		listView.getListView().init(0, SizeUtils.dp2px(50));
		listView.setEmptyText(Util.getString(R.string.no_data));
		listView.setEmptyTextColor("#999999");
		listView.setListLoadCall(this);
		initDetailAdapter();
		listView.setAdapter(adapter);

		spot_live_detail_videolayout_ll = (LinearLayout) mContentView.findViewById(R.id.spot_live_detail_videolayout_ll);
		spot_live_detail_pic = (ImageView) mContentView.findViewById(R.id.spot_live_detail_pic);
		spot_live_detail_hor = (HorizontalScrollView) mContentView.findViewById(R.id.spot_live_detail_hor);
		spot_live_detail_hor_ll = (LinearLayout) mContentView.findViewById(R.id.spot_live_detail_hor_ll);
		mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext, 11);
		mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).setOnVideoPlayListener(this)
				.showWithActionBar(actionBar).setAutoRoate(false).setHasFixedActionBar(false).onOrientationPortrait();
		mVideoViewLayout.setShowTitle(!isHidePlayerTitle);//设置是否隐藏标题
		// The player is created here with the default 4:3 ratio. setVideoDatas configures it again
		// for each entry.
		spot_live_detail_videolayout_ll.addView(mVideoViewLayout);
		mVideoViewLayout.setTopShareBtnVisible(false);
		// After an entry finishes, the next one plays. For example, with 3 entries, finishing
		// index 2 sets the index to 3, and setVideoDatas then returns without changing the player,
		// so playback stops after the last entry.
		mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onComplement() {
				currentPlayerIndex++;
				setVideoDatas();
			}
		});
		// Vertical full screen hides everything except the player. Leaving it restores the same
		// views as the portrait branch of onConfigurationChanged.
		mVideoViewLayout.setVideoVerticalFullListener(new VideoOrientationPortraitFullListener() {

			@Override
			public void verticalFull(boolean isFull) {
				if (isFull) {
					mVideoViewLayout.onOrientationPortrait();
					listView.setVisibility(View.GONE);
					header.setVisibility(View.GONE);
					spot_live_detail_hor.setVisibility(View.GONE);
					if (TextUtils.equals(spot_detail_foot_type, "1")) {
						new_footer.setVisibility(View.GONE);
					} else {
						old_footer.setVisibility(View.GONE);
					}
					Util.setVisibility(etvBottomLine, View.GONE);
					Util.setVisibility(intro_layout, View.GONE);
				} else {
					mVideoViewLayout.onOrientationPortrait();
					header.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					if (TextUtils.equals(spot_detail_foot_type, "1")) {
						new_footer.setVisibility(View.VISIBLE);
					} else {
						old_footer.setVisibility(View.VISIBLE);
					}
					//切换列表有数据并且返回判断是否需要显示推荐栏位
					if (infos != null && infos.size() > 1) {
						spot_live_detail_hor.setVisibility(View.VISIBLE);
					}

					if (!TextUtils.isEmpty(content)) {
						if (isShowBrief) {
							Util.setVisibility(intro_layout, View.VISIBLE);
							Util.setVisibility(etvBottomLine, View.VISIBLE);
						} else {
							Util.setVisibility(etvBottomLine, View.GONE);
							Util.setVisibility(intro_layout, View.GONE);
						}
					} else {
						Util.setVisibility(etvBottomLine, View.GONE);
						Util.setVisibility(intro_layout, View.GONE);
					}
				}
			}
		});

		menu_v2_layout = (RelativeLayout) mContentView.findViewById(R.id.menu_v2_layout);
		header = (LinearLayout) mContentView.findViewById(R.id.header);
		mMenuTv1 = (TextView) mContentView.findViewById(R.id.menu_tv1);
		mMenuTv2 = (TextView) mContentView.findViewById(R.id.menu_tv2);
		// A configured liveChat label replaces the built-in chat tab label. setData2View may
		// replace it again with the menu's chat_menu.
		liveChat = ConfigureUtils.getMultiValue(module_data, "attrs/liveChat", "");
		if (Util.isEmpty(liveChat)) {
			mMenuTv2.setText(R.string.spot_live_chat);
		} else {
			mMenuTv2.setText(liveChat);
		}
		mMenuRedTip = (ImageView) mContentView.findViewById(R.id.menu_red_tip);
		mMenuRightLine = mContentView.findViewById(R.id.menu_right_line);
		mMenuRightLl = (LinearLayout) mContentView.findViewById(R.id.menu_right_ll);
		mMenuSortTv = (TextView) mContentView.findViewById(R.id.menu_sort_tv);
		mMenuSortIv = (ImageView) mContentView.findViewById(R.id.menu_sort_iv);
		mMenuTv1.setTextColor(sort_text_color);
		mMenuTv2.setTextColor(0xff666666);

		old_footer = (LinearLayout) mContentView.findViewById(R.id.old_footer);
		new_footer = (RelativeLayout) mContentView.findViewById(R.id.new_footer);
		spot_footer_following_iv = (ImageView) mContentView.findViewById(R.id.spot_footer_following_iv);
		spot_footer_report_tv = (TextView) mContentView.findViewById(R.id.spot_footer_report_tv);
		spot_footer_report_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, Color.WHITE, 1, 0xff999999));
		spot_footer_comment = (TextView) mContentView.findViewById(R.id.spot_footer_comment);
		spot_footer_zan = (ImageView) mContentView.findViewById(R.id.spot_footer_zan);
		spot_footer_share = (ImageView) mContentView.findViewById(R.id.spot_footer_share);
		spot_footer_zan_layout = (LinearLayout) mContentView.findViewById(R.id.spot_footer_zan_layout);
		spot_detail_person = (TextView) mContentView.findViewById(R.id.spot_detail_person);
		if (TextUtils.equals("1", isShowVisitNum)) {
			spot_detail_person.setVisibility(View.VISIBLE);
		} else {
			spot_detail_person.setVisibility(View.GONE);
		}

		// Reads the local like record for this topic and user 200 ms later. If any record exists,
		// the footer like icon shows as already liked.
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				ArrayList<SpotPraiseBean> praiseItems = SpotPraiseDataUtil.getSupportDate(fdb, sign, topic_id,
						Variable.SETTING_USER_ID);
				if (praiseItems != null && praiseItems.size() > 0) {
					ThemeUtil.setImageResource(spot_footer_zan, R.drawable.spot_z2_active);
				} else {
					ThemeUtil.setImageResource(spot_footer_zan, R.drawable.spot_z2_a);
				}
			}
		}, 200);

		// The footer type chooses which footer is visible, and that footer's button gets label 0
		// from the placeholders. setReportAuthority later resets both footers according to the
		// current tab.
		if (TextUtils.equals(spot_detail_foot_type, "1")) {
			old_footer.setVisibility(View.GONE);
			try {
				spot_footer_report_tv.setText(spotButtonPlaceholder[0]);
			} catch (Exception e) {
				spot_footer_report_tv.setText("我要报道");
			}
			new_footer.setVisibility(View.VISIBLE);
		} else {
			old_footer.setVisibility(View.VISIBLE);
			new_footer.setVisibility(View.GONE);
			try {
				spot_footer_comment.setText(spotButtonPlaceholder[0]);
			} catch (Exception e1) {
				spot_footer_comment.setText("我要报道");
			}
		}

		resetSortViewAndText(mMenuSortIv, mMenuSortTv);
	}

	protected void getDetailData() {
		// Looks up the cached copy before the request. A valid response is cached under the same
		// URL and rendered. On a network error the cached copy is rendered, if there is one. A
		// response that arrives but fails validation renders nothing.
		String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + topic_id;
		final DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String s) {
				if (ValidateHelper.isHogeValidData(mContext, s, false)) {
					Util.save(fdb, DBDetailBean.class, s, url);
					setData2View(s);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String msg) {
				if (bean != null) {
					setData2View(bean.getData());
				}
			}
		});
	}

	/**
	 * 设置播放次数
	 */
	protected void setDataToClickView() {
		if (spotBean == null) {
			return;
		}
		// Counts above 10000 are shown in units of ten thousand with one decimal place and a unit
		// suffix; for example, 25000 gives 2.5. Counts from 0 to 10000 are shown as they are, and
		// negative counts leave "0".
		int count = ConvertUtils.toInt(spotBean.getClickCount());
		String person = "0";
		if (count > 10000) {
			float ps = (float) (1.0 * count / 10000);
			person = ConvertUtils.round(ps, 1) + "万";
		} else if (count >= 0) {
			person = count + "";
		}
		// Finds the number inside the formatted string and wraps only that substring in a red font
		// tag before building the Spanned. indexOf uses the first occurrence.
		String text = mContext.getResources().getString(R.string.spot6_person_num, person);
		int startIndex = text.indexOf(person);
		int len = person.length();
		int endIndex = startIndex + len;
		String post1 = text.substring(0, startIndex);
		String post3 = text.substring(endIndex, text.length());
		String post2 = text.substring(startIndex, endIndex);
		post2 = "<font color=#DF3031>" + post2 + "</font>";
		Spanned result = Html.fromHtml(post1 + post2 + post3);
		spot_detail_person.setText(result);
	}

	protected void setData2View(String data) {
		// The first parsed element is the topic itself. The refresh time is stamped even when
		// parsing gives no items.
		ArrayList<SpotBean> list = SpotJsonUtil.getSpotDetailList(data);
		listView.setRefreshTime(System.currentTimeMillis() + "");
		if (list == null || list.size() == 0) {
			return;
		} else {
			spotBean = list.get(0);
			if (spotBean == null) {
				return;
			}
			setDataToClickView();
			menuBean = spotBean.getMenuBean();
			// The menu settings decide which tabs exist. The header is hidden only when both the
			// live and chat tabs are closed.
			if (menuBean != null) {
				mMenuTv1.setVisibility(menuBean.isLive_open() ? View.VISIBLE : View.GONE);
				if (!Util.isEmpty(menuBean.getLive_menu())) {
					mMenuTv1.setText(menuBean.getLive_menu());
				}
				menu_v2_layout.setVisibility(menuBean.isChat_open() ? View.VISIBLE : View.GONE);
				if (!Util.isEmpty(menuBean.getChat_menu())) {
					mMenuTv2.setText(menuBean.getChat_menu());
				}
				header.setVisibility(!menuBean.isLive_open() && !menuBean.isChat_open() ? View.GONE : View.VISIBLE);
				// Keeps tab 1 if it is already selected. Otherwise it picks tab 0 when the live
				// tab is open, or tab 1 when only chat is open. In that case the sort control is
				// hidden because it applies only to tab 0.
				if (currentPostion != 1) {
					if (menuBean.isLive_open() && menuBean.isLive_open()) {
						currentPostion = 0;
					} else if (menuBean.isChat_open()) {
						Util.setVisibility(mMenuRightLl, View.GONE);
						Util.setVisibility(mMenuRightLine, View.GONE);
						currentPostion = 1;
					}
				}
				onLoadMore(listView, true);
				setReportAuthority();
			} else {
				header.setVisibility(View.VISIBLE);
			}
			// Builds the statistics bean from the topic and starts a new statistics task for it.
			statisticsShareBean = SpotUtil.getCloudBean(spotBean);
			onStatisticsAction();
			// Copies the topic fields that the menu, report and share actions read later.
			isManage = TextUtils.equals("1", spotBean.getTuwenol_manage());
			status = TextUtils.isEmpty(spotBean.getStatus()) ? "" : spotBean.getStatus();
			updateTime = list.get(0).getCreate_time();
			content_title = spotBean.getTitle();
			content = spotBean.getBrief();
			userid = spotBean.getUser_id();
			username = spotBean.getUsername();
			// infos is replaced, but currentPlayerIndex is kept. After a reload the same index
			// plays, or nothing changes if the new list is shorter.
			infos = list.get(0).getSpot_live_infos();
			if (!TextUtils.isEmpty(content)) {
				if (isShowBrief) {
					Util.setVisibility(intro_layout, View.VISIBLE);
					Util.setVisibility(etvBottomLine, View.VISIBLE);
					// The brief starts collapsed to one line, and intro_btn toggles it.
					intro.setMaxLines(1);
					intro.setText(getString(R.string.spot_detail_introduce) + content);
				} else {
					Util.setVisibility(etvBottomLine, View.GONE);
					Util.setVisibility(intro_layout, View.GONE);
				}
			} else {
				Util.setVisibility(etvBottomLine, View.GONE);
				Util.setVisibility(intro_layout, View.GONE);
			}
			setVideoDatas();
		}
	}

	protected void setVideoDatas() {
		//直播视频赋值
		if (infos != null && infos.size() > 0) {
			// Any index outside 0 to size-1 leaves the player as it is.
			if (currentPlayerIndex < 0 || currentPlayerIndex > infos.size() - 1) {
				return;
			}
			SpotLiveInfo spotLiveInfo = infos.get(currentPlayerIndex);
			final String url = spotLiveInfo.getUrl();
			current_program_name = infos.get(currentPlayerIndex).getName();
			currentPlayBean = new PlayBean();
			currentPlayBean.setCanplay(true);
			currentPlayBean.setId(topic_id);
			currentPlayBean.setImg(spotBean.getImgUrl());
			currentPlayBean.setTitle(spotBean.getTitle());
			currentPlayBean.setM3u8(url);
			// The entry is treated as live only when its type is exactly "live".
			currentPlayBean.setLive(!TextUtils.isEmpty(spotLiveInfo.getType()) && spotLiveInfo.getType()
					.equals("live"));//判断是不是直播，并且type要设置
			currentPlayBean.setVertical(TextUtils.equals("1", spotLiveInfo.getIs_svideo()));//判断是否竖屏全屏播放
			if (TextUtils.isEmpty(url)) {
				Util.setVisibility(spot_live_detail_pic, View.VISIBLE);
				ImageData d = spotBean.getIndexPic();
				ImageLoaderUtil.loadingImg(mContext, d != null ? d.getUrl() : "", spot_live_detail_pic);
			} else {
				Util.setVisibility(spot_live_detail_pic, View.GONE);
			}
			// The player is configured 200 ms later. The runnable reads the ratio and the audio
			// flag from infos at currentPlayerIndex when it runs, and passes along the URL
			// captured when it was posted.
			Util.getHandler(mContext).postDelayed(new Runnable() {
				@Override
				public void run() {
					ratioWidth = infos.get(currentPlayerIndex).getRatioWidth();
					ratioHeight = infos.get(currentPlayerIndex).getRatioHeight();
					// A missing or zero ratio falls back to 4:3; for example, 16:0 becomes 4:3.
					if (ratioWidth < 1 || ratioHeight < 1) {
						ratioWidth = 4;
						ratioHeight = 3;
					}

					mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
							.showWithActionBar(actionBar).setAutoRoate(false).setHasFixedActionBar(false).onOrientationPortrait();
					mVideoViewLayout.setShowTitle(!isHidePlayerTitle);//设置是否隐藏标题
					mVideoViewLayout.setTopShareBtnVisible(false);
					mVideoViewLayout.setIs_audio(infos.get(currentPlayerIndex).getIsAudio());
					loadVideoUrl(url);
				}
			}, 200);
			// The thumbnail strip is rebuilt only when there is more than one entry, so the
			// selected border follows currentPlayerIndex.
			if (infos.size() > 1) {
				updateRecommend(currentPlayerIndex);
			}
		} else {
			Util.setVisibility(spot_live_detail_hor, View.GONE);
			Util.setVisibility(spot_live_detail_pic, View.VISIBLE);
			ImageData d = spotBean.getIndexPic();
			ImageLoaderUtil.loadingImg(mContext, d != null ? d.getUrl() : "", spot_live_detail_pic);
		}

		// After layout, takes the window y position of the tab label as y_max. dispatchTouchEvent
		// uses it to block swipe tab switching for touches that start above it.
		Util.getHandler(mContext).postDelayed(new Runnable() {

			@Override
			public void run() {
				int[] location = new int[2];
				mMenuTv1.getLocationInWindow(location);
				y_max = location[1];
			}
		}, 300);
	}

	@Override
	protected void onStart() {
		// videoState is -1 only after an onStop. Statistics therefore restart on return from the
		// background, and not on the first start, before any data has loaded.
		super.onStart();
		if (videoState == -1 && statisticsShareBean != null) {
			onStatisticsAction();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks the screen as stopped, releases the statistics task and reports the disconnect
		// with the player's current position.
		mVideoViewLayout.onStop();
		videoState = -1;
		if (mScheduledExecutorService != null) {
			ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
			mScheduledExecutorService = null;
		}
		SpotUtil.onSpotLiveStatisticsDisconnet(mContext, statisticsShareBean, mVideoViewLayout.getCurrentPosition());

	}

	protected void onStatisticsAction() {
		// Releases any previous statistics task first, so that only one runs at a time.
		if (mScheduledExecutorService != null) {
			ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
		}
		mScheduledExecutorService = SpotUtil.onSpotLiveStatistic(mContext, statisticsShareBean);
	}

	protected void updateRecommend(int currentIndex) {
		// Rebuilds one thumbnail per entry and gives the selected one a red border. Tapping
		// another thumbnail switches playback to that entry.
		if (spot_live_detail_hor_ll.getChildCount() > 0) {
			spot_live_detail_hor_ll.removeAllViews();
		}
		// Each thumbnail is a third of the screen width minus 8 dp, and its height is 3/5 of its
		// width. For example, with a width of 1080 px and 8 dp as 24 px, the item is 336 px wide
		// and 336*3/5 = 201 px high.
		int itemWidth = (Variable.WIDTH / 3 - Util.dip2px(8));
		int itemHeight = itemWidth * 3 / 5;
		int size = infos.size();
		for (int i = 0; i < size; i++) {
			View recomendLayout = mLayoutInflater.inflate(R.layout.spot1_live_detail_reco_item, null);
			RelativeLayout item_rl = (RelativeLayout) recomendLayout.findViewById(R.id.item_rl);
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) item_rl.getLayoutParams();
			rp.width = itemWidth;
			rp.height = itemHeight;
			rp.setMargins(0, 0, Util.dip2px(5), 0);
			ImageView item_iv = (ImageView) recomendLayout.findViewById(R.id.item_iv);
			TextView item_tv = (TextView) recomendLayout.findViewById(R.id.item_tv);

			SpotUtil.loadImage(mContext, infos.get(i).getIndexPic(), item_iv, itemWidth, itemHeight, 0);
			item_tv.setText(TextUtils.isEmpty(infos.get(i).getName()) ? "" : infos.get(i).getName());
			final int index = i;

			if (i == currentIndex) {
				item_rl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(0, 0, 2, 0xffff0000));
			} else {
				item_rl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(0, 0, 2, 0));
			}
			item_rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					AutoTrackerAgent.onViewClick(view);
					// Tapping the entry already playing does nothing, so it does not restart.
					if (index == currentPlayerIndex) {
						return;
					}
					currentPlayerIndex = index;
					setVideoDatas();
				}
			});
			spot_live_detail_hor_ll.addView(recomendLayout);
		}
		if (spot_live_detail_hor_ll.getChildCount() > 0) {
			Util.setVisibility(spot_live_detail_hor, View.VISIBLE);
		} else {
			Util.setVisibility(spot_live_detail_hor, View.GONE);
		}
	}

	protected void setListener() {
		// Toggles the sort order and updates the icon at once. The reload goes through
		// record_handler's SORT_REFRESH message.
		mMenuRightLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				sort_positive = !sort_positive;
				resetSortViewAndText(mMenuSortIv, mMenuSortTv);
				Message msg = new Message();
				msg.what = SORT_REFRESH;
				record_handler.sendMessage(msg);
			}
		});

		spot_footer_following_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				// Without a login token, a toast is shown and the login screen opens 500 ms later.
				// The follow state is not sent. When logged in, the state changes only when
				// forWard succeeds.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					CustomToast.showToast(mContext, "请先登录", 100);
					Handler handler = Util.getHandler(mContext);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

								@Override
								public void onLoginSuccess(Context context) {
								}
							});
						}
					}, 500);
					return;
				}
				if (isFroWard) {
					forWard("ignore");
				} else {
					forWard("focus");
				}
			}
		});

		spot_footer_report_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				bottomCreate();
			}
		});

		spot_footer_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				bottomCreate();
			}
		});

		spot_footer_zan_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				// Liking needs a login. The like is skipped if a local like record for this topic
				// already exists. Id "-1" with position -1 marks a like of the whole topic rather
				// than of a list item.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					CustomToast.showToast(mContext, "需登录后才可点赞", 100);
					LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

						@Override
						public void onLoginSuccess(Context context) {
						}
					});
					return;
				}
				Handler handler = Util.getHandler(mContext);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						ArrayList<SpotPraiseBean> praiseItems = SpotPraiseDataUtil.getSupportDate(fdb, sign, topic_id,
								Variable.SETTING_USER_ID);
						if (praiseItems != null && praiseItems.size() > 0) {
							return;
						}
						clickZanAction("-1", -1, spot_footer_zan);
					}
				}, 200);
			}
		});

		spot_footer_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				// The footer share button uses the topic's share map. The menu's share action
				// builds its own content URL in shareAction.
				if (spotBean == null) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("content", spotBean.getBrief());
				bundle.putString("module", sign);
				bundle.putString("title", getShareText() + spotBean.getTitle());
				bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
				Go2Util.goShareActivity(mContext, sign, bundle, spotBean.getShareMap());
			}
		});

		mMenuTv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				// Tapping the tab that is already selected does nothing, so the list is not
				// reloaded needlessly.
				if (currentPostion == 0) {
					return;
				}
				currentPostion = 0;
				changeListLayout(currentPostion);
			}
		});

		mMenuTv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				if (currentPostion == 1) {
					return;
				}
				currentPostion = 1;
				changeListLayout(currentPostion);
			}
		});

		// The expanded flag lives in this listener instance, and each tap toggles the brief
		// between one line and all lines.
		intro_btn.setOnClickListener(new OnClickEffectiveListener() {
			boolean isExpend = false;

			@Override
			public void onClickEffective(View view) {
				isExpend = !isExpend;
				if (isExpend) {
					intro.setMaxLines(Integer.MAX_VALUE);
					intro_btn.setText("收起");
				} else {
					intro.setMaxLines(1);
					intro_btn.setText("详情");
				}
			}
		});

	}

	protected void bottomCreate() {
		// On tab 0 with reporting enabled, the report screen opens. Otherwise the comment screen
		// opens. In both cases the bundle is built first, but without a login token a toast is
		// shown, the login screen opens 500 ms later and no screen is started.
		if (spotBean == null) {
			return;
		}
		if (currentPostion == 0 && should_report) {
			Bundle bundle = new Bundle();
			bundle.putString("tid", spotBean.getId());
			bundle.putString("title", spotBean.getTitle());
			bundle.putString("t_title", spotBean.getTitle());
			bundle.putString("prefx", spotBean.getTopic_prefix());
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				CustomToast.showToast(mContext, "请先登录", 100);
				Handler handler = Util.getHandler(mContext);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						LoginUtil.getInstance(mContext).goLogin(sign, null);
					}
				}, 500);
				return;
			}
			Go2Util.startDetailActivityForResult(mContext, sign, "SpotReport", null, bundle, SPOTDETAILSCALLBACK);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("topic_id", topic_id);
			bundle.putString("thread_id", spotBean.getId());
			bundle.putBoolean("sendComment", true);
			bundle.putSerializable("statiscsBean", statisticsShareBean);
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				CustomToast.showToast(mContext, "请先登录", 100);
				Handler handler = Util.getHandler(mContext);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						LoginUtil.getInstance(mContext).goLogin(sign, null);
					}
				}, 500);
				return;
			}
			Go2Util.startDetailActivityForResult(mContext, sign, "SpotCreateComment", null, bundle, SPOTDETAILSCALLBACK);
		}
	}

	protected void clickZanAction(final String id, final int position, final ImageView mSpotItemzanImg) {
		// Id "-1" likes the whole topic; any other id adds it as thread_id to like that list item.
		// A failed request changes nothing because there is no error listener.
		String url = null;
		if (id.equals("-1")) {
			url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id;
		} else {
			url = ConfigureUtils.getUrl(api_data, "tuwenol_interact") + "&type=ding&topic_id=" + topic_id
					+ "&thread_id=" + id;
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String s) {
				if (ValidateHelper.isHogeValidData(mContext, s, false)) {
					// For item likes, the item is found in the latest page stored for the current
					// tab. A position at or beyond that page's size returns without any change.
					if (position != -1) {
						ArrayList<SpotBean> items = listMap.get(currentPostion);
						if (items == null || items.size() <= position) {
							return;
						}
						SpotBean spotDetailItem = items.get(position);
						int dingCount = 0;
						try {
							// A like count equal to the placeholder label means no likes yet, so
							// it becomes "1". Otherwise the count is parsed and incremented, so
							// "7" becomes "8", and text that cannot be parsed becomes "1". The
							// like record is saved 200 ms later under the item id.
							if (TextUtils.equals("赞", spotDetailItem.getDingCount())) {
								spotDetailItem.setDingCount("1");
								ThemeUtil.setImageResource(mContext, mSpotItemzanImg, R.drawable.spot_detail_zan_on);
								Handler handler = Util.getHandler(mContext);
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
									}
								}, 200);
							} else {
								dingCount = Integer.parseInt(spotDetailItem.getDingCount()) + 1;
								spotDetailItem.setDingCount(dingCount + "");
								ThemeUtil.setImageResource(mSpotItemzanImg, R.drawable.spot_detail_zan_on);
								Handler handler = Util.getHandler(mContext);
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										SpotPraiseDataUtil.saveSupportDate(fdb, sign, id, Variable.SETTING_USER_ID);
									}
								}, 200);
							}
						} catch (NumberFormatException e) {
							spotDetailItem.setDingCount("1");
						}
						items.set(position, spotDetailItem);
						adapter.notifyDataSetChanged();
					} else {
						// For topic likes, the icon switches to active and a record is saved under
						// topic_id. Later taps on the footer like button then return early.
						ThemeUtil.setImageResource(mSpotItemzanImg, R.drawable.spot_z2_active);
						Handler handler = Util.getHandler(mContext);
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								SpotPraiseDataUtil.saveSupportDate(fdb, sign, topic_id, Variable.SETTING_USER_ID);
							}
						}, 200);
					}
				}
			}
		}, null);
	}

	protected void checkForWard() {
		// Skipped when offline. The follow flag comes from "fav" in the first object of the
		// response array. The icon is refreshed on every successful reply, even one that fails
		// validation, and then shows the previous value.
		if (!Util.isConnected()) {
			return;
		}
		String url = ConfigureUtils.getUrl(api_data, "tuwenol_check_fav") + "&topic_id=" + topic_id;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String s) {
				if (ValidateHelper.isHogeValidData(mContext, s, false)) {
					try {
						JSONArray jsonArray = new JSONArray(s);
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						String isForward = JsonUtil.parseJsonBykey(jsonObject, "fav");
						if (TextUtils.equals("1", isForward)) {
							isFroWard = true;
						} else {
							isFroWard = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (isFroWard) {
					ThemeUtil.setImageResource(spot_footer_following_iv, R.drawable.spot_following_on);
				} else {
					ThemeUtil.setImageResource(spot_footer_following_iv, R.drawable.spot_following);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String msg) {
			}
		});
	}

	protected void forWard(String type) {
		// The op is either "focus" or "ignore".
		String url = ConfigureUtils.getUrl(api_data, "tuwenol_forward") + "&op=" + type + "&topic_id="
				+ topic_id;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String s) {
				// An empty body, "[]", a pair of quotes or "null" counts as failure. The message
				// shown depends on whether the user was following.
				if (TextUtils.isEmpty(s) || s.equals("[]") || s.equals("\"\"") || s.equalsIgnoreCase("null")) {
					String msg = isFroWard ? "取消跟踪失败" : "跟踪失败";
					showToast(msg, 101);
					return;
				} else if (!TextUtils.isEmpty(s) && s.contains("ErrorText")) {
					try {
						String sms = JsonUtil.parseJsonBykey(new JSONObject(s), "ErrorText");
						if (!TextUtils.isEmpty(sms)) {
							showToast(sms, 102);
						}
					} catch (JSONException e) {
					}
					return;
				} else {
					// Any other reply counts as success: the flag and the icon flip together.
					String msg = null;
					if (isFroWard) {
						isFroWard = false;
						ThemeUtil.setImageResource(spot_footer_following_iv, R.drawable.spot_following);
						msg = "已取消跟踪";
					} else {
						isFroWard = true;
						ThemeUtil.setImageResource(spot_footer_following_iv, R.drawable.spot_following_on);
						msg = "已跟踪";
					}
					showToast(msg, 102);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String s) {
				String msg = isFroWard ? "取消跟踪失败" : "跟踪失败";
				showToast(msg, 101);
			}
		});
	}

	protected void getLastMessage(final String create_time, final String topic_id) {
		// Only one poller is ever started. create_time and topic_id are fixed by the first call,
		// and later calls return because the executor already exists.
		if (scheduledExecutorService != null) {
			return;
		}
		scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				// After new comments have been found, polling sends no requests until onLoadMore
				// on tab 1 clears the flag.
				if (isHasLastestMessage) {
					return;
				}
				String url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&create_time="
						+ create_time + "&topic_id=" + topic_id;
				mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

					@Override
					public void successResponse(String s) {
						if (mMenuRedTip != null) {
							// A valid reply means newer comments exist and shows the red tip. Any
							// other reply hides it. The views are changed through runOnUiThread.
							if (ValidateHelper.isHogeValidData(mContext, s, false)) {
								isHasLastestMessage = true;
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										mMenuRedTip.setVisibility(View.VISIBLE);
									}
								});
							} else {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										mMenuRedTip.setVisibility(View.GONE);
									}
								});
							}
						}
					}
				}, null);
			}
		}, 10000);
	}

	protected void changeListLayout(int currentPostion) {

		// The active tab label takes the scheme colour. The sort control is shown only on tab 0;
		// INVISIBLE keeps its space, so the header does not shift. The footer, the permission and
		// the list are then refreshed for the new tab.
		this.currentPostion = currentPostion;
		if (this.currentPostion == 0) {
			mMenuTv1.setTextColor(sort_text_color);
			mMenuTv2.setTextColor(0xff666666);
			Util.setVisibility(mMenuRightLl, View.VISIBLE);
			Util.setVisibility(mMenuRightLine, View.VISIBLE);
		} else {
			mMenuTv1.setTextColor(0xff666666);
			mMenuTv2.setTextColor(sort_text_color);
			Util.setVisibility(mMenuRightLl, View.INVISIBLE);
			Util.setVisibility(mMenuRightLine, View.INVISIBLE);
		}

		setReportAuthority();
		getMemberGroup();
		onLoadMore(listView, true);
	}

	/***
	 * 获取评论权限列表
	 */
	private void getMemberGroup() {
		// Asks for the member group permission only when reports need permission, tab 0 is
		// selected and the user is logged in. Its reply updates hasReportAuthority and the footer.
		if (!reportIsNeedPermission) {
			return;
		}
		if (currentPostion != 0) {
			return;
		}
		if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
			return;
		}
		String url = ConfigureUtils.getUrl(api_data, "tuwenol_member_group") + "&id=" + Variable.GID;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String s) {
				hasReportAuthority = SpotJsonUtil.isHasReportAuthority(s);
				setReportAuthority();
			}
		}, null);
	}

	/**
	 * False until the member group reply grants permission. onResume resets it to false for a
	 * logged-out user.
	 */
	private boolean hasReportAuthority = false;

	private void setReportAuthority() {
		// For example, with should_report true, reportDefaultStatus false, reportIsNeedPermission
		// true and no granted authority, both footers are hidden on tab 0. Tab 1 always shows the
		// configured footer with label 1.
		if (currentPostion == 0) {
			if (should_report && (reportDefaultStatus || !reportIsNeedPermission || hasReportAuthority)) {
				if (TextUtils.equals(spot_detail_foot_type, "1")) {
					old_footer.setVisibility(View.GONE);
					new_footer.setVisibility(View.VISIBLE);
				} else {
					old_footer.setVisibility(View.VISIBLE);
					new_footer.setVisibility(View.GONE);
				}
				try {
					spot_footer_comment.setText(spotButtonPlaceholder[0]);
					spot_footer_report_tv.setText(spotButtonPlaceholder[0]);
				} catch (Exception e) {
					// If the placeholder array is too short, the fallback labels are used instead.
					spot_footer_comment.setText("我要发言");
					spot_footer_report_tv.setText("我要报道");
				}
			} else {
				old_footer.setVisibility(View.GONE);
				new_footer.setVisibility(View.GONE);
			}
		} else {
			if (TextUtils.equals(spot_detail_foot_type, "1")) {
				old_footer.setVisibility(View.GONE);
				new_footer.setVisibility(View.VISIBLE);
			} else {
				old_footer.setVisibility(View.VISIBLE);
				new_footer.setVisibility(View.GONE);
			}
			try {
				spot_footer_comment.setText(spotButtonPlaceholder[1]);
				spot_footer_report_tv.setText(spotButtonPlaceholder[1]);
			} catch (Exception e) {
				spot_footer_comment.setText("我要评论");
				spot_footer_report_tv.setText("我要评论");
			}
		}
	}

	@Override
	protected void left2Right() {
		// A gesture that started above the tab label (isHorizontalScroll) is ignored. A right
		// swipe goes back to tab 0 when the live tab is visible and tab 1 is selected. Otherwise
		// the base class handles it.
		if (isHorizontalScroll)
			return;
		if (mMenuTv1.getVisibility() == View.VISIBLE) {
			if (currentPostion != 0) {
				changeListLayout(0);
			} else {
				super.left2Right();
			}
		} else {
			super.left2Right();
		}
	}

	@Override
	protected void right2Left() {
		if (isHorizontalScroll)
			return;
		// A left swipe only moves from tab 0 to tab 1, and only when the chat tab is visible.
		if (currentPostion == 0 && menu_v2_layout.getVisibility() == View.VISIBLE) {
			changeListLayout(1);
		}
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		// The URL is kept in the url field. Tab 0 loads threads, with order_by=asc added when
		// sort_positive is false, and tab 1 loads comments.
		if (currentPostion == 0) {
			url = ConfigureUtils.getUrl(api_data, "tuwenol_thread") + "&topic_id=" + topic_id;
			if (!sort_positive) {
				url += "&order_by=asc";
			}
		} else {
			url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&topic_id=" + topic_id;
		}
		if (!isRefresh) {
			// Paging uses the adapter's item count as the offset; for example, with 20 items
			// loaded the request adds offset=20.
			url += "&offset=" + adapter.getCount();
		}
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String s) {
				try {
					ArrayList<SpotBean> array = new ArrayList<SpotBean>();
					listView.setVisibility(View.VISIBLE);
					if (ValidateHelper.isHogeValidData(mContext, s, false)) {
						array = SpotJsonUtil.getSpotDetailList(s);
						if (array != null && array.size() > 0) {
							// A refresh stamps the update time and clears the adapter before
							// appending, so the list is replaced rather than extended.
							if (isRefresh) {
								updateTime = array.get(0).getCreate_time();
								xListLayout.setRefreshTime(System.currentTimeMillis() + "");
								if (adapter.getCount() > 0) {
									adapter.clearData();
								}
							}
							adapter.appendData(array);
							listMap.put(currentPostion, array);
							dataIsInView.put(currentPostion, true);
							adapter.setData(isManage, topic_id, currentPostion);
							// Loading tab 1 hides the red tip and starts polling for comments
							// newer than the first item returned.
							if (currentPostion == 1) {
								isHasLastestMessage = false;
								mMenuRedTip.setVisibility(View.GONE);
								SpotBean spotDetailItem = array.get(0);
								if (spotDetailItem != null) {
									getLastMessage(spotDetailItem.getCreate_time(), spotBean.getId());
								}
							}
						} else {
							// A refresh that returns no items or fails validation empties the
							// list.
							if (isRefresh && adapter.getCount() > 0) {
								adapter.clearData();
							}
						}
					} else {
						if (isRefresh && adapter.getCount() > 0) {
							adapter.clearData();
						}
					}
					// Load-more stays enabled only when the page held at least 5 items; 5 enables
					// it and 4 disables it.
					xListLayout.setPullLoadEnable(array.size() >= 5 ? true : false);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The list leaves its loading state even when parsing throws.
					xListLayout.showData(true);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String msg) {
				listView.showFailure();
			}
		});
	}

	@Override
	protected boolean notchAuto() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result with this request code, from either the report or the comment screen, reloads
		// the topic.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SPOTDETAILSCALLBACK: {
				getDetailData();
				break;
			}
		}
	}

	protected void playRecord(final String url, final int position) throws Exception {
		// An empty URL leaves the current player untouched. Otherwise the previous player is
		// released, so only one clip plays at a time.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		player = new MediaPlayer();
		player.reset();
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// The prepared callback starts playback only if this player is still the current
				// one, so a clip that has been replaced never starts.
				if (mp == player) {
					player.start();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// When a clip ends, the adapter is told to reset the play state of the item that
				// started it.
				if (adapter != null) {
					adapter.setPlayState(position);
				}
			}
		});
	}

	protected void showMenu(boolean isManage) {
		// The entries depend on isManage, on share being available (isOpenShare "1" and status
		// "1") and on open_report. A non-manager with share but no report goes straight to
		// shareAction, and one with neither gets no menu. onDialogClick re-checks the same
		// conditions to map an index to an action, so the item order and the switch must change
		// together. For example, a manager with share off and report on gets manage and report,
		// and index 1 reports.
		if (spotBean == null) {
			return;
		}
		String[] items = null;
		boolean returne = false;
		if (isManage) {
			if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
				items = open_report ? new String[]{"管理", "分享", "举报"} : new String[] { "管理", "分享" };
			} else {
				items = open_report ? new String[]{"管理", "举报"} : new String[] { "管理" };
			}
		} else {
			if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
				if (open_report) {
					items = new String[]{"分享", "举报"};
				} else {
					returne = true;
				}
			} else {
				if (open_report) {
					items = new String[]{"举报"};
				} else {
					return;
				}
			}
		}
		if (returne) {
			if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
				shareAction();
			}
			return;
		}
		DialogUtil.showMoreDialog(mContext, items, new DialogOnClickListener() {

			@Override
			public void onDialogClick(int selectIndex) {
				if (isManage) {
					switch (selectIndex) {
						case 0:
							manageMenu(status, topic_id);
							break;
						case 1:
							if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
								shareAction();
							} else {
								if (open_report) {
									report(topic_id);
								}
							}
							break;
						case 2:
							if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1") && open_report) {
								report(topic_id);
							}
							break;
					}
				} else {
					switch (selectIndex) {
						case 0:
							if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1")) {
								shareAction();
							} else {
								if (open_report) {
									report(topic_id);
								}
							}
							break;
						case 1:
							if (TextUtils.equals(isOpenShare, "1") && TextUtils.equals(status, "1") && open_report) {
								report(topic_id);
							}
							break;
						default:
							break;
					}
				}
			}

			// Opens the report screen with the topic id, title, brief and author.
			private void report(String id) {
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putString("content_title", content_title);
				bundle.putString("content", content);
				bundle.putString("userid", userid);
				bundle.putString("username", username);
				Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateReport", null), "", "", bundle);
			}
		});
	}

	protected void shareAction() {
		// The content URL is preferred over the share URL. The link parameters are added with "&"
		// when the URL already has a query and with "?" otherwise.
		if (spotBean == null || (spotBean.getShare_url() == null && spotBean.getContent_url() == null)) {
			return;
		}
		String url = TextUtils.isEmpty(spotBean.getContent_url()) ? spotBean.getShare_url() : spotBean.getContent_url();
		if (url == null) {
			return;
		}
		String url_last = "";
		url_last = url.contains("?") ? "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id : "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
		String pic_url_temp = "";
		try {
			if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
				pic_url_temp = spotBean.getIndexPic().url;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Bundle bundle = new Bundle();
		bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
		bundle.putString("title", getShareText() + spotBean.getTitle());
		bundle.putString("content_url", url + url_last);
		// The index picture URL is requested at 640 by 480 dp. It stays empty when the topic has
		// no picture.
		String pic_url = Util.getImageUrlByWidthHeight(pic_url_temp, SizeUtils.dp2px(640), SizeUtils.dp2px(480));
		bundle.putString("pic_url", pic_url);
		bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
		if (spotBean.getShareBean() != null) {
			bundle.putSerializable("mxushare_bean", spotBean.getShareBean());
		}
		Go2Util.goShareActivity(mContext, sign, bundle, null);
	}

	public void manageMenu(final String status, final String id) {

		String[] items = null;
		// Status "0" or "2" offers approve, which sends status=1, and status "1" offers send back,
		// which sends status=2. Any other status shows no menu.
		if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
			items = new String[]{"通过", "删除"};
		} else if (TextUtils.equals("1", status)) {
			items = new String[]{"打回", "删除"};
		} else {
			return;
		}
		DialogUtil.showMoreDialog(mContext, items, new DialogOnClickListener() {

			@Override
			public void onDialogClick(int selectIndex) {
				// The callback is stored in a static field before the request. A delete closes the
				// screen, any other op reloads the topic, and the callback is cleared after
				// success or failure.
				SpotManageUtil.MANAGE_CALLBACK = new SpotManageCallBack() {

					@Override
					public void manageSuccess(final String op) {
						super.manageSuccess(op);
						if (TextUtils.equals("delete", op)) {
							goBackFI_SR();
						} else {
							getDetailData();
						}
						clearManageCallBack();
					}

					@Override
					public void manageFailed() {
						super.manageFailed();
						clearManageCallBack();
					}

				};
				switch (selectIndex) {
					case 0:
						String url = ConfigureUtils.getUrl(api_data, "tuwenol_thread_audit") + "&id=" + id;
						if (TextUtils.equals("0", status) || TextUtils.equals("2", status)) {
							url += "&status=1";
						} else {
							url += "&status=2";
						}
						SpotManageUtil.doPassOrBack(mContext, url);
						break;

					case 1:
						String urlDelete = ConfigureUtils.getUrl(api_data, "tuwenol_delete") + "&id=" + id + "&type=1";
						SpotManageUtil.doDelete(mContext, urlDelete);
						break;
				}
			}
		});
	}

	@Override
	public void comment() {
	}

	/**
	 * 菜单栏的纵坐标，按下点在其上方时不触发左右滑动切换
	 */
	protected int y_max = 0;

	/**
	 * Set on every press and kept for the whole gesture. It is true when the press starts above
	 * y_max, and then the swipe handlers ignore the gesture.
	 */
	protected boolean isHorizontalScroll = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Action 0 is MotionEvent.ACTION_DOWN, so the flag is decided only when a gesture begins.
		if (ev.getAction() == 0) {
			if (ev.getRawY() < y_max) {
				isHorizontalScroll = true;
			} else {
				isHorizontalScroll = false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void loadVideoUrl(String url) {
		// The player gets its source from currentPlayBean, built in setVideoDatas. The action bar
		// shows the program name unless titles are hidden.
		mVideoViewLayout.setProgramName(current_program_name);
		if (!isHidePlayerTitle) {
			actionBar.setTitle(!TextUtils.isEmpty(current_program_name) ? current_program_name : "");//设置标题
		} else {
			actionBar.setTitle("");//设置标题
		}
		mVideoViewLayout.setPlayBean(currentPlayBean);
	}

	/**
	 * 横竖屏切换监听
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides everything but the player. Portrait restores the header, list and
		// footer, and shows the strip only for more than one entry. The brief appears only when it
		// exists and is enabled, and the visit count only when it is configured.
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mVideoViewLayout.onOrientationLandscape();
			listView.setVisibility(View.GONE);
			header.setVisibility(View.GONE);
			spot_live_detail_hor.setVisibility(View.GONE);
			spot_detail_person.setVisibility(View.GONE);
			if (TextUtils.equals(spot_detail_foot_type, "1")) {
				new_footer.setVisibility(View.GONE);
			} else {
				old_footer.setVisibility(View.GONE);
			}
			Util.setVisibility(etvBottomLine, View.GONE);
			Util.setVisibility(intro_layout, View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mVideoViewLayout.onOrientationPortrait();
			header.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			if (TextUtils.equals(spot_detail_foot_type, "1")) {
				new_footer.setVisibility(View.VISIBLE);
			} else {
				old_footer.setVisibility(View.VISIBLE);
			}
			//切换列表有数据并且返回判断是否需要显示推荐栏位
			if (infos != null && infos.size() > 1) {
				spot_live_detail_hor.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(content)) {
				if (isShowBrief) {
					Util.setVisibility(intro_layout, View.VISIBLE);
					Util.setVisibility(etvBottomLine, View.VISIBLE);
				} else {
					Util.setVisibility(etvBottomLine, View.GONE);
					Util.setVisibility(intro_layout, View.GONE);
				}
			} else {
				Util.setVisibility(etvBottomLine, View.GONE);
				Util.setVisibility(intro_layout, View.GONE);
			}
			if (TextUtils.equals("1", isShowVisitNum)) {
				spot_detail_person.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void fullScreen() {
		// Requests landscape; back() returns to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void share() {
		// In landscape, the share bundle is built here and marked as coming from full-screen
		// video. In portrait, the normal menu opens instead.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (spotBean == null || (spotBean.getShare_url() == null && spotBean.getContent_url() == null)) {
				return;
			}
			String url = TextUtils.isEmpty(spotBean.getContent_url()) ? spotBean.getShare_url() : spotBean.getContent_url();
			String url_last = "";
			url_last = url.contains("?") ? "&_hgOutLink=tuwenol/tuwenol&id=" + topic_id : "?_hgOutLink=tuwenol/tuwenol&id=" + topic_id;
			String pic_url_temp = "";
			try {
				if (spotBean.getIndexPic() != null && !TextUtils.isEmpty(spotBean.getIndexPic().getUrl())) {
					pic_url_temp = spotBean.getIndexPic().url;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Bundle bundle = new Bundle();
			bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
			bundle.putString("title", getShareText() + spotBean.getTitle());
			bundle.putString("content_url", url + url_last);
			String pic_url = Util.getImageUrlByWidthHeight(pic_url_temp, SizeUtils.dp2px(640), SizeUtils.dp2px(480));
			bundle.putString("pic_url", pic_url);
			bundle.putString("from_full_video", "1");
			bundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
			Go2Util.goShareActivity(mContext, sign, bundle, null);
		} else {
			showMenu(isManage);
		}
	}

	@Override
	public void back() {
		// In landscape, the first back returns to portrait, and only a back in portrait leaves the
		// screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			goBack();
		}
	}

	//页面退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through back(), so landscape exits full screen
		// first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected String getShareText() {
		// Prefix for share titles; empty here, so titles are just the topic title.
		return "";
	}
}
