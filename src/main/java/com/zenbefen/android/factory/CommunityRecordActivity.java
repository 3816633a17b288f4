/*
 * Shows the signed-in user's browsing records from the local database as a list, newest first, and
 * lets the user clear them or open one. onCreate reads the hotshot, event and voting signs from
 * module data, and inject then wires the list view to a RecordAdapter. onStart posts a delayed
 * onLoadMore, which queries the records through getRecordLists and replaces the adapter's data.
 * The "清除" menu item, registered under POST_CLEAR, asks for confirmation before deleting records
 * and emptying the list. A row click picks a detail screen from the record's module id and the
 * matching sign.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowsingRecordBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.Collections;

public class CommunityRecordActivity extends BaseSimpleActivity implements DataLoadListener {
	private RelativeLayout mContentView;
	private ListViewLayout listViewLayout;

	/**
	 * Read only in onStart; while it is false, every start schedules a fresh reload of the list.
	 */
	private boolean dataIsInView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dereferences actionBar, so the base class must have created it by this point; the clear
		// button is added before the content view is set.
		initMyActionBar();
		mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.community_listviewlayout, null);
		setContentView(mContentView);
		// These signs must be set before any load, because getRecordLists uses them to decide
		// which module ids to query and row clicks join them into the destination.
		hotShotSign =  CommunityConstants.getHotShot(module_data);
		eventSign =  CommunityConstants.getEventSign(module_data);
		votingSign = CommunityConstants.getEventVoteSign(module_data);
		inject();
	}
	@Override
	public void onStart() {
		super.onStart();
		// The reload is posted with a 200 ms delay instead of running inline, and passes true so
		// the list's refresh time is updated.
		if (!dataIsInView) {
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					onLoadMore(listViewLayout, true);
				}
			}, 200);
		}
		if (mContentView != null) {
			ConfigureUtils.addIngoreView(mContentView);
		}

	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("浏览记录");
	}
	private TextView clearHistory;
	/**
	 * Builds the clear button with a 14 px right padding; its colour comes from the module's
	 * navBarTitleColor, falling back to the global config value and then to white.
	 */
	private void initMyActionBar (){
		clearHistory = Util.getNewTextView(mContext);
		clearHistory.setText("清除");
		clearHistory.setPadding(0, 0, 14, 0);
		clearHistory.setGravity(Gravity.CENTER_VERTICAL);
		clearHistory.setTextColor(ConfigureUtils.getMultiColor(module_data,"attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/navBarTitleColor", "#ffffff")));
		actionBar.addMenu(POST_CLEAR, clearHistory, false);
	}

	private String hotShotSign;
	private String eventSign;
	private String votingSign;


	private void inject() {
		listViewLayout = (ListViewLayout) findViewById(R.id.listView);
		listViewLayout.setListLoadCall(this);
		recordAdapter = new RecordAdapter();
		listViewLayout.setAdapter(recordAdapter);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		listViewLayout.setEmptyTextColor("#999999");
		listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		// Pull-to-load-more is switched off because onLoadMore fetches every matching record in a
		// single query.
		listViewLayout.getListView().setPullLoadEnable(false);
		listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

	}
	@Override
	public void onMenuClick(int viewId, View v) {
		// Only POST_CLEAR is handled here; any other menu id goes to the base class.
		switch (viewId){
			case POST_CLEAR:
				ClearHistory();
				break;
			default:
				super.onMenuClick(viewId, v);
				break;
		}
	}
	private ArrayList<BrowsingRecordBean> recordList;
	private RecordAdapter recordAdapter;
	private void ClearHistory(){
		// The confirmation dialog appears only when the last load produced at least one record;
		// with a null or empty list the button does nothing.
		if(recordList != null && recordList.size() > 0){
			MMAlert.showAlert(mContext, null, "是否删除所有记录?",
					"提示", null,null,
					new MMAlert.OnDialogClick() {
						@Override
						public void onOkListener(String value) {
							if(recordAdapter != null){
								try{
									// The database delete runs first, then the adapter is emptied
									// and the empty view shown; any exception stops the sequence
									// and is only printed.
									fdb.deleteByWhere(BrowsingRecordBean.class,null);
									recordAdapter.clearData();
									recordAdapter.notifyDataSetChanged();
									listViewLayout.showEmpty();
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onCancelListener(EditText editText) {

						}

						@Override
						public void onClickPreListener(EditText editText) {

						}
					}, true);
		}

	}
	/**
	 * Selects the current user's records whose module_id is community, adding hotshot, event and
	 * eventVoting only when the matching sign is non-empty. With only eventSign set, the clause
	 * becomes userId='<id>' and (module_id='community' or module_id='event'). The closing
	 * parenthesis is appended in the return call, so every optional term falls inside the group.
	 */
	private ArrayList<BrowsingRecordBean> getRecordLists() {
		String where = "userId='" + Variable.SETTING_USER_ID + "' and (module_id='community'";
		if (!TextUtils.isEmpty(hotShotSign)) {
			where += " or module_id='hotshot'";
		}
		if (!TextUtils.isEmpty(eventSign)) {
			where += " or module_id='event'";
		}
		if (!TextUtils.isEmpty(votingSign)) {
			where += " or module_id='eventVoting'";
		}
		return (ArrayList<BrowsingRecordBean>) fdb.findAllByWhere(BrowsingRecordBean.class, where + ")");
	}

	/**
	 * Replaces the adapter's contents rather than appending to them, and reverses the query result
	 * so rows appear in the opposite order from the one the database returned. When the user token
	 * is empty, recordList keeps the value from the previous load, and that list is shown again.
	 * The finally block tells the view to show its data even when loading throws.
	 */
	@Override
	public void onLoadMore(DataListView listView, boolean isRefresh) {
		try {
			if (isRefresh) {// 刷新或者重新加载
				listView.updateRefreshTime();
			}
			// The adapter is read back from the list view into recordAdapter, so ClearHistory
			// works on the same instance that is shown.
			recordAdapter = (RecordAdapter) listView.getAdapter();
			if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				recordList = getRecordLists();
				Collections.reverse(recordList);
			}
			recordAdapter.clearData();
			if (isRefresh) {// 刷新或者重新加载
				listView.updateRefreshTime();
			}
			recordAdapter.appendData(recordList);
			listView.setPullLoadEnable(false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			listView.showData(true);
		}
	}
	/**
	 * Menu id passed to addMenu and matched in onMenuClick.
	 */
	public final int POST_CLEAR = 0x11;
	/**
	 * Renders each BrowsingRecordBean row, reusing inflated views through a RecordViewHolder
	 * stored in the view's tag.
	 */
	class RecordAdapter extends DataListAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new RecordViewHolder();
				view = mLayoutInflater.inflate(R.layout.community_post_record_item, null);
				holder.mRecordItemMainLayout = (LinearLayout) view.findViewById(R.id.record_item_main_layout);
				holder.mRecordItemMainLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/card_color","#ffffff"));
				holder.mRecordCommentIcon = (ImageView) view.findViewById(R.id.record_item_record_comment_icon);
				Util.setVisibility(holder.mRecordCommentIcon, View.GONE);
				holder.mRecordItemTitle = (TextView) view.findViewById(R.id.record_item_title);
				holder.mRecordItemRl = (RelativeLayout) view.findViewById(R.id.record_item_rl);
				holder.mRecordItemRightLl = (LinearLayout) view.findViewById(R.id.record_item_right_ll);
				holder.mRecordItemRecordModuleName = (TextView) view.findViewById(R.id.record_item_record_module_name);
				holder.mRecordItemRecordTime = (TextView) view.findViewById(R.id.record_item_record_time);
				holder.mDivider = (View) view.findViewById(R.id.divider);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (RecordViewHolder) view.getTag();
			}
			int count = getCount();
			// The divider is hidden only on the last row and set visible everywhere else, because
			// a recycled view may previously have been the last row.
			if (count != 0 && position == (getCount() - 1)) {
				Util.setVisibility(holder.mDivider, View.GONE);
			} else {
				Util.setVisibility(holder.mDivider, View.VISIBLE);
			}
			int horizontalMargin = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data,"attrs/card_horizontal_space","0"));
			int verticalMargin = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data,"attrs/card_vertical_space","0"));
			// Card spacing from module config is converted through parseSize320 and applied to the
			// top and both sides, with a bottom margin of 0; when both values are 0 the layout
			// params are left untouched.
			if (horizontalMargin > 0 || verticalMargin > 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(Util.parseSize320(horizontalMargin),
						Util.parseSize320(verticalMargin), Util.parseSize320(horizontalMargin), 0);
				holder.mRecordItemMainLayout.setLayoutParams(params);
			}
			holder.mRecordItemMainLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/card_color","#ffffff"));
			final BrowsingRecordBean bean = (BrowsingRecordBean) items.get(position);
			if(TextUtils.isEmpty(bean.getTitle())){
				holder.mRecordItemTitle.setText(SpannableStringUtil.showNoTheme(mContext));
			}else {
				holder.mRecordItemTitle.setText(bean.getTitle());
			}

			holder.mRecordItemRecordModuleName.setText(bean.getForum_title());
			// A blank savetime leaves a recycled row's previous date text in place; otherwise the
			// value is read as a long timestamp and formatted as yyyy-MM-dd.
			if (!TextUtils.isEmpty(bean.getSavetime())) {
				holder.mRecordItemRecordTime.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getSavetime()),
						"yyyy-MM-dd"));
			}
			// The listener is replaced on every bind so that it captures this position's bean; the
			// post id travels in the bundle under "id".
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AutoTrackerAgent.onViewClick(v);
					String where = "";
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getPostId());
					// The module id picks the detail screen, joined to that module's sign. Ids
					// other than these four open nothing. The id compared here is "hotshot", the
					// same as the query uses.
					if (TextUtils.equals("hotshot", bean.getModule_id())) {
						where = Go2Util.join(hotShotSign, "ModHotShotStyle1Detail1", null);
						Go2Util.goTo(mContext,where, "", "", bundle);
					} else if (TextUtils.equals("event", bean.getModule_id())){//活动
						where = Go2Util.join(eventSign, "ModEventStyle1Detail1", null);
						Go2Util.goTo(mContext,where, "", "", bundle);
					} else if (TextUtils.equals("eventVoting", bean.getModule_id())){//投票
						where = Go2Util.join(votingSign, "ModEventVotingStyle1Detail1", null);
						Go2Util.goTo(mContext,where, "", "", bundle);
					} else if (TextUtils.equals("community", bean.getModule_id())){//社区
						where = Go2Util.join(sign, "ModCommunityStyle1NoteDetail1", null);
						Go2Util.goTo(mContext,where, "", "", bundle);
					}
				}
			});
			return view;
		}

	}

	class RecordViewHolder {
		LinearLayout mRecordItemMainLayout;
		ImageView mRecordCommentIcon;
		TextView mRecordItemTitle;
		RelativeLayout mRecordItemRl;
		LinearLayout mRecordItemRightLl;
		TextView mRecordItemRecordModuleName;
		TextView mRecordItemRecordTime;
		View mDivider;
	}
}
