/*
 * Builds a host's room page around one history layout and fills it in one of two ways: directly
 * from a room id, or by first fetching a live's detail to learn that room id. requestRoom then
 * asks the layout for both the room's description and its list of broadcasts, keyed by siteId. The
 * subscribe state lives in this activity. The layout reads it back through the SubscribeCallback
 * methods and is told to redraw whenever it changes. A failed lookup falls back to the base
 * screen's failure view, whose retry repeats the live lookup.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.views.ModSpotStyle11HistoryLayout;
import com.zenbefen.android.factory.views.SubscribeCallback;
import com.zenbefen.android.util.HGLNet;

import java.util.List;

/**
 * The page of a host's live room: its history of broadcasts (ModSpotStyle11HistoryLayout) with
 * the host's header and a subscribe action. The bundle names the room ("site_id") or the live
 * whose host's room it is ("id"), and
 * the live's title (without one, the live's own, once its detail is read); on the review page
 * (ModSpotStyle11LiveReviewActivity, or "liveType" 3) the room shows only its past broadcasts.
 */
public class ModSpotStyle11LivePlayActivity extends BaseSimpleActivity implements SubscribeCallback {

    protected ModSpotStyle11HistoryLayout historyLayout;
    protected String siteId;
    protected boolean subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        siteId = bundle.getString("site_id");
        historyLayout = new ModSpotStyle11HistoryLayout(this);
        historyLayout.setPadding(0, barHeight, 0, 0);
        historyLayout.setModuleData(api_data);
        // The bundle's title may be null here; requestRoomOfLive later puts in the live's own
        // title only when the bundle gave none.
        historyLayout.setTitle(bundle.getString("title"));
        setContentView(historyLayout);
        if (actionBar != null) {
            actionBar.setVisibility(android.view.View.GONE);
        }
        // An empty or missing site_id means the bundle names a live instead, so the room id must
        // be fetched before the room can load.
        if (TextUtils.isEmpty(siteId)) {
            requestRoomOfLive(bundle.getString("id"));
        } else {
            requestRoom();
        }
    }

    private void requestRoom() {
        // Both requests are keyed by the same siteId, which onCreate or requestRoomOfLive has set
        // before this is called.
        historyLayout.requestDesc(mDataRequestUtil, siteId);
        historyLayout.requestList(mDataRequestUtil, siteId);
    }

    /** A live's "id" (openLiveType "2"): its detail names the host's room (subscribe/site_id). */
    private void requestRoomOfLive(String id) {
        // The live's id is appended directly to the get_detail_plus value, with no separator added
        // here.
        String url = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "get_detail_plus", "") + id);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<SpotBean> lives = SpotJsonUtil.getSpotDetailList(response);
                // Only the first live of the answer counts; an empty list, or a live without a
                // subscribe block, is treated like a network error.
                if (lives.size() > 0 && lives.get(0).getSubscribe() != null) {
                    siteId = lives.get(0).getSubscribe().getSite_id();
                    // The bundle's title wins: the live's own title is used only when the bundle
                    // had none.
                    if (TextUtils.isEmpty(bundle.getString("title"))) {
                        historyLayout.setTitle(lives.get(0).getTitle());
                    }
                    requestRoom();
                } else {
                    showFailure();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFailure();
            }
        });
    }

    /**
     * A live without a room, or whose detail failed: the base screen's loading failure and bar (its back);
     * its retry asks again, from the room without the bar, as the page starts.
     */
    private void showFailure() {
        // The base bar, hidden in onCreate, comes back with the failure view, so the page keeps a
        // back control while nothing else is shown.
        initBaseViews();
        enabledActionBar(true);
        showLoadingFailureContainer(true, historyLayout);
        mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The retry hides the bar again and restores the history layout before asking. It
                // always retries through the live's id, since only that path reaches showFailure.
                enabledActionBar(false);
                showContentView(false, historyLayout);
                requestRoomOfLive(bundle.getString("id"));
            }
        });
    }

    /** Whether this page reviews past broadcasts rather than accompanying a running live. */
    public boolean isReviewType() {
        // A review subclass is always a review page. Otherwise the bundle's liveType must be
        // exactly "3", and a null bundle counts as not review.
        return this instanceof ModSpotStyle11LiveReviewActivity || TextUtils.equals("3", bundle == null ? null : bundle.getString("liveType"));
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
        // setSubscribe may run before onCreate built the layout; the state is still kept, and only
        // the redraw is skipped.
        if (historyLayout != null) {
            historyLayout.refreshSubscribeStatus();
        }
    }

    @Override
    public boolean isSubscribe() {
        return subscribe;
    }

    /** Shows a subscribe action as subscribed (grey, "已订阅") or not (main colour, "+订阅"). */
    public void setSubscribeActionViewWildly(TextView actionView) {
        if (actionView == null) {
            return;
        }
        if (subscribe) {
            actionView.setText("已订阅");
            actionView.setTextColor(0xffb7b7b7);
        } else {
            actionView.setText("+订阅");
            // The unsubscribed colour comes from the app's attrs/colorScheme, falling back to
            // "#FF3B42"; the subscribed grey is fixed.
            actionView.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FF3B42"));
        }
    }

    /** Subscribes to the room's host, or unsubscribes when already subscribed. */
    @Override
    public void doSubscribe() {
        Bundle subscribeBundle = new Bundle();
        // The current state is passed along, so the same action either subscribes or unsubscribes.
        subscribeBundle.putBoolean("isSubsbried", subscribe);
        subscribeBundle.putString("id", siteId);
        subscribeBundle.putString("sign", sign);
        subscribeBundle.putString("className", getClass().getName());
        subscribeBundle.putString("baseUrl", ConfigureUtils.getUrl(api_data, "get_subscribe_action"));
        SubscribeActionUtil.goSubscribe(mContext, subscribeBundle, new ISubscribeCallback() {
            @Override
            public void startSubscribe(boolean subscribed) {
            }

            @Override
            public void subscribeSuccess(boolean subscribed, String response) {
                // Only a success changes the local state, through setSubscribe so the layout
                // redraws; start and error leave the view as it was.
                setSubscribe(subscribed);
            }

            @Override
            public void subscribeError(boolean subscribe, String error) {
            }
        });
    }
}
