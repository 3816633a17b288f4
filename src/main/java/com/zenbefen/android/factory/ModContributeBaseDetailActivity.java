/*
 * Drives the detail in two steps. getDataFromNet requests the contribution, takes the first parsed
 * item as detailBean, builds the share statistics from it and calls setDataToView. Only then does
 * it start the first comment page through onLoadMore with refresh true. onLoadMore pages by
 * offset, using the adapter's current item count so each page follows the last one loaded. A
 * failure at the detail step shows the list's failure state, while a failed comment page only ends
 * the refresh. Subclasses supply id_2, mListView and its adapter, and override the view hooks.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of a contribution's detail screen: loads the contribution id_2 (api "contribute_detail")
 * into detailBean and hands it to setDataToView, then loads its comments (the app's
 * "comment/comment_url", app and module "contribute") into the list mListView, whose adapter the
 * screen sets. Also the share panel of the contribution, the name a sender is shown under and the
 * rotation of the share icon.
 */
public class ModContributeBaseDetailActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /** The contribution's id. */
    protected String id_2;
    protected ContributeBean detailBean;
    protected RecyclerViewLayout mListView;
    protected CloudStatisticsShareBean statisticsShareBean;
    /** The screen's content, where a floating video player is laid. */
    protected ViewGroup layout_4;

    @Override
    public void setContentView(View view, boolean belowActionBar) {
        super.setContentView(view, belowActionBar);
        if (view instanceof ViewGroup) {
            // Only a ViewGroup root is kept; any other root leaves layout_4 as it was.
            layout_4 = (ViewGroup) view;
        }
    }

    /** Loads the contribution; a failure shows the list's failure state. */
    protected void getDataFromNet() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id_2);
        String url = ConfigureUtils.getUrl(api_data, "contribute_detail", params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // An answer the validator rejects counts as a failure, just like a network error.
                if (!ValidateHelper.isHogeValidData(mContext, json, false)) {
                    showDetailFailure();
                    return;
                }
                ArrayList<ContributeBean> list = ContributeJsonUtil.getSubmitList(json);
                // An empty list counts as a failure too; only the first item is used when there
                // are several.
                if (list.isEmpty()) {
                    showDetailFailure();
                    return;
                }
                detailBean = list.get(0);
                // Rebuilt on every load, and clickOnShare hands it to the share panel.
                statisticsShareBean = new CloudStatisticsShareBean();
                statisticsShareBean.setBundle_id("contribute");
                statisticsShareBean.setId(detailBean.getId());
                statisticsShareBean.setContent_id(detailBean.getId());
                statisticsShareBean.setTitle(detailBean.getTitle());
                statisticsShareBean.setModule_id(detailBean.getModule_id());
                statisticsShareBean.setPublish_time(detailBean.getPublish_time());
                setDataToView();
                // Comments load only after the detail succeeded and only when the list exists.
                if (mListView != null) {
                    onLoadMore(mListView, true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                showDetailFailure();
            }
        });
    }

    private void showDetailFailure() {
        if (mListView != null) {
            mListView.showFailure();
        }
    }

    /** Shows detailBean; the screen binds its own views after calling this. */
    public void setDataToView() {
        if (detailBean != null && mListView != null) {
            mListView.showData(false);
        }
    }

    /** One page of the contribution's comments: a refresh starts again from the first. */
    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // No id means no request, and the list's refresh state is left alone.
        if (recyclerLayout == null || TextUtils.isEmpty(id_2)) {
            return;
        }
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        // Example: with 20 comments shown, the next page asks for offset 20. A refresh, or a
        // missing adapter, asks for offset 0.
        int offset = isRefresh || adapter == null ? 0 : adapter.getAdapterItemCount();
        Map<String, String> params = new HashMap<>();
        params.put("content_id", id_2);
        params.put("app_uniqueid", "contribute");
        params.put("mod_uniqueid", "contribute");
        params.put("offset", String.valueOf(offset));
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // An answer the validator rejects is treated as an empty page.
                ArrayList<CommentBean> comments = ValidateHelper.isHogeValidData(mContext, json, false)
                        ? JsonUtil.getCommentBeanList(json) : new ArrayList<CommentBean>();
                if (adapter != null) {
                    if (isRefresh) {
                        // Cleared only when the new answer arrives, so the old comments stay
                        // visible until then.
                        adapter.clearData();
                    }
                    adapter.appendData(comments);
                }
                if (isRefresh) {
                    // Only the first page decides whether the comment title line shows.
                    showCommentAndLineLayout(!comments.isEmpty());
                }
                // An empty page turns loading more off; any non-empty page keeps it on, however
                // short.
                recyclerLayout.setPullLoadEnable(!comments.isEmpty());
                recyclerLayout.stopRefresh();
                recyclerLayout.showData(false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed page leaves the adapter and the load-more state untouched.
                recyclerLayout.stopRefresh();
                recyclerLayout.showData(false);
            }
        });
    }

    /** Whether the comment section's title line shows: with isFrist, the first page had comments. */
    public void showCommentAndLineLayout(boolean isFrist) {
    }

    /** Opens the share panel for the contribution. */
    protected void clickOnShare(String outlink) {
        // Does nothing until the detail has loaded.
        if (detailBean == null) {
            return;
        }
        Bundle shareBundle = new Bundle();
        shareBundle.putString("id", id_2);
        shareBundle.putString("title", detailBean.getTitle());
        shareBundle.putString("content", detailBean.getText());
        shareBundle.putString("pic_url", detailBean.getIndexPic());
        // The outlink goes on as given, empty or not.
        shareBundle.putString("outlink", outlink);
        shareBundle.putSerializable("CloudStatisticsbean", statisticsShareBean);
        Go2Util.goShareActivity(mContext, sign, shareBundle, null);
    }

    /** A 200 ms turn about the view's centre from fromDegrees to toDegrees that stays where it ends. */
    protected Animation getRotateAnim(float fromDegrees, float toDegrees) {
        // Both pivots at 0.5 of the view's own size put the turn about its centre.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        // Keeps the final angle, so turning 0 to 180 and later 180 to 0 flips the icon and flips
        // it back.
        animation.setFillAfter(true);
        return animation;
    }

    /** The phone number with its middle digits hidden. */
    protected String getTelText(String tel) {
        return ContributeJsonUtil.getTelText(tel);
    }

    /** A sender known only by the client it sent from. */
    protected String getNameText(String client) {
        return ContributeJsonUtil.getClientText(client);
    }
}
