/*
 * Shows a video news detail page in one visual style on top of VideoAudioDetailBaseActivity,
 * reading launch extras, binding its views and loading the article. Detail data comes from one of
 * two sources: when the page was opened with "from" equal to "youliao" it is fetched through
 * HogeNewsFeedUtil by a third-party id, otherwise from a configured publish URL keyed by id_2. The
 * like, favor and more controls swap bottom-bar icons, play a like animation and floating tip,
 * open sharing and send statistics reports. The deltaTime field holds the start time from initView
 * until onPause, on finishing, turns it into the visit length for browse and behavior reports.
 */
package com.zenbefen.android.factory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle13.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle13;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import org.json.JSONObject;

public class VideoDetailStyle13Activity extends VideoAudioDetailBaseActivity {
    /**
     * Set from the "from" extra; it picks the feed source in getDetailData, adds third-party ids
     * in checkComment and turns on browse tracking in onPause.
     */
    private boolean isFromYouliao;
    private String channelTag;
    private String rectId;
    private String infoId;
    private String thirdSecId;
    /**
     * Holds a start timestamp in milliseconds from initView, then is overwritten in onPause with
     * the elapsed milliseconds and, past one second, with whole seconds.
     */
    private long deltaTime;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        if (bundle != null) {
            // TextUtils.equals accepts null, so a missing "from" extra gives false.
            isFromYouliao = TextUtils.equals(bundle.getString("from"), "youliao");
            channelTag = bundle.getString("channelTag");
            rectId = bundle.getString("rectId");
            infoId = bundle.getString("infoId");
            thirdSecId = bundle.getString("third_sec_id");
            // id_2 may carry "rectId|infoId" when those are not passed separately
            if (isFromYouliao && TextUtils.isEmpty(rectId) && !TextUtils.isEmpty(id_2)) {
                // The pipe is escaped because split takes a regex; "12|34" gives rectId "12" and
                // infoId "34", while "12" alone gives one element and leaves both fields
                // unchanged.
                String[] arr = id_2.split("\\|");
                if (arr.length > 1) {
                    rectId = arr[0];
                    infoId = arr[1];
                }
            }
        }
    }

    @Override
    protected int getResId() {
        return R.layout.vedio_detail_style13;
    }

    @Override
    protected void initView() {
        super.initView();
        // Assigned after super.initView returns, so anything that reads LOCAL_PATH during
        // super.initView sees the earlier value.
        LOCAL_PATH = "file:///android_asset/newstemplate_style11";
        initBaseViews();
        video_back = (ImageView) findViewById(R.id.video_back);
        video_more = (ImageView) findViewById(R.id.video_more);
        video_play_img = (ImageView) findViewById(R.id.video_play_img);
        video_img = (ImageView) findViewById(R.id.video_img);
        mWebView = (SimpleBridgeWebView) findViewById(R.id.webView);
        detailBottomView = (NewsDetailBottomStyle13) findViewById(R.id.detail_bottom_layout);
        mLikeTipsTv = (TextView) findViewById(R.id.like_tips_tv);

        // Runs only after every view field above has been assigned.
        setView();

        deltaTime = System.currentTimeMillis();
        // The casts require both buttons to sit inside a RelativeLayout; on a notched screen they
        // get a zero top margin, otherwise Util.toDip(25.0f).
        RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) video_back.getLayoutParams();
        RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) video_more.getLayoutParams();
        if (NotchScreenUtil.hasNotch(mContext)) {
            backLayoutParams.topMargin = 0;
            moreLayoutParams.topMargin = 0;
        } else {
            backLayoutParams.topMargin = Util.toDip(25.0f);
            moreLayoutParams.topMargin = Util.toDip(25.0f);
        }
    }

    @Override
    protected String getTemplate() {
        return "newstemplate_style11/newspage_11.html";
    }

    @Override
    protected boolean isBelowBar() {
        return false;
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }

    @Override
    protected void getDetailData() {
        if (isFromYouliao) {
            // The youliao path loads by thirdSecId and hands the raw result string to the
            // presenter; any error shows the failure page.
            HogeNewsFeedUtil.loadNewsDetails(thirdSecId, new INewsFeedsCallBack() {
                @Override
                public void onResponseSuccess(String result) {
                    mNewsDetailPresenter.getNewsFeedsDetailData(result);
                }

                @Override
                public void onResponseError(String info) {
                    showFailurePage();
                }
            });
        } else {
            String url;
            // Calling equals on the literal keeps a null platformType from throwing; "&id=" is
            // appended directly, so each configured URL must already carry a query part, as in
            // "...?a=1" becoming "...?a=1&id=5".
            if ("plus".equals(platformType)) {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus") + "&id=" + id_2;
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id_2;
            }
            mNewsDetailPresenter.getDetailDataOutDB(url);
        }
    }

    @Override
    protected void checkComment() {
        // Until the detail bean has loaded, super.checkComment is skipped entirely.
        if (bean == null)
            return;
        if (isFromYouliao) {
            // The third-party ids are copied into the bean before super.checkComment runs, so the
            // base check sees them.
            bean.setThird_id(bundle.getString("third_id"));
            bean.setThird_sec_id(bundle.getString("third_sec_id"));
        }
        super.checkComment();
    }

    @Override
    public void showSuccessPage(JSONObject data, NewsDetailBean newsDetailBean, boolean isThread) {
        super.showSuccessPage(data, newsDetailBean, isThread);
        // After the base class fills the page, the like icon is set from praiseStatus: frame 23
        // when liked, frame 00 otherwise.
        if (detailBottomView == null || detailBottomView.getLike() == null)
            return;
        if (praiseStatus) {
            detailBottomView.getLike().setImageResource(R.drawable.newsdetail13_like_23);
        } else {
            detailBottomView.getLike().setImageResource(R.drawable.newsdetail13_like_00);
        }

    }

    @Override
    protected void onFavorAction(boolean isAddFavor) {
        super.onFavorAction(isAddFavor);
        if (isAddFavor) {
            // The favor icon follows the new state after the base class has handled the favor
            // action.
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_collected);
        } else {
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_uncollect);
        }
    }

    @Override
    protected void onLikeQuickCommentActn(String tips, boolean isLiked) {
        // An empty token means no user is logged in; login opens with an empty success listener
        // and the method returns, so no icon, tip or report changes and the user must tap again.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(ContextUtils.getApplicationContext()).goLogin(sign,
                    getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });

            return;
        }
        if (isLiked) {
            // An item that is already liked only gets the static liked frame, with no animation,
            // tip or report.
            ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_like_23);
        } else {
            if (detailBottomView != null && detailBottomView.getLike() != null) {
                ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_animation_like);
                // The cast holds only while newsdetail13_animation_like is a frame animation;
                // start plays it once it is the ImageView's drawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) detailBottomView
                        .getLike().getDrawable();
                animationDrawable.start();
            }
            if (mLikeTipsTv != null) {
                if (!TextUtils.isEmpty(tips)) {
                    mLikeTipsTv.setText(tips);
                    mLikeTipsTv.setVisibility(View.VISIBLE);
                    // The tip first bounces from 0 to -150 px over 1000 ms, then fades from 1 to 0
                    // over 440 ms while sliding from -150 to -250 px; animator3 keeps the default
                    // duration and the view stays VISIBLE at alpha 0.
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", 0, -150);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(mLikeTipsTv, "alpha", 1f, 0f);
                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", -150, -250);
                    animator1.setInterpolator(new BounceInterpolator());
                    animator1.setDuration(1000);
                    animator2.setDuration(440);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animator1).before(animator2);
                    animatorSet.play(animator2).with(animator3);
                    animatorSet.start();
                }

            }
            // The like report is built from the loaded bean, so it is sent only once detail data
            // exists.
            if (bean != null) {
                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("视频详情页", "点赞成功", "稿件", "C01"));
                HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode
                        (mContext, "A0021", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.like)));
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tap for automatic click tracking before the share page opens.
                AutoTrackerAgent.onViewClick(view);
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false,
                        getShareBundle());
                // The "more" tap is reported with the share event type after the share page is
                // launched.
                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("视频详情页", "点击更多标识", "", "C01"));
                HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode
                        (mContext, "300027", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean),
                                String.valueOf(StatsEventType.share)));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The reports and cleanup below run only when the activity is leaving for good, not on a
        // pause into the background.
        if (isFinishing()) {
            if (isFromYouliao && bean != null) {
                deltaTime = System.currentTimeMillis() - deltaTime;
                // The browse track is sent for every finishing visit from youliao whose detail
                // data has loaded, even one shorter than a second.
                HogeNewsFeedUtil.trackNewsBrowse(rectId, infoId, channelTag, bean.getInfoType(), deltaTime, 0);
                // A visit under 1000 ms makes no behavior request.
                if (deltaTime >= 1000) {
                    // Integer division gives whole seconds, so 2500 ms becomes 2.
                    deltaTime = deltaTime / 1000;
                    mDataRequestUtil.request(NewsDetailApiUtil.getBehaviorCreateUrl(this, bean, deltaTime), null, null);
                }
            }
            if (mNewsDetailDBReadUtil != null) {
                // The DB read helper is released only on finish, so it stays in use across
                // ordinary pauses.
                mNewsDetailDBReadUtil.destory();
            }
        }
    }

    /**
     * Assigned in initView and checked for null before the like tip uses it.
     */
    protected TextView mLikeTipsTv;
}
