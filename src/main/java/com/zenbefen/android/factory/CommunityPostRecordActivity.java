/*
 * Lists the posts or the replies of one user, who is either the logged-in user or the user named
 * in the launch bundle, with a title popup to switch between the two lists. currentPosition (0 for
 * posts, 1 for replies) is set from the bundle, then by the popup, and it picks the request URL in
 * onLoadMore and the detail screen opened on click. onStart schedules the first refresh and keeps
 * doing so until a response has marked the data as shown. Responses are paged 20 at a time by
 * offset and fed into the inner RecordAdapter, which renders each row and checks its review status
 * on click.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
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
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CommunityPostRecordActivity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * Holds the two popup labels; their order (posts first, replies second) matches the
     * currentPosition values 0 and 1.
     */
    @SuppressLint("UseSparseArrays")
    private ArrayList<String> list = new ArrayList<>();
    private View mContentView;
    private LayoutInflater inflater;
    private String get_user_id;
    private String get_post_type;
    private boolean self;//当前查询的records是否为自己的(false:别人)
    private String url = "";

    private CommunityPopWindow pop;
    private ListViewLayout listViewLayout;
    private RecordAdapter recordAdapter;
    /**
     * Becomes true once any success response finishes or the server answers "Not Found"; while it
     * is false, each onStart schedules another refresh.
     */
    private boolean dataIsInView = false;
    private int currentPosition;
    /**
     * Tab of the previous request; starting at -1 makes the first request count as a tab change,
     * so isClear is true for it.
     */
    int tempPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(mContext);
        mContentView = inflater.inflate(R.layout.main_layout, null);
        Util.setVisibility(mContentView.findViewById(R.id.space),View.GONE);
        // getBundles must run first: setTitle reads get_post_type and initMyActionBar hands the
        // filled label list to the popup.
        getBundles();
        setTitle();
        initMyActionBar();

        setContentView(mContentView);

        initBaseViews();
        initViews();
    }

    /**
     * 初始化变量
     */
    private void getBundles() {
        get_post_type = bundle.getString("get_post_type");
        get_user_id = bundle.getString("user_id");
        // With no "user_id" key the current user is queried; a key that is present but holds null
        // leaves get_user_id null.
        if (!bundle.containsKey("user_id")) {
            get_user_id = Variable.SETTING_USER_ID;
        }

        // self only chooses the wording of the popup labels; both cases query by get_user_id.
        self = TextUtils.equals(get_user_id, Variable.SETTING_USER_ID);
        if (self) {
            list.add("我的发帖");
            list.add("我的回帖");
        } else {
            list.add("他的发帖");
            list.add("他的回帖");
        }
    }


    private void initMyActionBar() {
        // The popup starts on the tab chosen by setTitle; picking a tab stores it and reloads from
        // offset 0.
        pop = new CommunityPopWindow(mContext, currentPosition, ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#22ade6"), new CommunityPopWindow.CallBackInterface() {
            @Override
            public void callBack(int position) {
                currentPosition = position;
                onLoadMore(listViewLayout, true);
            }
        });
        actionBar.setTitleView(pop.initTitleView(ConfigureUtils.getMultiColor(module_data,"attrs/navBarTitleColor","#ffffff")));
        pop.setList(list);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // listViewLayout already exists here because initViews ran in onCreate; the load runs 100
        // ms after onStart.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
    }

    private void setTitle() {
        // A null or any other value of get_post_type keeps the default tab 0.
        if (TextUtils.equals("0", get_post_type)) {
            currentPosition = 0;
        } else if (TextUtils.equals("1", get_post_type)) {
            currentPosition = 1;
        }
    }


    @SuppressLint("NewApi")
    private void initViews() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0),
                Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        recordAdapter = new RecordAdapter();
        listViewLayout.setAdapter(recordAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Pull-to-load starts off and is turned on by a response only when it holds at least 10
        // items.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Example: previous request on tab 0, user picks tab 1, so isClear is true and an empty
        // refresh clears the stale posts; on the same tab an empty refresh keeps the rows.
        final boolean isClear = tempPosition != currentPosition;
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh asks from offset 0; a load-more asks from the current row count, e.g. 20 rows
        // shown gives offset=20&count=20.
        int offset = isRefresh ? 0 : adapter.getCount();
        if (currentPosition == 0) {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&user_id=" + get_user_id + "&offset=" + offset + "&count=20";
        } else {
            // The reply tab uses the same endpoint with show_my_reply=1.
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&user_id=" + get_user_id + "&show_my_reply=1" + "&offset=" + offset + "&count=20";
        }
        // Recorded before the response arrives, so the next call compares against this request's
        // tab.
        tempPosition = currentPosition;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // On an invalid response a refresh empties the list and further loading is
                    // switched off; the return still runs the finally block.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        xListLayout.setPullLoadEnable(false);
                        return;
                    }

                    ArrayList<CommunityDataBean> tempList = CommunityJsonParse.getRecordListData(response);
                    if (tempList != null && tempList.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(tempList);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    } else {
                        // An empty page on load-more only shows a toast; on refresh it clears rows
                        // only if the tab changed.
                        if (!isRefresh) {
                            showToast(Util.getString(R.string.no_more_data), 0);
                        } else {
                            if (isClear) {
                                if (recordAdapter != null) {
                                    adapter.clearData();
                                }
                            }
                        }
                    }
                    // With page size 20, a page of 15 still allows loading more, while 9 stops it.
                    xListLayout.setPullLoadEnable(tempList.size() >= 10);
                } catch (Exception e) {

                } finally {
                    // Runs on every success path, including invalid data and swallowed exceptions,
                    // so onStart stops scheduling reloads once any response has arrived.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // "Not Found" is treated as no data: the list stays shown and the activity counts
                // as loaded, while other errors show the failure view and message.
                if (TextUtils.equals(error, "Not Found")) {
                    xListLayout.showData(true);
                    dataIsInView = true;
                } else {
                    xListLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, error);
                }
            }
        });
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

    /**
     * Keeps its own list of CommunityDataBean rows, which hides the activity's label list inside
     * this class.
     */
    class RecordAdapter extends DataListAdapter {
        private List<CommunityDataBean> list = new ArrayList<>();

        private LinearLayout.LayoutParams params_linear;
        /**
         * Card spacing is read once when the adapter is built, in the configured units that
         * Util.toDip converts.
         */
        private int horizontal_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 0);
        private int vertical_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 0);

        public RecordAdapter() {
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
        public void appendData(ArrayList data) {
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        public void refreshData(List<CommunityDataBean> data) {
            list = data;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final RecordViewHolder holder;
            if (convertView == null) {
                holder = new RecordViewHolder();
                convertView = inflater.inflate(R.layout.community_post_record_item, null);
                holder.mRecordItemMainLayout = convertView.findViewById(R.id.record_item_main_layout);
                params_linear = (LinearLayout.LayoutParams) holder.mRecordItemMainLayout.getLayoutParams();
                // Margins change only if a spacing is configured; the bottom margin is left as the
                // layout defines it.
                if (horizontal_space > 0 || vertical_space > 0) {
                    params_linear.leftMargin = Util.toDip(horizontal_space);
                    params_linear.rightMargin = Util.toDip(horizontal_space);
                    params_linear.topMargin = Util.toDip(vertical_space);
                    holder.mRecordItemMainLayout.setLayoutParams(params_linear);
                }
                holder.mRecordItemMainLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
                holder.mRecordCommentIcon = convertView.findViewById(R.id.record_item_record_comment_icon);
                //暂不显示评论数
                Util.setVisibility(holder.mRecordCommentIcon, View.GONE);
                holder.mRecordItemTitle = convertView.findViewById(R.id.record_item_title);
                holder.mRecordItemRl = convertView.findViewById(R.id.record_item_rl);
                holder.mRecordItemRightLl = convertView.findViewById(R.id.record_item_right_ll);
                holder.mRecordItemRecordModuleName = convertView
                        .findViewById(R.id.record_item_record_module_name);
                holder.mRecordItemRecordTime = convertView
                        .findViewById(R.id.record_item_record_time);
                holder.mDivider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }
            final CommunityDataBean bean = list.get(position);
            if (!TextUtils.isEmpty(bean.getTitle())) {
                holder.mRecordItemTitle.setText(bean.getTitle());
            } else {
                holder.mRecordItemTitle.setText(SpannableStringUtil.showNoTheme(mContext));
            }
            holder.mRecordItemRecordModuleName.setText(bean.getForum_title());
            StringBuilder create_time = new StringBuilder();
            // The server time is in seconds, so appending "000" turns it into milliseconds as
            // text, e.g. "1500000000" becomes 1500000000000; a value that is not digits makes
            // parseLong throw NumberFormatException.
            create_time.append(bean.getCreate_time());
            create_time.append("000");
            long _create_time = Long.parseLong(create_time.toString());//从接口获取帖子发帖时间，单位为s，所以后边加000
            holder.mRecordItemRecordTime.setText(DataConvertUtil.getRefrshTime(_create_time, "yyyy-MM-dd"));
            // Rows are recycled, so the divider is set back to visible for every row except the
            // last.
            if (getCount() - 1 == position) {
                Util.setVisibility(holder.mDivider, View.GONE);
            } else {
                Util.setVisibility(holder.mDivider, View.VISIBLE);
            }
            // The listener is set again on each bind so it uses this position's bean, not the one
            // a recycled view last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);

                    // 该字段为０和２时提示审核状态，为１时跳转到详情页面
                    String reportStatus = bean.getReport_status();
                    if (TextUtils.equals("0", reportStatus)) {
                        CustomToast.showToast(mContext, "该帖正在审核中，请耐心等候", 0);
                    } else if (TextUtils.equals("2", reportStatus)) {
                        CustomToast.showToast(mContext, "该帖未通过审核", 0);
                    } else if (TextUtils.equals("1", reportStatus)) {
                        Bundle bundle = new Bundle();
                        // A reply opens the second note detail screen with the id in a bundle; a
                        // post goes through CommunityUtil.go2Detail1 with its activity flag and
                        // source.
                        if (currentPosition == 1) {
                            bundle.putString("id", bean.getId());
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1NoteDetail2", null), "", "", bundle);
                        } else {
                            CommunityUtil.go2Detail1(mContext, bean.getId(), sign, module_data, bean.getIs_activity(), bean.getSource(),"1");
                        }

                    } else {
                        // A null or unknown status gets the same message as status "0".
                        CustomToast.showToast(mContext, "该帖正在审核中，请耐心等候", 0);
                    }
                }
            });
            return convertView;
        }
    }

}
