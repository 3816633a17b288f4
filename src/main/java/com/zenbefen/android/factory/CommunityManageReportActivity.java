/*
 * Shows a paged list of community reports, either every complaint (manager mode) or the user's
 * own, filtered by status through a popup in the title bar. onCreate reads the isManager flag,
 * builds the list layout and then the popup. onStart schedules the first load. Later loads come
 * from a popup selection, the list's own load callbacks, or a result from the detail screen, and
 * all of them go through onLoadMore. onLoadMore builds the request URL from the shared position
 * filter and the current row count, and its response callback fills ReportAdapter, whose rows open
 * a detail or submit screen for the tapped post.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.CommunityPopWindow;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The content view and every row are inflated with a null parent, which this annotation allows.
 */
@SuppressLint("InflateParams")
public class CommunityManageReportActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Passed as the request code when a manager opens a report detail, and compared with the
     * result code in onActivityResult, so a screen that returns it triggers a refresh.
     */
    public static final int GOTODETAIL = 111;

    private CommunityPopWindow pop;
    /**
     * Selected filter index from the popup: 0 all, 1 processed, 2 pending, matching the entry
     * order set in initMyActionBar.
     */
    private int position = 0;
    /**
     * Set in the finally block of a successful response, so onStart stops scheduling loads once
     * data has been shown.
     */
    private boolean dataIsInView = false;
    private LayoutInflater inflater;
    private View mContentView;
    private ListViewLayout listViewLayout;
    private ReportAdapter recordAdapter;
    /**
     * Selects the endpoint and status parameter name in onLoadMore, and which screen a row tap
     * opens; stays false when no bundle was passed.
     */
    private boolean isManager = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(mContext);
        mContentView = inflater.inflate(R.layout.main_layout, null);
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        setContentView(mContentView);
        // bundle comes from the base class; without it the screen shows the user's own reports.
        if (bundle != null) {
            isManager = bundle.getBoolean("isManager");
        }
        initBaseViews();
        initViews();
        initMyActionBar();
    }

    private void initMyActionBar() {
        // Picking an entry stores its index and reloads from offset 0, so rows for the new filter
        // replace the current ones.
        pop = new CommunityPopWindow(mContext, new CommunityPopWindow.CallBackInterface() {
            @Override
            public void callBack(int changePosition) {
                position = changePosition;
                onLoadMore(listViewLayout, true);
            }
        }, ConfigureUtils.getButtonColor(module_data));
        actionBar.setTitleView(pop.initTitleView(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff")));
        // The order of these entries fixes the index values handled by the switch statements in
        // onLoadMore.
        ArrayList<String> list = new ArrayList<>();
        list.add("全部举报");
        list.add("已处理");
        list.add("待处理");
        pop.setList(list);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posts the first load 100 ms after start; this repeats on every start until a response
        // has set dataIsInView.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
    }

    private void initViews() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // The activity itself receives this list's onLoadMore calls.
        listViewLayout.setListLoadCall(this);
        recordAdapter = new ReportAdapter();
        listViewLayout.setAdapter(recordAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Pull-up loading starts disabled; onLoadMore turns it on after a page of at least 10
        // items.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    /**
     * Filter index used by the previous request, compared with position at the start of
     * onLoadMore.
     */
    int tempPosition = -1;
    private String url = "";

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // 筛选项变化时，空结果也要清除已有数据
        final boolean isClear = tempPosition != position;
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh starts at 0, while loading more continues from the number of rows already
        // held.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        // Manager requests filter on status and user requests on complain_status; both use 2 for
        // processed and 1 for pending, and position 0 adds nothing. For example, a manager on
        // "processed" loading more after 20 rows requests ...&offset=20&count=20&status=2.
        if (isManager) {
            url = ConfigureUtils.getUrl(api_data, "bbs_complain_manager") + "&offset=" + offset + "&count=20";
            switch (position) {
                case 0: { //全部
                    break;
                }
                case 1: { //已处理
                    url += "&status=2";
                    break;
                }
                case 2: { //待处理
                    url += "&status=1";
                    break;
                }
            }
        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_complain_getComplain") + "&offset=" + offset + "&count=20";
            switch (position) {
                case 0: { //全部
                    break;
                }
                case 1: { //已处理
                    url += "&complain_status=2";
                    break;
                }
                case 2: { //待处理
                    url += "&complain_status=1";
                    break;
                }
            }
        }
        // Records the filter this request used for the next call's comparison.
        tempPosition = position;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response empties the list only on refresh and keeps existing rows
                    // on load-more; the finally block still runs after this return.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        return;
                    }
                    ArrayList<CommunityDataBean> list = CommunityJsonParse.getRecordListData(response);
                    if (list != null && list.size() > 0) {
                        // Refresh clears before appending so the new first page replaces the old
                        // rows; load-more appends after them.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(list);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    } else {
                        // An empty page on load-more means no further rows and shows a toast; on
                        // refresh it empties the list so the empty view appears.
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), 0);
                        } else if (recordAdapter != null) {
                            adapter.clearData();
                        }
                    }
                    // Pull-up loading stays enabled only when the page had at least 10 items; a
                    // 7-item page disables it.
                    xListLayout.setPullLoadEnable(list.size() >= 10);
                } catch (Exception e) {
                } finally {
                    // Runs after the early return and after a caught exception too, so the list is
                    // shown and onStart stops reloading either way.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                // A network error shows the failure view and leaves dataIsInView unchanged, so the
                // next onStart tries again.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, response);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is compared, so any returning screen that sets GOTODETAIL triggers
        // a reload from offset 0.
        if (resultCode == GOTODETAIL) {
            onLoadMore(listViewLayout, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the report rows for the list; onLoadMore fills it through appendData and clearData,
     * and each row opens a screen for its post.
     */
    private class ReportAdapter extends DataListAdapter {
        /**
         * Backing rows; getCount, getItem and getView all index into this list.
         */
        private List<CommunityDataBean> list = new ArrayList<>();
        private int horizontal_space, vertical_space;
        private LinearLayout.LayoutParams params_linear;

        /**
         * Card spacing comes from module config, defaulting to 0, which keeps the layout's own
         * margins.
         */
        public ReportAdapter() {
            horizontal_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 0);
            vertical_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 0);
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
        public void appendData(ArrayList list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        /**
         * Swaps in the caller's list reference rather than copying its items.
         */
        public void refreshData(List<CommunityDataBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view;
            ReportViewHolder holder;
            // New rows are inflated and their views cached in a ReportViewHolder tag, while
            // recycled rows reuse that tag; the per-item values below are set on both paths.
            if (convertView == null) {
                view = inflater.inflate(R.layout.community_post_record_item, null);
                holder = new ReportViewHolder();
                holder.mRecordItemMainLayout = (LinearLayout) view.findViewById(R.id.record_item_main_layout);
                // Margins change only when a spacing is configured; the bottom margin keeps its
                // layout value.
                if (horizontal_space > 0 || vertical_space > 0) {
                    params_linear = (LinearLayout.LayoutParams) holder.mRecordItemMainLayout.getLayoutParams();
                    params_linear.leftMargin = Util.toDip(horizontal_space);
                    params_linear.rightMargin = Util.toDip(horizontal_space);
                    params_linear.topMargin = Util.toDip(vertical_space);
                    holder.mRecordItemMainLayout.setLayoutParams(params_linear);
                }
                holder.mRecordItemMainLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
                holder.mRecordCommentIcon = (ImageView) view.findViewById(R.id.record_item_record_comment_icon);
                // The comment icon is hidden and the status label shown once at inflation, because
                // every row looks the same in this respect.
                Util.setVisibility(holder.mRecordCommentIcon, View.GONE);
                holder.mRecordItemTitle = (TextView) view.findViewById(R.id.record_item_title);
                holder.mRecordItemRl = (RelativeLayout) view.findViewById(R.id.record_item_rl);
                holder.mRecordItemRightLl = (LinearLayout) view.findViewById(R.id.record_item_right_ll);
                holder.mRecordItemRecordModuleName = (TextView) view.findViewById(R.id.record_item_record_module_name);
                holder.mRecordItemRecordTime = (TextView) view.findViewById(R.id.record_item_record_time);
                holder.mDivider = view.findViewById(R.id.divider);
                holder.mReportStatus = (TextView) view.findViewById(R.id.for_report_status);

                Util.setVisibility(holder.mReportStatus, View.VISIBLE);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ReportViewHolder) view.getTag();
            }
            final CommunityDataBean bean = list.get(position);
            if (!TextUtils.isEmpty(bean.getTitle())) {
                holder.mRecordItemTitle.setText(bean.getTitle());
            } else {
                holder.mRecordItemTitle.setText(SpannableStringUtil.showNoTheme(mContext));
            }
            // create_time is treated as seconds; appending "000" turns 1700000000 into
            // 1700000000000 milliseconds, which is then formatted as yyyy-MM-dd.
            long time = Long.parseLong(bean.getCreate_time() + "000");
            holder.mRecordItemRecordModuleName.setText(DataConvertUtil.getRefrshTime(time, "yyyy-MM-dd"));
            String status = bean.getReport_status();
            String report_status_show = bean.getReport_status_show();
            holder.mReportStatus.setText(report_status_show);
            // Status "1" gets the gray style and any other value, including null, gets red; the
            // label text comes from report_status_show, not from status.
            if (!TextUtils.equals(status, "1")) {
                ThemeUtil.setBackground(mContext, holder.mReportStatus, R.drawable.report_item_red_shape);
                holder.mReportStatus.setTextColor(Color.parseColor("#ff3b30"));
            } else {
                ThemeUtil.setBackground(mContext, holder.mReportStatus, R.drawable.report_item_gray_shape);
                holder.mReportStatus.setTextColor(Color.parseColor("#afafaf"));
            }
            // The divider is hidden only on the last row; with 5 rows, only position 4 loses it.
            if ((getCount() - 1) == position) {
                Util.setVisibility(holder.mDivider, View.GONE);
            } else {
                Util.setVisibility(holder.mDivider, View.VISIBLE);
            }
            // The listener is set again on each bind, so a recycled view opens the post of its
            // current item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getPost_id());

                    // Managers open the report detail for a result with GOTODETAIL so a return can
                    // refresh the list; other users go to CommunitySubmitReport with the same post
                    // id.
                    if (isManager) {
                        Go2Util.startDetailActivityForResult(mContext, null, sign, "CommunityReportDetail", null, bundle, GOTODETAIL);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "CommunitySubmitReport", null), "", "", bundle);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Caches the row's child views so getView looks them up only when it inflates a row.
     */
    private class ReportViewHolder {
        TextView mRecordItemTitle;
        RelativeLayout mRecordItemRl;
        LinearLayout mRecordItemRightLl;
        TextView mRecordItemRecordModuleName;
        TextView mRecordItemRecordTime;
        ImageView mRecordCommentIcon;
        View mDivider;
        LinearLayout mRecordItemMainLayout;
        TextView mReportStatus;//举报状态
    }
}
