/*
 * Shows the user's comments in a two-tab pager: one tab for comments the user sent, one for
 * comments received. Each tab is a ListViewLayout backed by its own User19CommentAdapter. initView
 * builds the tabs and pages, and onPageSelected records the current tab and triggers its first
 * load. onStart reloads the current tab whenever the activity starts. onLoadMore builds an
 * offset-based request, may first fill an empty list from the fdb cache, then replaces or extends
 * the list with the server response; the shared currentPosition decides which query it sends.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.User19CommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.User19CommentBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.json.User19JsonUtil;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

public class ModUserCenterStyle19MyCommentActivity extends BaseSimpleActivity implements DataLoadListener {

    private MyDataList pagerView;
    private int index;
    private ArrayList<View> mViews = new ArrayList<>();
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        // The starting tab comes from the "index" string in the bundle, defaulting to "0". A
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        index = Integer.valueOf(bundle.getString("index", "0"));

        pagerView = new MyDataList(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        pagerView.enableTabBar(true);
        setContentView(pagerView);
        initView();
        actionBar.setDividerVisible(true);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.my_comment));
    }

    @Override
    protected void left2Right() {
    }

    protected class MyDataList extends SimplePagerView {

        public MyDataList(Context mContext, int pageResourceId, Map<String, String> module_data, HogeActionBar actionBar) {
            super(mContext, pageResourceId, module_data, actionBar);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The position is stored before loading because onLoadMore reads currentPosition to
            // decide whether to add the received-comments flag.
            currentPosition = position;
            ListViewLayout listViewLayout = (ListViewLayout) views.get(position);
            listViewLayout.firstLoad();
        }


        public boolean isNonLeftView() {
            return getCompColumnBarBase().getPosition() == 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mViews is filled in onCreate, so this also runs on the first start and reloads the tab
        // currentPosition points at, which starts at 0.
        if (mViews != null && mViews.size() > 0) {
            onLoadMore((ListViewLayout) mViews.get(currentPosition), true);
        }
    }

    private void initView() {
        ArrayList<TabData> tabDatas = new ArrayList<>();
        TabData tabData = new TabData(getResources().getString(R.string.user_send_comments), 0);
        tabDatas.add(tabData);
        tabData = new TabData(getResources().getString(R.string.user_receive_comments), 1);
        tabDatas.add(tabData);

        // The tab bar height comes from the module configuration, 35 when not set. It is converted
        // with Util.toDip before being passed to each page.
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);


        mViews.clear();
        for (int i = 0, size = tabDatas.size(); i < size; i++) {
            final ListViewLayout listViewLayout = new ListViewLayout(this, null, Util.toDip(columnHeight), 8);
            listViewLayout.setListLoadCall(this);
            // The adapter gets the tab index, 0 for sent and 1 for received, matching the TabData
            // ids.
            User19CommentAdapter adapter = new User19CommentAdapter(mContext, sign, i);
            listViewLayout.setAdapter(adapter);
            listViewLayout.setTabData(tabDatas.get(i));
            listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
            listViewLayout.setEmptyText(getResources().getString(R.string.no_data));
            listViewLayout.setEmptyTextColor("#999999");
            // Load-more starts off; a successful response turns it on only when a full page
            // arrives.
            listViewLayout.getListView().setPullLoadEnable(false);

            mViews.add(listViewLayout);
        }
        pagerView.setViews(mViews);
        pagerView.getCompColumnBarBase().setTagsList(tabDatas).showColunmBar();
        pagerView.getCompColumnBarBase().setCurrentIndex(index);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = (DataListAdapter) xListLayout.getAdapter();
        // A refresh starts from offset 0. Load-more continues after the rows already shown, so 20
        // loaded rows give offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/comment")
                + "&my_comment=1&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;

        if (currentPosition == 1) {
            url += "&reply_my=1";
        }

        // On a refresh of an empty list, a cached copy keyed by the request url is shown first, so
        // the page is not blank while the network request runs.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<User19CommentBean> beans = User19JsonUtil.getCommentList(dbListBean.getData());
                adapter.clearData();
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                adapter.appendData(beans);
                xListLayout.showData(false);
            }
        }

        // Local layouts stop after the cache step and send no request.
        if (xListLayout.isLocal()) {
            return;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (isRefresh) {
                    xListLayout.getAdapter().clearData();
                    xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                }
                // An invalid response still ends the loading state. On refresh the list has
                // already been cleared by this point, so it shows empty.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    xListLayout.showData(true);
                    return;
                }

                ArrayList<User19CommentBean> beans = User19JsonUtil.getCommentList(response);
                if (beans != null && beans.size() > 0) {
                    xListLayout.getAdapter().appendData(beans);
                    // A page shorter than Variable.DEFAULT_COUNT means no more data, so pull-up
                    // loading is switched off. An empty or null result leaves the setting
                    // unchanged.
                    xListLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                }
                xListLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                xListLayout.showData(true);
            }
        });

    }
}
