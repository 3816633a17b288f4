/*
 * Lists community notices of one type for the current user, with the type and the action-bar title
 * taken from the "noticetype" and "noticetitle" extras. onStart schedules a first refresh 100 ms
 * later until data has been shown. onLoadMore requests pages of DEFAULT_COUNT at an offset equal
 * to the current item count and feeds them to the inner MSGDetailAdapter. The adapter renders each
 * notice in one of two ways, chosen by the config attribute isClosePrefix. In the first, the plain
 * content is shown and the whole card opens the notice. In the second, a coloured username span
 * opens the sender's home page and the content span opens the notice. load decides where a notice
 * click goes, from the notice type and the post's forum id.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

public class CommunityMSGDetailActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout listViewLayout;//用来装在列表的容器
    private MSGDetailAdapter mAdapter;
    private String notice_title;
    private String notice_type;
    private List<CommunityDataBean> dataList;//解析json数组得到的实体列表数据集
    /**
     * This is the page size sent in the request, but pull-to-load is re-enabled at 10 or more
     * items, so a page of 12 still allows another request.
     */
    private int DEFAULT_COUNT = 20;//默认加载多少条数据
    /**
     * Stays false after a network error, so the next onStart schedules another refresh.
     */
    private boolean dataIsInView = false;//是否已加载过数据
    /**
     * Chooses the adapter's rendering mode and whether a click on a type "8" notice opens the
     * sender's home page.
     */
    private boolean isClosePrefix;
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; initViews later inserts the list container at index 0 of this
        // root.
        mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        notice_title = bundle.getString("noticetitle");
        notice_type = bundle.getString("noticetype");
        actionBar.setTitle(notice_title);
        setContentView(mContentView);
        initBaseViews();
        initViews();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        mAdapter = new MSGDetailAdapter();
        listViewLayout.setAdapter(mAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
        // Read from module config with "1" as the default when the attribute is absent.
        isClosePrefix = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isClosePrefix", "1"));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The 100 ms delay posts the first refresh after onStart returns.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        // The current user id and the notice type go into every request; a second page after 20
        // items is requested with offset=20&count=20.
        String requestUrl = ConfigureUtils.getUrl(api_data, "bbs_notice_show") + "&noticetype=" + notice_type + "&ed_userid=" + Variable.SETTING_USER_ID + "&offset=" + offset + "&count=" + DEFAULT_COUNT;

        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String result) {

                        try {
                            // Returning here still runs the finally block, so the list is shown
                            // and dataIsInView becomes true even for an invalid response.
                            if (!ValidateHelper.isValidData(mActivity, result)) {
                                return;
                            }

                            dataList = CommunityJsonParse.getMSGDetailData(result);
                            if (dataList != null && dataList.size() > 0) {
                                if (isRefresh) {
                                    adapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }
                                adapter.appendData((ArrayList<CommunityDataBean>) dataList);
                                xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                            } else {
                                if (!isRefresh) {
                                    showToast(Util.getString(R.string.no_more_data), 0);
                                } else {
                                    adapter.clearData();
                                }
                            }
                            // Pull-to-load is turned back on only when the page held at least 10
                            // notices.
                            xListLayout.setPullLoadEnable(dataList.size() >= 10);

                        } catch (Exception e) {
                        } finally {
                            // Runs after success, an empty page, an invalid response or a parsing
                            // exception.
                            dataIsInView = true;
                            listViewLayout.showData(true);
                        }

                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // The error is shown on the list container and passed to the shared
                        // failure handler; dataIsInView keeps its value.
                        xListLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                }
        );

    }

    /*****************************************
     * 加载详情页
     *******************************************/
    private void load(final CommunityDataBean bean) {
        // For notice types "6", "7", "8" and "9" a click leads somewhere only when the type is "8"
        // and isClosePrefix is on, opening the sender's home page; every other notice opens a post
        // detail screen.
        if (TextUtils.equals("6", notice_type) || TextUtils.equals("8", notice_type) || TextUtils.equals("9", notice_type) || TextUtils.equals("7", notice_type)) {
            if (isClosePrefix && TextUtils.equals("8", notice_type)) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getUser_info_user_id());
                CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
            }
        } else {
            // A forum id that is empty or "0" sends the post through CommunityUtil.go2Detail1
            // along with its activity flag and source; any other forum id opens the
            // ModCommunityStyle1NoteDetail2 screen with the post id under "id".
            if (TextUtils.isEmpty(bean.getForum_id()) || TextUtils.equals(bean.getForum_id(), "0")) {
                CommunityUtil.go2Detail1(mContext, bean.getPost_id(), sign, module_data, bean.getIs_activity(), bean.getSource(), "1");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getPost_id());

                Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1NoteDetail2", null), "", "",
                        bundle);
            }
        }

    }


    /**
     * Keeps its own list of notices; appendData and clearData change it and then notify the list
     * view, and refreshData replaces it with the caller's list.
     */
    class MSGDetailAdapter extends DataListAdapter {

        private List<CommunityDataBean> list = new ArrayList<CommunityDataBean>();
        private LinearLayout.LayoutParams params_linear;
        /**
         * Card spacing is read from config once per adapter instance and converted with Util.toDip
         * when a row is inflated.
         */
        private int horizontal_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 0);//左右边距
        private int vertical_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 0);//上下间距

        public MSGDetailAdapter() {

        }

        @Override
        public int getCount() {
            // The null check covers a null list passed to refreshData.
            return list == null ? 0 : list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public void appendData(ArrayList adapterList) {
            list.addAll(adapterList);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        public void refreshData(List<CommunityDataBean> dataList) {
            // The caller's list object is kept rather than copied, so later changes to it show
            // after the next notify.
            list = dataList;
            notifyDataSetChanged();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MSGViewHolder holder;
            // Rows are inflated only when no recycled view is given; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new MSGViewHolder();
                convertView = mLayoutInflater.inflate(R.layout
                        .community_msg_detail_item, null);

                holder.mMainLayout = (LinearLayout) convertView.findViewById(R.id.msg_detail_item_ll);

                // Margins are set only when either spacing is positive; the bottom margin is left
                // as the layout defines it.
                if (horizontal_space > 0 || vertical_space > 0) {
                    params_linear = (android.widget.LinearLayout.LayoutParams) holder.mMainLayout.getLayoutParams();
                    params_linear.leftMargin = Util.toDip(horizontal_space);
                    params_linear.rightMargin = Util.toDip(horizontal_space);
                    params_linear.topMargin = Util.toDip(vertical_space);
                    holder.mMainLayout.setLayoutParams(params_linear);
                }

                holder.mMainLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

                holder.mTime = (TextView) convertView.findViewById(R.id.msg_detail_item_time);
                holder.mTitle = (TextView) convertView.findViewById(R.id.msg_detail_item_title);

                holder.mDivider = convertView.findViewById(R.id.divider);
                // Type "7" titles are limited to 20 lines with an ellipsis; this is set only when
                // a row is inflated, which works because the notice type is fixed for this screen.
                if (TextUtils.equals("7", notice_type)) {
                    holder.mTitle.setMaxLines(20);
                    holder.mTitle.setEllipsize(TextUtils.TruncateAt.END);
                }
                convertView.setTag(holder);
            } else {
                holder = (MSGViewHolder) convertView.getTag();
            }
            final CommunityDataBean bean = list.get(position);
            String username = "";
            // Type "7" notices have no username prefix, so the username span is empty; otherwise
            // the prefix is the username plus a space, and a five-character name makes the first
            // span cover indexes 0 to 6.
            if (!TextUtils.equals("7", notice_type)) {
                username = bean.getUsername() + " ";
            }
            // In this mode the whole card handles clicks and the text carries no spans.
            if (isClosePrefix) {
                holder.mTitle.setText(bean.getContent());
                holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        load(bean);
                    }
                });


            } else {
                // The combined text holds the username prefix followed by the content, and the
                // spans below split it at the prefix length.
                SpannableString string = new SpannableString(username + bean.getContent());
                ClickableSpan innerclickablespan1 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        AutoTrackerAgent.onViewClick(widget);
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", bean.getUser_info_user_id());
                        CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The default link underline is removed so the username looks like plain
                        // coloured text.
                        ds.setUnderlineText(false);
                    }
                };
                //设置不同链接 的点击事件
                string.setSpan(innerclickablespan1, 0, username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan innerclickablespan2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        AutoTrackerAgent.onViewClick(widget);
                        // The content span routes the click through load, the same as a card click
                        // in the other mode.
                        load(bean);

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };
                //设置不同链接 的点击事件
                string.setSpan(innerclickablespan2, username.length(), username.length() + bean.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The username is drawn in blue and the content in dark grey; these colours
                // replace the default link colour.
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#00abf0")), 0, username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), username.length(), username.length() + bean.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTitle.setHighlightColor(0); // 设置点击后的颜色为透明
                holder.mTitle.setText(string);
                // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
                holder.mTitle.setMovementMethod(LinkMovementMethod.getInstance());

            }
            // Appending "000" turns the stored seconds into milliseconds, so "123" becomes 123000
            // before it is formatted as yyyy-MM-dd.
            long createTime = Long.parseLong(bean.getCreate_time() + "000");
            holder.mTime.setText(DataConvertUtil.getRefrshTime(createTime, "yyyy-MM-dd"));

            return convertView;
        }

    }

    /**
     * Caches the row views found at inflation so recycled rows skip findViewById.
     */
    class MSGViewHolder {

        LinearLayout mMainLayout;
        TextView mTime;
        TextView mTitle;
        View mDivider;
    }


}
