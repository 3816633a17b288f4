/*
 * Shows a list of forum notice messages in a RecyclerViewLayout and reloads it each time the
 * activity resumes. onResume calls onLoadMore with refresh set; the response is validated, parsed
 * into CommunityChatBean items and given to the adapter, and the layout switches between empty,
 * success and failure states.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.adapter.CommunityNoticeMessageAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class CommunityNoticeMsgActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * Serves as both the content view and the host of the load callback, so initView must create
     * it before setContentView uses it.
     */
    private RecyclerViewLayout mRecyclerViewLayout;
    private CommunityNoticeMessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("消息通知");

        initView();
        setContentView(mRecyclerViewLayout);
    }

    private void initView() {
        mRecyclerViewLayout = new RecyclerViewLayout(mContext);
        mRecyclerViewLayout.setListLoadCall(this);
        mAdapter = new CommunityNoticeMessageAdapter(mContext, sign);
        mRecyclerViewLayout.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs after the first onCreate, so the data is fetched on first display and
        // fetched again whenever the user comes back to this screen.
        onLoadMore(mRecyclerViewLayout, true);
    }

    @Override
    public void onLoadMore(RecyclerListener xListLayout, final boolean isRefresh) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_messageNoticeList", null);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The refresh indicator stops before validation, so it ends even when the response
                // turns out to be empty or invalid.
                mRecyclerViewLayout.stopRefresh();
                String dataJson = ValidateHelper.getValidDataStyle2(mContext, response);
                if (!TextUtils.isEmpty(dataJson)) {
                    ArrayList<CommunityChatBean> list = CommunityJsonParse.getMessageList(dataJson);
                    // Every call fetches the same whole list with no page parameter, so only a
                    // refresh clears old rows, chooses empty or success state and puts its rows
                    // into the list.
                    if (isRefresh) {
                        mAdapter.clearData();
                        if (list == null || list.size() == 0) {
                            mRecyclerViewLayout.showEmpty();
                        } else {
                            mRecyclerViewLayout.showSuccess();
                        }
                        mAdapter.appendData(list);
                    }
                } else {
                    // A refresh whose response fails validation shows the empty state; a load-more
                    // with the same result leaves the current rows in place.
                    if (isRefresh) {
                        mRecyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // A failed load-more keeps the rows already shown; only a failed refresh replaces
                // them with the failure view.
                if (isRefresh) {
                    mRecyclerViewLayout.showFailure();
                }
            }
        });
    }
}
