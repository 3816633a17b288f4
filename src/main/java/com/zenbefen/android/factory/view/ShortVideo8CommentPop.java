/*
 * Shows a video's comments in a popup that lists them, pages them from the comment API and opens a
 * separate screen for writing a new one. Callers construct it with an Activity and must call
 * initParams before showing it, because the view, adapter and listeners are built there from the
 * video bean, sign and request helper. Loads arrive through onLoadMore, which the list layout
 * calls as its data-load listener. Responses are parsed into CommentBean lists that either replace
 * or extend the adapter's data. The video bean is shared by the count header, the request
 * parameters and the create-comment click.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModShortVideo8CommentListAdapter;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShortVideo8CommentPop extends PopupWindow implements SmartRecyclerDataLoadListener {

    /**
     * Activity used for inflation, resources, toasts and launching the create-comment screen.
     */
    private Activity mContext;
    /**
     * Video whose comments are shown; null until initParams, and every handler returns early while
     * it is null.
     */
    private ShortVideo8Bean shortVideo1Bean;
    private TextView short_video8_comment_count_tv;
    private ImageView short_video8_comment_close_iv;
    private LinearLayout short_video8_create_comment_layout;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModShortVideo8CommentListAdapter commentAdapter;
    /**
     * Passed unchanged to Go2Util when opening the create-comment screen.
     */
    private String sign;
    /**
     * Performs the comment requests in onLoadMore; supplied by initParams.
     */
    private DataRequestUtil mDataRequestUtil;

    public ShortVideo8CommentPop(Activity context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Called only from initParams, so the bean is already set when the count header is filled.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.short_video8_comment_layout, null);
        short_video8_comment_count_tv = view.findViewById(R.id.short_video8_comment_count_tv);
        if (shortVideo1Bean != null) {
            Util.setTextView(short_video8_comment_count_tv, mContext.getResources().getString(R.string.short_video_comment_num, shortVideo1Bean.getComment_num()));
        }
        short_video8_comment_close_iv = view.findViewById(R.id.short_video8_comment_close_iv);
        short_video8_create_comment_layout = view.findViewById(R.id.short_video8_create_comment_layout);
        smartRecyclerViewLayout = view.findViewById(R.id.smartRecyclerViewLayout);
        // Both pull gestures start disabled; pull-up loading is turned on later only when a page
        // comes back with at least 20 comments.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setPullRefreshEnable(false);
        // Registers this popup so that loads requested by the list are routed to onLoadMore.
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setViewBackGround(0xff222d32);
        smartRecyclerViewLayout.setEmpty_tip(ResourceUtils.getString(mContext, R.string.short_video_comment_empty));

        //空数据时空数据图片不可见
        smartRecyclerViewLayout.hideEmptyImg();

        commentAdapter = new ModShortVideo8CommentListAdapter(mContext);
        smartRecyclerViewLayout.setAdapter(commentAdapter);

        // Started after the adapter is attached so the first load has a target to fill.
        smartRecyclerViewLayout.startRefresh();

        setContentView(view);
        // Takes 72% of the screen height and the full width; for example, a screen height of 2000
        // gives a popup 1440 pixels tall.
        setHeight((int) (Variable.HEIGHT * 0.72));
        setWidth(Variable.WIDTH);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // A background drawable is set together with outside touchability so that touches outside
        // the popup reach the window and can dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Listeners are attached last, after the close and create views have been looked up.
        setListener();
    }

    public void initParams(ShortVideo8Bean shortVideo1Bean, String sign, DataRequestUtil dataRequestUtil) {
        this.shortVideo1Bean = shortVideo1Bean;
        this.sign = sign;
        mDataRequestUtil = dataRequestUtil;
        initView();
    }

    private void setListener() {
        short_video8_comment_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                dismiss();
            }
        });

        // Opens the create-comment screen with the video's ids, its title (an empty string when
        // missing) and a statistics bean; does nothing while no video is set.
        short_video8_create_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (shortVideo1Bean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cmid", shortVideo1Bean.getId());
                bundle.putString("content_id", shortVideo1Bean.getContent_id());
                bundle.putString("content_title", TextUtils.isEmpty(shortVideo1Bean.getTitle()) ? "" : shortVideo1Bean.getTitle());
                bundle.putString("app_uniqueid", shortVideo1Bean.getBundle_id());
                bundle.putString("mod_uniqueid", shortVideo1Bean.getModule_id());
                bundle.putSerializable("CloudStatisticsbean", getCloudBean(shortVideo1Bean));
                Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle8CreateComment", null, bundle);
            }
        });
    }

    /**
     * Copies the video's id, bundle, title, column and publish time into a statistics bean, with
     * sign and content type fixed to "default"; returns null when the video is null.
     */
    public static CloudStatisticsShareBean getCloudBean(ShortVideo8Bean shortVideoBean) {
        CloudStatisticsShareBean cloudStatisticsShareBean = null;
        if (shortVideoBean != null) {
            cloudStatisticsShareBean = new CloudStatisticsShareBean();
            cloudStatisticsShareBean.setId(shortVideoBean.getId());
            cloudStatisticsShareBean.setBundle_id(shortVideoBean.getBundle_id());
            cloudStatisticsShareBean.setTitle(shortVideoBean.getTitle());
            cloudStatisticsShareBean.setColumn_id(shortVideoBean.getColumn_id());
            cloudStatisticsShareBean.setColumn_name(shortVideoBean.getColumn_name());
            cloudStatisticsShareBean.setPublish_time(shortVideoBean.getPublish_time());
            cloudStatisticsShareBean.setStsatis_sign("default");
            cloudStatisticsShareBean.setContent_type("default");
        }
        return cloudStatisticsShareBean;
    }


    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isLoadMore) {
        if (shortVideo1Bean == null) {
            return;
        }

        // When isLoadMore is true the request starts at offset 0 and the adapter is cleared before
        // new data is added; otherwise it starts after the items already shown, so with 40
        // comments loaded the offset sent is "40" and the results are appended.
        int offset = isLoadMore ? 0 : commentAdapter.getAdapterItemCount();

        Map<String, String> params = new HashMap<>();
        params.put("cid", shortVideo1Bean.getContent_id());
        params.put("offset", offset + "");
        params.put("mod_uniqueid", shortVideo1Bean.getModule_id());
        params.put("app_uniqueid", shortVideo1Bean.getBundle_id());
        // Builds the request URL from the "comment/comment_url" entry of the API map, with the
        // content, module and bundle ids and the offset as parameters.
        String s_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);

        mDataRequestUtil.request(s_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    ArrayList<CommentBean> beanArrayList = JsonUtil.getCommentBeanList(response);
                    if (isLoadMore) {
                        commentAdapter.clearData();
                    }
                    if (beanArrayList != null && beanArrayList.size() > 0) {
                        commentAdapter.appendData(beanArrayList);
                    } else {
                        if (isLoadMore) {
                            commentAdapter.clearData();
                            smartRecyclerViewLayout.showData(false);
                            return;
                        } else {
                            CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    }
                    // A full page counts as 20 items: 20 or more results enable pull-up loading
                    // for the next page, while fewer (such as 12, or none) disable it.
                    smartRecyclerViewLayout.setPullLoadEnable(beanArrayList != null && beanArrayList.size() >= 20);
                    smartRecyclerViewLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                // The failure view only replaces an empty list; comments already shown stay
                // visible and only the refresh indicator stops.
                if (commentAdapter.getAdapterItemCount() == 0) {
                    smartRecyclerViewLayout.showFailure();
                }
                smartRecyclerViewLayout.stopRefresh();
                // The connection toast appears only when the device is offline; server errors
                // surface through the failure view alone.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });

    }
}
