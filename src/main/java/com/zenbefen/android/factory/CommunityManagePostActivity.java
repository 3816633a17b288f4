/*
 * Runs a forum post moderation screen that lists posts filtered by forum and review status (0
 * untreated, 1 passed, 2 returned), plus per-post actions to pass, return or delete a post. The
 * current_status and current_forum_id fields are the shared filter state: every change to either
 * calls onLoadMore with a refresh, and onLoadMore builds its request from both. Two full-screen
 * popups choose the forum and the status, and a small per-row popup triggers passOrBack or a
 * delete request. onCreate must call initViews first, because that builds both popups, which
 * getColumns and setListener then use.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.CommunityProgress;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityRequestUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityManagePostActivity extends BaseSimpleActivity implements
		DataLoadListener {

	/**
	 * Divider image under the two header tabs; it is switched to a left or right variant while the
	 * matching popup is open, and restored on dismiss.
	 */
	private ImageView mPostManageLine;
	private ListViewLayout listViewLayout;
	private PostManagementAdapter postManagementAdapter;
	private ImageView mPostManageIv01, mPostManageIv02;
	private TextView mPostManageTv01, mPostManageTv02;
	private RelativeLayout mPostManageRl01, mPostManageRl02;
	private LinearLayout mPostManageLl;
	private PopupWindow pop_one, pop_two;

	private View pop_view_one, pop_view_two;
	private LinearLayout pop_one_item, pop_one_main, pop1_block;
	private GridView pop_one_grid;
	private LinearLayout pop2_main, pop2_block;
	private RelativeLayout pop2_rl1, pop2_rl2, pop2_rl3;
	private TextView pop2_tv1, pop2_tv2, pop2_tv3;
	private ImageView pop2_iv1, pop2_iv2, pop2_iv3;

	/**
	 * Review status filter sent as the status parameter; indexes pop2_left_text and
	 * pop2_right_status, so it must stay 0, 1 or 2.
	 */
	private int current_status = 0;
	/**
	 * Forum filter; while empty, no forum_id parameter is added and the request is not limited to
	 * one forum.
	 */
	private String current_forum_id;
	/**
	 * Check marks of the status popup, parallel to pop2_left_text, so index j marks status j.
	 */
	private ArrayList<ImageView> pop2_right_status = new ArrayList<ImageView>();
	private ArrayList<TextView> pop2_left_text = new ArrayList<TextView>();
	private View mContentView;
	private LayoutInflater inflater;
	/**
	 * Forum list for the first popup; replaced on each getColumns call, so it is empty (not null)
	 * while a request is pending.
	 */
	private List<CommunityBBSBean> plate;

	/**
	 * Cell outlines for the forum grid: grey for unselected, theme button color for the cell
	 * matching current_forum_id.
	 */
	private GradientDrawable selected_nor, selected_pre;

	private Dialog upLoadDialog;

	/**
	 * Stays true until the first list response completes, so onStart skips the reload on the first
	 * start and reloads on every later return.
	 */
	private boolean isFirstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		selected_nor = new GradientDrawable();
		selected_nor.setStroke(1, Color.parseColor("#8f8f8f"));
		selected_nor.setCornerRadius(4);

		selected_pre = new GradientDrawable();
		selected_pre.setStroke(1, CommunityConstants.getButtonBg(module_data));
		selected_pre.setCornerRadius(4);

		inflater = LayoutInflater.from(mContext);
		// Inflated with the shared inflater, which initViews and the adapter reuse for the popups
		// and rows.
		mContentView = inflater.inflate(R.layout.community_post_management,
				null);
		actionBar.setTitle("帖子管理");
		setContentView(mContentView);

		// Must come before getColumns and setListener, which touch pop_one, pop_two and the grid
		// created here.
		initViews();
		// The first list load happens only once this forum request succeeds or falls back to
		// cache, through setColumns and setPlateText.
		getColumns();
		setListener();
		// Paired with the unregister in onDestroy so the event bus drops this activity when it is
		// destroyed.
		EventUtil.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		EventUtil.getInstance().unregister(this);
		super.onDestroy();
	}

	/**
	 * 事件订阅
	 */
	@Override
	public void onEventMainThread(EventBean eventBean) {
		super.onEventMainThread(eventBean);
		// Reloads the first page when the bbs_sign module posts its success refresh action.
		if (EventUtil.isEvent(eventBean, "bbs_sign",
				"EVENTBUS_ACTION_SUCCESS_REFRESH")) {
			onLoadMore(listViewLayout, true);
		}
	};

	@Override
	protected void onStart() {
		// Refreshes when the user comes back from another screen, such as the post detail opened
		// from a row.
		if (!isFirstIn) {
			onLoadMore(listViewLayout, true);
		}
		super.onStart();
	}

	private void setListener() {
		mPostManageRl01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				// While no forum list is loaded the tab cannot open an empty grid, so the click
				// retries the request instead.
				if (plate != null && plate.size() > 0) {
					if (pop_one.isShowing()) {
						pop_one.dismiss();
					} else {
						ThemeUtil.setImageResource(mContext, mPostManageLine,
								R.drawable.community_l);
						ThemeUtil.setImageResource(mContext, mPostManageIv01,
								R.drawable.community_up);
						// Both popups are anchored to the header line at bottom-left with zero
						// offset; the arrow and divider images are reset by each popup's dismiss
						// listener.
						pop_one.showAtLocation(manage_line, Gravity.BOTTOM | Gravity.LEFT, 0,
								0);
					}
				} else {
					getColumns();// 再联网获取数据
				}
			}
		});
		mPostManageRl02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				if (pop_two.isShowing()) {
					pop_two.dismiss();
				} else {
					ThemeUtil.setImageResource(mContext, mPostManageLine,
							R.drawable.community_r);
					ThemeUtil.setImageResource(mContext, mPostManageIv02,
							R.drawable.community_up);
					pop_two.showAtLocation(manage_line, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
				}
			}
		});
		pop2_rl1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				// Each status row passes its index, which must match its position in
				// pop2_left_text and pop2_right_status.
				setPop2_status(0);
			}
		});
		pop2_rl2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				setPop2_status(1);
			}
		});
		pop2_rl3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				setPop2_status(2);
			}
		});

	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initViews() {
		initHeaderViews();
		listViewLayout = (ListViewLayout) findViewById(R.id.manage_listView);
		// Loading more by pull is off until a loaded page has at least 10 items (see onLoadMore).
		listViewLayout.setDividerPadding(Util.toDip(1));
		listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(
				module_data, "attrs/listBackground", "#ffffff"));
		// Makes this activity the list's load callback, so pull-to-refresh and load-more both go
		// through onLoadMore.
		listViewLayout.setListLoadCall(this);
		postManagementAdapter = new PostManagementAdapter();
		listViewLayout.setAdapter(postManagementAdapter);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		listViewLayout.setEmptyTextColor("#999999");
		listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		listViewLayout.getListView().setPullLoadEnable(false);
	}

	/**
	 * Anchor view for both header popups.
	 */
	private LinearLayout manage_line;

	private void initHeaderViews() {
		mPostManageLl = (LinearLayout) findViewById(R.id.post_manage_ll);
		mPostManageRl01 = (RelativeLayout) findViewById(R.id.post_manage_rl01);
		mPostManageTv01 = (TextView) findViewById(R.id.post_manage_tv01);
		mPostManageIv01 = (ImageView) findViewById(R.id.post_manage_iv01);
		mPostManageRl02 = (RelativeLayout) findViewById(R.id.post_manage_rl02);
		mPostManageTv02 = (TextView) findViewById(R.id.post_manage_tv02);
		mPostManageIv02 = (ImageView) findViewById(R.id.post_manage_iv02);

		manage_line = (LinearLayout) findViewById(R.id.manage_line);
		mPostManageLine = (ImageView) findViewById(R.id.post_manage_line);

		// Both popups are created here, eagerly, and reused for every later open; only the row
		// action popup is rebuilt per click.
		initPop1();
		initPop2();
	}

	private void initPop1() {
		pop_view_one = inflater.inflate(R.layout.community_post_edit_pop, null);
		pop_one_main = (LinearLayout) pop_view_one
				.findViewById(R.id.community_edit_pop_mainlayout);
		pop_one_main.setAlpha(0.5F);
		pop_one_item = (LinearLayout) pop_view_one
				.findViewById(R.id.community_edit_pop_itemlayout);
		pop_one_grid = (GridView) pop_view_one
				.findViewById(R.id.choose_plate_grid);
		pop1_block = (LinearLayout) pop_view_one.findViewById(R.id.pop1_block);
		LinearLayout.LayoutParams params = (LayoutParams) pop1_block
				.getLayoutParams();
		// Block height is the action bar height plus 15dp.
		params.height = actionBar.getActionBarHeight() + Util.dip2px(15);
		pop1_block.setLayoutParams(params);
		// Fill-parent popup over the whole screen; the semi-transparent main layout acts as a
		// backdrop.
		pop_one = new PopupWindow(pop_view_one, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);// 全屏
		pop_one.setContentView(pop_view_one);
		pop_one.setOutsideTouchable(true);
		pop_one.setFocusable(true);
		// Any touch reaching the popup root dismisses it; returning false leaves the event
		// unconsumed by this listener.
		pop_view_one.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop_one != null && pop_one.isShowing()) {
					pop_one.dismiss();
				}
				return false;
			}
		});
		// Restores the down arrow and the neutral divider whenever the forum popup closes, whether
		// by a touch, a grid pick or the tab.
		pop_one.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				ThemeUtil.setImageResource(mContext, mPostManageIv01,
						R.drawable.community_down);
				ThemeUtil.setImageResource(mContext, mPostManageLine,
						R.drawable.community_line);
			}
		});
	}

	private void initPop2() {
		pop_view_two = inflater.inflate(R.layout.community_post_manage_pop2,
				null);
		pop2_main = (LinearLayout) pop_view_two
				.findViewById(R.id.manage_state_mainlayout);
		pop2_rl1 = (RelativeLayout) pop_view_two
				.findViewById(R.id.manage_state_untreated);
		pop2_tv1 = (TextView) pop_view_two
				.findViewById(R.id.manage_state_untreated_tv);
		pop2_iv1 = (ImageView) pop_view_two
				.findViewById(R.id.manage_state_untreated_iv);
		// Highlights the untreated row by hand, because setPop2_status(0) below returns early
		// while current_status already equals 0 and would not color it.
		pop2_tv1.setTextColor(Color.parseColor("#22ade6"));
		Util.setVisibility(pop2_iv1, View.VISIBLE);

		pop2_rl2 = (RelativeLayout) pop_view_two
				.findViewById(R.id.manage_state_pass);
		pop2_tv2 = (TextView) pop_view_two
				.findViewById(R.id.manage_state_pass_tv);
		pop2_iv2 = (ImageView) pop_view_two
				.findViewById(R.id.manage_state_pass_iv);

		pop2_rl3 = (RelativeLayout) pop_view_two
				.findViewById(R.id.manage_state_back);
		pop2_tv3 = (TextView) pop_view_two
				.findViewById(R.id.manage_state_back_tv);
		pop2_iv3 = (ImageView) pop_view_two
				.findViewById(R.id.manage_state_back_iv);

		pop2_block = (LinearLayout) pop_view_two.findViewById(R.id.pop2_block);
		LinearLayout.LayoutParams params = (LayoutParams) pop2_block
				.getLayoutParams();
		params.height = actionBar.getActionBarHeight() + Util.dip2px(15);
		pop2_block.setLayoutParams(params);

		// Order here defines the status index: untreated 0, passed 1, returned 2.
		pop2_left_text.add(pop2_tv1);
		pop2_left_text.add(pop2_tv2);
		pop2_left_text.add(pop2_tv3);
		pop2_right_status.add(pop2_iv1);
		pop2_right_status.add(pop2_iv2);
		pop2_right_status.add(pop2_iv3);
		pop2_main.setAlpha(127.5F);
		pop_two = new PopupWindow(pop_view_one, Variable.WIDTH,
				Variable.HEIGHT, true);
		pop_two.setContentView(pop_view_two);
		pop_two.setOutsideTouchable(true);
		pop_two.setFocusable(true);
		// With current_status still 0 this call only returns early; the untreated highlight is set
		// above.
		setPop2_status(0);
		pop_view_two.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop_two != null && pop_two.isShowing()) {
					pop_two.dismiss();
				}
				return false;
			}
		});

		pop_two.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				ThemeUtil.setImageResource(mContext, mPostManageIv02,
						R.drawable.community_down);
				ThemeUtil.setImageResource(mContext, mPostManageLine,
						R.drawable.community_line);
			}
		});
	}

	/**
	 * Selects review status i. Choosing the status already active only closes the popup, with no
	 * reload. Otherwise it stores the status, reloads the first page, colors the chosen row blue
	 * with its check mark, resets the others to black without a mark, copies the chosen label into
	 * the second header tab, and closes the popup. For example, going from 0 to 2 reloads with
	 * status=2 and shows the returned row's label on the tab.
	 */
	private void setPop2_status(int i) {
		if (current_status == i) {
			if (pop_two != null && pop_two.isShowing()) {
				pop_two.dismiss();
			}
			return;
		}
		current_status = i;
		onLoadMore(listViewLayout, true);
		int size = pop2_left_text.size();
		for (int j = 0; j < size; j++) {
			if (current_status == j) {
				pop2_left_text.get(j).setTextColor(Color.parseColor("#22ade6"));
				Util.setVisibility(pop2_right_status.get(j), View.VISIBLE);
				mPostManageTv02.setText(pop2_left_text.get(j).getText());
			} else {
				pop2_left_text.get(j).setTextColor(Color.parseColor("#000000"));
				Util.setVisibility(pop2_right_status.get(j), View.GONE);
			}
		}
		if (pop_two.isShowing()) {
			pop_two.dismiss();
		}
		return;
	}

	private void getColumns() {
		// Reset first so the tab click handler sees an empty list while this request is pending.
		plate = new ArrayList<CommunityBBSBean>();
		String url = ConfigureUtils.getUrl(api_data,
				"bbs_forum_ManageForums") + "&user_id=" + Variable.SETTING_USER_ID;
		mDataRequestUtil.request(url,
				new HGLNet.SuccessResponseListener() {
					@Override
					public void successResponse(String content) {
						// Caches the raw response under the request URL so the error path can fall
						// back to it offline.
						Util.save(fdb, DBListBean.class, content, url);
						plate = CommunityJsonParse.getManageColumnList(content);
						if (plate != null && plate.size() > 0) {
							pop_one_grid.setNumColumns(4);
							setColumns();
						}
					}
				}, new HGLNet.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						// The toast appears only when a connection exists; either way the cached
						// forum list is tried next.
						if (Util.isConnected()) {
							showToast(R.string.error_connection, 100);
						}
						// 读取缓存
						DBListBean loadDb = Util.find(fdb,
								DBListBean.class, url);
						if (null != loadDb && !TextUtils.isEmpty(loadDb.getData())) {
							plate = CommunityJsonParse.getManageColumnList(loadDb.getData());
							if (plate != null && plate.size() > 0) {
								setColumns();
							}
						}
					}
				});
	}

	/**
	 * Selects the first forum, which triggers the first list load through setPlateText, and fills
	 * the forum grid. Each cell is 20% of the screen width wide and 30% of that plus 6dp high;
	 * with Variable.WIDTH 1080 a cell is 216 wide and 64 plus dip2px(6) high. Titles of five or
	 * more characters drop from 13 to 11 so they fit. Picking a cell switches the forum and closes
	 * the popup.
	 */
	private void setColumns() {
		if (plate != null && plate.size() > 0) {
			setPlateText(plate.get(0).getId(), plate.get(0).getTitle());
			pop_one_grid.setAdapter(new BaseAdapter() {
				@Override
				public int getCount() {
					return plate.size();
				}

				@Override
				public Object getItem(int arg0) {
					return null;
				}

				@Override
				public long getItemId(int arg0) {
					return 0;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = mLayoutInflater
								.inflate(
										R.layout.community_post_choose_plate_item,
										null);
					}
					TextView plate_text = (TextView) convertView
							.findViewById(R.id.choose_plate_item_name);
					LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) plate_text
							.getLayoutParams();
					layoutParams.width = (int) (Variable.WIDTH * 0.2);
					layoutParams.height = (int) (Variable.WIDTH * 0.2 * 0.3)
							+ Util.dip2px(6);

					CommunityBBSBean plateBean = plate.get(position);
					// Compares ids, so the highlight follows current_forum_id even though the
					// adapter is rebuilt only when columns load.
					if (TextUtils.equals(current_forum_id,
							plate.get(position).getId())) {
						plate_text.setBackgroundDrawable(selected_pre);
						plate_text.setTextColor(CommunityConstants
								.getButtonBg(module_data));
					} else {
						plate_text.setBackgroundDrawable(selected_nor);
						plate_text.setTextColor(Color.parseColor("#8f8f8f"));
					}
					if (plateBean.getTitle().length() >= 5) {
						plate_text.setTextSize(11);
					} else {
						plate_text.setTextSize(13);
					}
					plate_text.setText(plateBean.getTitle());
					return convertView;
				}
			});
			pop_one_grid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					setPlateText(plate.get(position).getId(), plate.get(position).getTitle());
					pop_one.dismiss();
				}
			});
		} else {
			Util.setVisibility(pop_one_item, View.GONE);
		}
	}

	/**
	 * Sets the forum filter and its tab label, then reloads the first page with the new forum.
	 */
	private void setPlateText(String id, String title) {
		current_forum_id = id;
		mPostManageTv01.setText(title);
		onLoadMore(listViewLayout, true);
	}

	/**
	 * Holds the loaded posts for the list. appendData adds a page and clearData empties it, both
	 * redrawing the list; each row opens the post in the manager screen, and its status area opens
	 * the action popup.
	 */
	private class PostManagementAdapter extends DataListAdapter {
		private List<CommunityDataBean> list = new ArrayList<CommunityDataBean>();
		private int horizontal_space;
		private int vertical_space;
		private LinearLayout.LayoutParams params_linear;

		public PostManagementAdapter() {
			horizontal_space = ConfigureUtils.getMultiNum(module_data,
					"attrs/card_horizontal_space", 0);
			vertical_space = ConfigureUtils.getMultiNum(module_data,
					"attrs/card_vertical_space", 0);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void appendData(@SuppressWarnings("rawtypes") ArrayList list) {
			// Adds to the current list, so onLoadMore must clear it first for a refresh, or the
			// pages would pile up.
			this.list.addAll(list);
			this.notifyDataSetChanged();
		}

		@Override
		public void clearData() {
			this.list.clear();
			this.notifyDataSetChanged();
		}

		public void refreshData(List<CommunityDataBean> data) {
			list = data;
			notifyDataSetChanged();
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = null;
			ManageViewHolder holder = null;
			if(convertView == null){
				holder = new ManageViewHolder();
				v = inflater.inflate(R.layout.community_post_manage_item, null);
				holder.mRecordItemMainLayout = (LinearLayout) v.findViewById(R.id.record_item_main_layout);
				// Card margins are applied only when a configured spacing is positive; with both
				// at the default 0 the layout's own margins stay.
				if (horizontal_space > 0 || vertical_space > 0) {
					params_linear = (LinearLayout.LayoutParams) holder.mRecordItemMainLayout.getLayoutParams();
					params_linear.leftMargin = Util.toDip(horizontal_space);
					params_linear.rightMargin = Util.toDip(horizontal_space);
					params_linear.topMargin = Util.toDip(vertical_space);
					holder.mRecordItemMainLayout.setLayoutParams(params_linear);
				}
				holder.mRecordItemMainLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/card_color","#ffffff"));
				holder.mRecordCommentIcon = (ImageView) v.findViewById(R.id.record_item_record_comment_icon);
				Util.setVisibility(holder.mRecordCommentIcon, View.GONE);
				holder.mRecordItemTitle = (TextView) v.findViewById(R.id.record_item_title);
				holder.mRecordItemRl = (RelativeLayout) v.findViewById(R.id.record_item_rl);
				holder.mRecordItemRightLl = (LinearLayout) v.findViewById(R.id.record_item_right_ll);
				holder.mRecordItemRecordModuleName = (TextView) v.findViewById(R.id.record_item_record_module_name);
				holder.mRecordItemRecordTime = (TextView) v.findViewById(R.id.record_item_record_time);
				holder.mDivider = v.findViewById(R.id.divider);
				holder.mReportStatus = (ImageView) v.findViewById(R.id.for_report_status);
				holder.mReportStatusLl = (LinearLayout) v.findViewById(R.id.for_report_status_ll);
				v.setTag(holder);
			}else {
				v = convertView;
				holder = (ManageViewHolder) convertView.getTag();
			}
			final CommunityDataBean bean = list.get(position);
			if (!TextUtils.isEmpty(bean.getTitle())) {
				holder.mRecordItemTitle.setText(bean.getTitle());
			} else {
				holder.mRecordItemTitle.setText(SpannableStringUtil.showNoTheme(mContext));
			}
			// Appending "000" turns create_time in seconds into milliseconds, e.g. "1500000000"
			// becomes 1500000000000, which parseLong reads and the formatter shows as yyyy-MM-dd.
			long dateLong = Long.parseLong(bean.getCreate_time() + "000");
			holder.mRecordItemRecordModuleName.setText(DataConvertUtil.getRefrshTime(dateLong, "yyyy-MM-dd"));
			// The divider is hidden only under the last row.
			if (getCount() - 1 == position) {
				Util.setVisibility(holder.mDivider, View.GONE);
			} else {
				Util.setVisibility(holder.mDivider, View.VISIBLE);
			}
			holder.mReportStatusLl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AutoTrackerAgent.onViewClick(v);
					// A post_fid that is empty or "0" picks 2 and any other picks 1; this is the
					// same test that sets isMainPost when the row is opened.
					if (TextUtils.isEmpty(bean.getPost_fid()) || TextUtils.equals(bean.getPost_fid(), "0")) {
						initOperatePop(bean, v, 2);
					} else {
						initOperatePop(bean, v, 1);
					}
				}
			});
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AutoTrackerAgent.onViewClick(v);
					Bundle b = new Bundle();
					b.putString("id", bean.getId());
					// isMainPost uses the same post_fid test as the action popup above, so both
					// treat a post the same way.
					b.putBoolean("isMainPost", (TextUtils.isEmpty(bean.getPost_fid()) || TextUtils.equals(bean.getPost_fid(), "0")));
					Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityPostManager", null), "", "", b);
				}
			});
			return v;
		}

		private class ManageViewHolder{
			LinearLayout mRecordItemMainLayout;
			ImageView mRecordCommentIcon;
			TextView mRecordItemTitle;
			RelativeLayout mRecordItemRl;
			LinearLayout mRecordItemRightLl;
			TextView mRecordItemRecordModuleName,mRecordItemRecordTime;
			View mDivider;
			ImageView mReportStatus;
			LinearLayout mReportStatusLl;
		}
	}

	/**
	 * Draws the popup pointer drawable into a new bitmap of the same size and configuration,
	 * rotated 180 degrees about its center, and puts the result in the given view; it decodes the
	 * resource again on each call.
	 */
	private void handleImg(ImageView imageview) {
		Bitmap myBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.community_note_item_pop_img);
		Bitmap b = Bitmap.createBitmap(myBitmap.getWidth(),
				myBitmap.getHeight(), myBitmap.getConfig());
		Canvas mCanvas = new Canvas(b);
		Matrix matrix = new Matrix();
		matrix.setRotate(180, b.getWidth() / 2, b.getHeight() / 2);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		mCanvas.drawBitmap(myBitmap, matrix, paint);
		imageview.setImageBitmap(b);
	}

	/**
	 * Builds a fresh action popup for one row and shows it next to the clicked status area. The
	 * list's current status hides the button that would be a no-op: passed lists lose the pass
	 * button and returned lists lose the return button, with the popup height dropping from 140 to
	 * 100 to match. Pass and return show a progress dialog and call passOrBack; delete asks for
	 * confirmation and then calls the delete request with is_main.
	 */
	@SuppressWarnings("deprecation")
	protected void initOperatePop(final CommunityDataBean bean, View hIcon,
								  final int is_main) {
		final PopupWindow popOp;
		View popView = inflater.inflate(
				R.layout.community_post_m_item_operate, null);
		// 主层的ll
		LinearLayout mPostmPopMainLl = (LinearLayout) popView
				.findViewById(R.id.postm_pop_main_ll);
		mPostmPopMainLl.setAlpha(0.98f);
		LinearLayout mPostmPassLl = (LinearLayout) popView
				.findViewById(R.id.postm_pass_ll);
		LinearLayout mPostmCallbackLl = (LinearLayout) popView
				.findViewById(R.id.postm_callback_ll);
		LinearLayout mPostmDelLl = (LinearLayout) popView
				.findViewById(R.id.postm_del_ll);
		View mPostmPassView = popView.findViewById(R.id.postm_pass_view);
		View mPostmCallbackView = popView.findViewById(R.id.postm_callback_view);
		ImageView mImageViewTop = (ImageView) popView
				.findViewById(R.id.postm_pop_top);
		ImageView mImageViewButtom = (ImageView) popView
				.findViewById(R.id.postm_pop_buttom);

		// 140 fits all three actions; the branches below shrink it to 100 when one action row and
		// its separator are hidden.
		int popHeight = 140;
		if (current_status == 1) {
			// 已通过
			Util.setVisibility(mPostmPassLl, View.GONE);// 去掉通过按钮
			Util.setVisibility(mPostmPassView, View.GONE);// 去掉通过按钮
			popHeight = 100;
		} else if (current_status == 2) {
			// 已退回
			Util.setVisibility(mPostmCallbackLl, View.GONE);// 去掉退回按钮
			Util.setVisibility(mPostmCallbackView, View.GONE);// 去掉退回按钮
			popHeight = 100;
		}
		popOp = new PopupWindow(popView, Util.toDip(100), Util.toDip(popHeight));
		popOp.setContentView(popView);
		popOp.setOutsideTouchable(true);
		// A background drawable is set here, with setOutsideTouchable, so touches outside the
		// popup close it.
		popOp.setBackgroundDrawable(new ColorDrawable(0));
		popOp.setFocusable(true);
		popOp.setAnimationStyle(R.style.popAnimationFade);

		int[] location = new int[2];
		hIcon.getLocationOnScreen(location);

		// popOp was just created and not shown, so the else branch is the one that runs.
		if (popOp.isShowing()) {
			popOp.dismiss();
		} else {
			// Measures in screen pixels whether the icon's top plus the popup height would pass
			// Variable.HEIGHT; if so, the variant with the rotated bottom pointer is used.
			if (location[1] + Util.toDip(popHeight) > Variable.HEIGHT) {
				// 下方空间不足
				Util.setVisibility(mImageViewTop, View.GONE);// 去掉上三角
				handleImg(mImageViewButtom);
				Util.setVisibility(mImageViewButtom, View.VISIBLE);// 使用下三角

				// 下三角对准
				popOp.showAsDropDown(hIcon);
			} else {
				// Places the popup at the icon's right edge, 20dp below its top edge, with the
				// upward pointer visible.
				popOp.showAtLocation(hIcon, 0,
						(location[0] + hIcon.getWidth()), location[1]
						+ Util.dip2px(20));
				Util.setVisibility(mImageViewTop, View.VISIBLE);// 使用上三角
				Util.setVisibility(mImageViewButtom, View.GONE);// 去掉下三角

			}
		}

		mPostmPassLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				popOp.dismiss();
				// 通过帖子
				upLoadDialog = CommunityProgress.showProgress(mContext, true);
				passOrBack("1", bean.getId());
			}
		});
		mPostmCallbackLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				popOp.dismiss();
				// 退回
				upLoadDialog = CommunityProgress.showProgress(mContext, true);
				passOrBack("2", bean.getId());
			}
		});
		mPostmDelLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoTrackerAgent.onViewClick(v);
				popOp.dismiss();
				MMAlert.showAlert(mContext, null, "确定删除该帖子?",
						"提示", null, null, new MMAlert.OnDialogClick() {

							@Override
							public void onOkListener(String editInputValue) {
								// is_main is the 1 or 2 chosen from post_fid in the row's click
								// handler.
								CommunityRequestUtil.detelePostAction(mContext, api_data,bean.getId(), is_main);
							}

							@Override
							public void onCancelListener(EditText editInput) {

							}

							@Override
							public void onClickPreListener(EditText editInput) {

							}
						}, true);

			}
		});
	}

	/**
	 * Sends the review decision: status "1" passes a post and "2" returns it. A response is acted
	 * on only if it passes validation and contains an error key; an error value of "0" shows the
	 * server message and reloads the first page so the post leaves the current status list. Both
	 * the success and the failure path close the progress dialog opened by the caller.
	 */
	protected void passOrBack(final String status, String post_id) {
		String url = ConfigureUtils.getUrl(api_data,
				"bbs_post_update_post")
				+ "&status=" + status + "&post_id=" + post_id;
		mDataRequestUtil.request(url,
				new HGLNet.SuccessResponseListener() {
					@Override
					public void successResponse(String content) {
						if (ValidateHelper.isHogeValidData(mContext,content)) {
							if (!TextUtils.isEmpty(content)
									&& content.contains("error")) {
								try {
									JSONObject obj = new JSONObject(content);
									String error = JsonUtil.parseJsonBykey(obj,
											"error");
									String msg = JsonUtil.parseJsonBykey(obj,
											"message");
									if (error.equals("0")) {
										CustomToast
												.showToast(mContext, msg, 102);
										onLoadMore(listViewLayout, true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
						if (upLoadDialog.isShowing()) {
							upLoadDialog.dismiss();
						}
					}
				}, new HGLNet.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						ValidateHelper.showFailureError((Activity) mContext, error);
						if (upLoadDialog.isShowing()) {
							upLoadDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Loads one page of 20 posts for the current status and forum. A refresh starts at offset 0
	 * and replaces the list; a load-more starts after the rows already shown, e.g. 40 loaded gives
	 * offset=40. An empty refresh or invalid data clears the list, and an empty load-more only
	 * shows a no-more-data toast. Whatever happens in parsing, the finally block shows the header
	 * and list and clears isFirstIn.
	 */
	@Override
	public void onLoadMore(final DataListView xListLayout,
						   final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout
				.getAdapter();
		int offset = 0;
		if (!isRefresh) {
			offset = adapter.getCount();
		}
		int count = 20;
		String url = ConfigureUtils.getUrl(api_data,
				"bbs_post_index_manage")
				+ "&offset="
				+ offset
				+ "&count="
				+ count
				+ "&status="
				+ current_status;
		if (!TextUtils.isEmpty(current_forum_id)) {
			url = url + "&forum_id=" + current_forum_id;
		}
		mDataRequestUtil.request(url,
				new HGLNet.SuccessResponseListener() {
					@Override
					public void successResponse(String content) {
						try {
							if (!ValidateHelper.isValidData(mActivity,content)) {
								// Clears only on refresh, so a bad load-more response keeps the
								// rows already shown.
								if (isRefresh)
									adapter.clearData();
								return;
							}
							ArrayList<CommunityDataBean> array = CommunityJsonParse.getRecordListData(content);
							if (array != null && array.size() > 0) {
								if (isRefresh) {
									adapter.clearData();
									xListLayout.updateRefreshTime();
								}
								adapter.appendData(array);
								xListLayout.setRefreshTime(System
										.currentTimeMillis() + "");
							} else {
								if (!isRefresh) {
									showToast(
											Util.getString(R.string.no_more_data),
											0);
								} else {
									adapter.clearData();
								}
							}
							// Load-more stays on only while a page returns at least 10 items; a
							// shorter page turns it off.
							if (array.size() >= 10) {
								xListLayout.setPullLoadEnable(true);
							} else {
								xListLayout.setPullLoadEnable(false);
							}
						} catch (Exception e) {
						} finally {
							Util.setVisibility(mPostManageLl, View.VISIBLE);
							listViewLayout.showData(true);
							// Set in finally so that after the first response, whatever its
							// content, onStart reloads on later starts.
							isFirstIn = false;
						}
					}
				}, new HGLNet.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						// A request failure leaves isFirstIn and the header unchanged and shows
						// the list's failure state.
						xListLayout.showFailure();
						ValidateHelper.showFailureError(mActivity, error);
					}
				});
	}
}
