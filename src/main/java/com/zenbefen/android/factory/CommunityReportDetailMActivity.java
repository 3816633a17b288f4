/*
 * Shows the users who reported one post, named by the "id" extra, as a paged list with a locally
 * cached first page. onStart posts a delayed refresh into onLoadMore. That method builds the URL
 * from post_id and an offset, shows any cached copy when the list is empty, then always fetches
 * from the network. The response is saved when it is a refresh, replaces or extends the rows, and
 * turns load-more on or off by comparing the row count with DEFAULT_COUNT. The inner adapter draws
 * each reporter with avatar, name and collapsible content, and opens that reporter's home page on
 * tap.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用来显示更多举报人
 */
public class CommunityReportDetailMActivity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * Inflated once and reused; initView inserts the list at index 0 of this group, so it sits
     * beneath any children that main_layout already has.
     */
    private View mContentView;
    private DataAdapter dataAdapter;
    private ListViewLayout listViewLayout;
    private String post_id;

    /**
     * Page-size threshold: a response with at least this many rows enables pull-to-load-more, and
     * fewer means the end was reached.
     */
    private int DEFAULT_COUNT = 20;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContentView == null)
            mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        setContentView(mContentView);
        // The post id is appended to every request URL in onLoadMore, so it must be read before
        // onStart triggers the first load.
        post_id = bundle.getString("id");
        initBaseViews();
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("更多举报人");
    }

    private void initView() {
        // The base class's request and failure overlays are hidden because the list layout shows
        // its own loading, empty and failure states.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        dataAdapter = new DataAdapter(mContext);
        listViewLayout.setAdapter(dataAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Load-more starts disabled; successResponse turns it on once a full page arrives.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so returning to this screen fetches
        // the first page again, 200 ms after the handler receives the post.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listViewLayout, true);
            }
        }, 200);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh always asks for offset 0; a load-more with 20 rows already shown asks for
        // offset=20, so the server returns the rows after those.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "bbs_manager_complain_user") + "&post_id=" + post_id + "&offset=" + offset;
        // The cache is read only on a refresh into an empty list, keyed by the exact offset-0 URL,
        // so a cold start shows saved rows at once while the request below still runs.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<CommunityDataBean> list = CommunityJsonParse.getReportUserData(bean.getData());
                adapter.clearData();
                adapter.appendData(list);
                xListLayout.setRefreshTime(bean.getSave_time());
                xListLayout.showData(false);
            }
        }
        // The request runs whether or not the cache hit, so cached rows are replaced by fresh ones
        // when the response arrives.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (ValidateHelper.isValidData(mActivity, result)) {
                        if (isRefresh) {
                            // Only refresh responses are saved, under the same URL key that the
                            // lookup above uses.
                            Util.save(fdb, DBListBean.class, result, url);
                        }
                        ArrayList<CommunityDataBean> list = CommunityJsonParse.getReportUserData(result);
                        // An empty page means different things by mode: on load-more it shows a
                        // "no more data" toast and keeps the rows, and on refresh it clears the
                        // list.
                        if (list != null && list.size() == 0) {
                            if (!isRefresh) {
                                showToast(Util.getString(R.string.no_more_data), 0);
                            } else {
                                adapter.clearData();
                            }
                        } else {
                            // A refresh clears before appending, so the first page replaces cached
                            // or older rows instead of duplicating them.
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(list);
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        }
                        // For example, 20 returned rows enable load-more and 7 rows disable it.
                        xListLayout.setPullLoadEnable(list.size() >= DEFAULT_COUNT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This sits in finally so the loading state ends even when validation fails or
                    // parsing throws.
                    listViewLayout.showData(true);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * The adapter keeps its rows in the inherited items list and calls notifyDataSetChanged after
     * each append or clear so the ListView redraws.
     */
    class DataAdapter extends DataListAdapter {
        private int wid = (int) (Variable.WIDTH * 0.15);
        private Context mContext;

        public DataAdapter(Context mContext) {
            super();
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public void appendData(ArrayList data) {
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast relies on items holding CommunityDataBean rows, as produced by
            // getReportUserData.
            final CommunityDataBean communityDataBean = (CommunityDataBean) items.get(position);
            final ViewHolder holder;
            View view;
            // A recycled convertView brings its ViewHolder in the tag, so findViewById runs only
            // when a row is newly inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.community_report_detail_item_layout, null);
                holder.report_detail_informants_name = (TextView) view.findViewById(R.id.report_detail_informants_name);
                holder.report_detail_informants_content = (TextView) view.findViewById(R.id.report_detail_informants_content);
                holder.mOpenCloseDetail = (TextView) view.findViewById(R.id.report_detail_informants_open_close_detail);
                holder.report_detail_informants_img = (ImageView) view.findViewById(R.id.report_detail_informants_img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // The avatar is sized to 11% of Variable.WIDTH on each bind; a width of 1080 px gives
            // a 118 px square.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.report_detail_informants_img.getLayoutParams();
            params.width = (int) (Variable.WIDTH * 0.11);
            params.height = (int) (Variable.WIDTH * 0.11);
            holder.report_detail_informants_img.setLayoutParams(params);

            HashMap<String, Object> imgMap = new HashMap<String, Object>();
            // The URL and original size are added only when an avatar URL exists; otherwise the
            // loader gets just the target size and the placeholder, so the default user image
            // shows.
            if (communityDataBean.getAvatar() != null && communityDataBean.getAvatar().getUrl() != null) {
                imgMap.put(ImageLoaderUtil.IMAGE_URL, communityDataBean.getAvatar().getUrl());
                imgMap.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, communityDataBean.getAvatar().width + "," + communityDataBean.getAvatar().height);
            }
            imgMap.put(ImageLoaderUtil.WIDTH_HEIGHT, (int) (Variable.WIDTH * 0.11) + "," + (int) (Variable.WIDTH * 0.11));
            imgMap.put(ImageLoaderUtil.PLEASE_HOLDER, R.drawable.community_default_user_2x);
            ImageLoaderUtil.loadingImg(mContext, holder.report_detail_informants_img, imgMap, null);
            holder.report_detail_informants_name.setText(communityDataBean.getUsername());
            holder.report_detail_informants_content.setText(communityDataBean.getContent());

            view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

            // The listener is set again on every bind because holders are reused across rows. The
            // toggle reads the button's own label: "详情" expands the content to unlimited lines and
            // relabels it "收回", and any other label collapses it to one line.
            holder.mOpenCloseDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    if (holder.mOpenCloseDetail.getText().toString().equals("详情")) {
                        holder.report_detail_informants_content.setMaxLines(Integer.MAX_VALUE);
                        holder.mOpenCloseDetail.setText("收回");
                    } else {
                        holder.report_detail_informants_content.setMaxLines(1);
                        holder.mOpenCloseDetail.setText("详情");
                    }
                }
            });

            // A tap on the row passes this reporter's user id under "user_id", together with the
            // activity's sign, to open that user's home page.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackerAgent.onViewClick(view);
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", communityDataBean.getUser_info_user_id());
                    CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
                }
            });
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView report_detail_informants_name;
            TextView report_detail_informants_content;
            TextView mOpenCloseDetail;
            ImageView report_detail_informants_img;
        }
    }

}
