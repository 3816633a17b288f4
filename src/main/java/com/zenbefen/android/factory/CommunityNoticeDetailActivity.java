/*
 * Shows one forum announcement's title, content and creation time. The announcement id and forum
 * id come from the launch bundle and go into the request URL. A valid response is cached in the
 * local database under that URL and rendered. On a network error the cached copy for the same URL
 * is rendered instead. Tapping the failure layout repeats the request.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityModuleNoticeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

/**
 * 论坛公告内容界面
 */
@SuppressLint("InflateParams")
public class CommunityNoticeDetailActivity extends BaseSimpleActivity {
    private View mContentView;

    private TextView notice_header_title;
    private TextView notice_create_time;
    private TextView notice_header_content;
    private ScrollView notice_scrollview;
    private String id_2;// 公告id
    private String forum_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is cast to RelativeLayout, so the layout file's root must be that
        // type.
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.community_notice_detail_layout, null);
        setContentView(mContentView);
        // initViews runs after setContentView because findViewById searches the view that was just
        // set.
        initViews();
        id_2 = bundle.getString("id");// 公告id
        forum_id = bundle.getString("forum_id");
        initBaseViews(mContentView);
        setLisetents();
        // Both ids are read before getDataFromNet because the request URL is built from them.
        getDataFromNet();
    }

    private void initViews() {
        notice_scrollview = (ScrollView) findViewById(R.id.notice_scrollview);
        notice_header_title = (TextView) findViewById(R.id.notice_header_title);
        notice_create_time = (TextView) findViewById(R.id.notice_create_time);
        notice_header_content = (TextView) findViewById(R.id.notice_header_content);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("公告"); // 公告
    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);

    }

    private void setLisetents() {
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                getDataFromNet();
            }
        });
    }

    private void getDataFromNet() {
        // Without a connection no request is made and the cache is not read; only a toast is
        // shown.
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
            return;
        }
        Util.setVisibility(mRequestLayout, View.VISIBLE);
        // A missing bundle value is concatenated as the text "null" into the query string.
        final String url = ConfigureUtils.getUrl(api_data, "bbs_announcement_show") + "&forum_id=" + forum_id
                + "&id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String s) {
                try {
                    // Invalid data shows the failure view and returns without caching anything.
                    if (!ValidateHelper.isHogeValidData(mContext, s)) {
                        mRequestLayout.setVisibility(View.GONE);
                        mLoadingFailureLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Saved under the exact request URL, so the error path's Util.find with the
                    // same url gets it back.
                    Util.save(fdb, DBListBean.class, s, url);
                    setDataToView(s);
                } catch (Exception e) {
                    // An exception from setDataToView is only printed; by then the response has
                    // already been cached.
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                // The toast appears only when offline, but the cached copy is tried in either
                // case.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    // A cached row with empty data leaves the loading and failure views as they
                    // were.
                    if (!TextUtils.isEmpty(dbListBean.getData())) {
                        try {
                            setDataToView(dbListBean.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadingFailureLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setDataToView(String data) {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        // Only the first parsed notice is shown. get(0) throws on an empty list, and the catch
        // blocks in both callers absorb that.
        CommunityModuleNoticeBean bean = CommunityJsonParse.getModuleNoticeData(data).get(0);
        notice_header_title.setText(bean.getTitle());
        notice_header_content.setText(bean.getContent());
        // create_time is read as seconds and multiplied by 1000 into milliseconds. For example,
        // "1500000000" becomes 1500000000000 before it is formatted as yyyy-MM-dd HH:mm. A value
        // that is not a number makes Long.parseLong throw.
        notice_create_time
                .setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd HH:mm"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void left2Right() {
        super.left2Right();
    }
}
