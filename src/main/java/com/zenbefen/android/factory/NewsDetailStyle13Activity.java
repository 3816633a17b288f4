/*
 * Shows one news article in a web template with a swipe-back gesture and an action bar that
 * carries the author's subscribe controls. getBundleData reads the article and feed ids, and
 * getDetailData fetches the article either through the news-feed utility (for "youliao" items) or
 * through a configured publish URL. showSuccessPage then fills the action bar, which stays
 * invisible until onScrollChanged fades it in. loadWebData schedules a single delayed credit task.
 * When the activity finishes, onPause reports viewing time and cancels that task. The subscribe
 * state lives in isSubscribe and is kept in step with the page through mBridgeUtil and JavaScript
 * calls on mWebView.
 */
package com.zenbefen.android.factory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle13.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailBridgeUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle13;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivityBase;
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivityHelper;
import com.zenbefen.android.factory.views.swipeback.SwipeBackLayout;
import com.zenbefen.android.factory.views.swipeback.SwipeBackUtils;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class NewsDetailStyle13Activity extends NewsDetailSimpleBaseActivity implements SwipeBackActivityBase {
    private static final String TAG = "NewsDetailStyle13Activity";
    private View actionBarView;
    private CircleImageView actionBarAvatar;
    private TextView actionBarTitle;
    private TextView actionBarSubscribe;
    private ProgressBar actionBarProgressBar;
    private SwipeBackActivityHelper mHelper;
    private boolean isAnimating;
    /**
     * Written both by the subscribe callbacks and by the isSubscribe method. The subscribe button
     * passes it on as the current state when it opens the subscribe flow.
     */
    boolean isSubscribe = false;
    /**
     * Read from config in setActionTitle. While false, onScrollChanged never fades the action bar
     * title in or out.
     */
    private boolean showTitle;
    private boolean openNightMode;
    /**
     * True only when the bundle's "from" value equals "youliao". This switches loading, comment
     * ids and finish-time tracking to the news-feed path.
     */
    private boolean isFromYouliao;
    private String channelTag, rectId, infoId, thirdSecId;
    /**
     * Holds the creation timestamp in milliseconds until onPause reuses it, first for the elapsed
     * milliseconds and then for whole seconds.
     */
    private long deltaTime;
    private TextView mCreditTv;
    protected TextView mLikeTipsTv;
    /**
     * Handle of the one scheduled credit task. A null value means no task is pending, so
     * loadWebData schedules at most one until onPause releases it.
     */
    private Future<String> mScheduledExecutorService;
    private ImageView mLoadingIv;

    @Override
    protected void getBundleData() {
        super.getBundleData();

        // Without a bundle, every feed id stays null.
        if (bundle != null) {
            isFromYouliao = TextUtils.equals(bundle.getString("from"), "youliao");
            channelTag = bundle.getString("channelTag");
            rectId = bundle.getString("rectId");
            infoId = bundle.getString("infoId");
            thirdSecId = bundle.getString("third_sec_id");

            // A "youliao" item that lacks rectId falls back to parsing id_2. For example, "r7|i9"
            // gives rectId "r7" and infoId "i9". A value without "|" splits into one element and
            // changes nothing, and any parts after the second are ignored.
            if (isFromYouliao && TextUtils.isEmpty(rectId) && !TextUtils.isEmpty(id_2)) {
                String ids[] = id_2.split("\\|");
                if (ids.length > 1) {
                    rectId = ids[0];
                    infoId = ids[1];
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the template path is already in place for the base setup.
        // It names the same asset folder that getTemplate returns.
        LOCAL_PATH = "file:///android_asset/newstemplate_style11";
        getWindow().setBackgroundDrawable(null);
        // The helper is created before super.onCreate. The findViewById override can then fall
        // back to it for any view lookup made during base creation.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        super.onCreate(savedInstanceState);
        deltaTime = System.currentTimeMillis();
        // Runs after super.onCreate, once isNightStyle holds the current theme. setChangeNightMode
        // keeps the two values matched afterwards.
        moduleBatteryBar = isNightStyle;
        mBridgeUtil.setCallBackListener(new NewsDetailBridgeUtil.INewsDetailBridge() {
            @Override
            public void next(Object o) {
                // The page reports its subscribe state as a String, and only "1" counts as
                // subscribed. needSendEvent is true, so the new state is echoed back to the page.
                isSubscribe(TextUtils.equals("1", (String) o), false, true);
            }

            @Override
            public void getSubscribeInfo(String s) {

            }

            @Override
            public void showComment(String s) {

            }
        });
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        readNewsStyle = 1;
    }

    @Override
    protected void speechPlayFinish(EventBean event) {
        // Only the read-aloud service's finish event resets the playing flag and tells the page,
        // through readNewsContent('0'), that reading stopped.
        if (EventUtil.isEvent(event, "ReadNewsService", "finsh_state")) {
            mBridgeUtil.isPlayed = false;
            mWebView.loadUrl("javascript:readNewsContent('0')");
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Looks in the activity's own layout first and asks the swipe-back helper only when that
        // finds nothing. The result is cast unchecked to the caller's type.
        View view = super.findViewById(id);
        if (view == null && mHelper != null)
            return (T) mHelper.findViewById(id);
        return (T) view;
    }

    @Override
    protected void getDetailData() {
        // The "youliao" feed loads through its own API with thirdSecId and returns before the
        // publish URL is built. An error from that path shows the failure page with its retry.
        if (isFromYouliao){
            HogeNewsFeedUtil.loadNewsDetails(thirdSecId, new INewsFeedsCallBack() {
                @Override
                public void onResponseSuccess(String result) {
                    mNewsDetailPresenter.getNewsFeedsDetailData(result);
                }

                @Override
                public void onResponseError(String error) {
                    showFailurePage();
                }
            });
            return;
        }
        String url;
        // The id is appended with "&id=", so each configured detail URL must already carry a query
        // string. For example, "…?a=b" with id_2 "42" becomes "…?a=b&id=42".
        if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus") + "&id=" + id_2;
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id_2;
        }
        mNewsDetailPresenter.getDetailDataOutDB(url);
    }

    @Override
    protected void addShareMenu(boolean isSubscribShare) {
        // A share menu requested from the subscribe path is added only when shareFollowIsComment
        // is set.
        if (isSubscribShare && !shareFollowIsComment) {
            return;
        }
        ImageView menuImgView = new ImageView(mContext);
        // No left padding, with 10dp on the other sides, inside a 37×25dp box.
        menuImgView.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, menuImgView, R.drawable.share_icon_cc);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        menuImgView.setLayoutParams(lp);
        actionBar.addMenu(11, menuImgView, false);
    }

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style13;
    }

    @Override
    protected void initView() {
        initBaseViews();
        mWebView = (SimpleBridgeWebView) findViewById(R.id.webView);
        detailBottomView = (NewsDetailBottomStyle13) findViewById(R.id.detail_bottom_layout);
        audioContainer = (AbsoluteLayout) findViewById(R.id.audio_container);
        mLikeTipsTv = (TextView) findViewById(R.id.like_tips_tv);
        mCreditTv = (TextView) findViewById(R.id.tv_credit);

        mLoadingIv = (ImageView) findViewById(R.id.detail_loading_iv);
        // A result of 0 means the config has no such drawable, and the loading image is then left
        // as laid out.
        int apngRes = Util.getConfigDrawable(BaseApplication.getInstance(), "newsdetail11_loading");
        if (apngRes != 0) {
            ImageLoaderUtil.loadingApngImage(this, mLoadingIv, apngRes);
        }

        // Called only after every view field above is bound.
        setView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_cc);
        initActionTitle();
    }

    private void initActionTitle() {
        actionBarView = getActionBarView();
        // Width is the screen width minus 90dp, and the height value -1 is MATCH_PARENT. The view
        // starts at alpha 0 so that onScrollChanged controls when it shows.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.toDip(90), -1);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        actionBarView.setLayoutParams(param);
        actionBarView.setAlpha(0);
        actionBar.setTitleView(actionBarView);
    }

    @Override
    protected void initActionBarColor() {
        if (isNightStyle) {
            actionBar.setBackgroundResource(R.drawable.night_bg_color);
        } else {
            actionBar.setBackgroundResource(R.drawable.white_drawable);
        }
    }

    @Override
    protected void setChangeNightMode(boolean nightStyle, boolean needRefresh) {
        super.setChangeNightMode(nightStyle, needRefresh);
        moduleBatteryBar = nightStyle;
    }

    private View getActionBarView() {
        actionBarView = LayoutInflater.from(mContext).inflate(R.layout.newsdetail13_actionbar, null);
        actionBarTitle = (TextView) actionBarView.findViewById(R.id.actionbar_name);
        actionBarAvatar = (CircleImageView) actionBarView.findViewById(R.id.actionbar_avatar);
        actionBarSubscribe = (TextView) actionBarView.findViewById(R.id.actionbar_subscribe);
        actionBarProgressBar = (ProgressBar) actionBarView.findViewById(R.id.actionbar_progress);
        actionBarSubscribe.setTextColor(0xFFFD5056);
        actionBarSubscribe.setBackground(ShapeUtil.getDrawable(Util.toDip(20), 0, Util.toDip(1), 0xFFFD5056));
        // The avatar and the title do the same thing: they open the "harvest" page with the
        // subscribe id. They do nothing when the bean or that id is missing.
        actionBarAvatar.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (bean == null || TextUtils.isEmpty(bean.getSubscribe_id())) {
                    return;
                }
                HashMap<String, String> methodOptions = new HashMap<>();
                methodOptions.put("id", bean.getSubscribe_id());
                Go2Util.goTo(mContext, Go2Util.join("harvest", "", methodOptions), null, null, null);
            }
        });
        actionBarTitle.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (bean == null || TextUtils.isEmpty(bean.getSubscribe_id())) {
                    return;
                }
                HashMap<String, String> methodOptions = new HashMap<>();
                methodOptions.put("id", bean.getSubscribe_id());
                Go2Util.goTo(mContext, Go2Util.join("harvest", "", methodOptions), null, null, null);
            }
        });
        actionBarSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (bean == null) return;
                Bundle bundle = new Bundle();
                // The current state is passed in so that the subscribe flow can toggle it.
                bundle.putBoolean("isSubsbried", isSubscribe);
                bundle.putString("id", bean.getSubscribe_id());
                bundle.putString("sign", sign);
                bundle.putString("className", mActivity.getClass().getName());
                bundle.putString("baseUrl", ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "publish/har_to_subscribe", ""));
                bundle.putBoolean("subscribeNeedSendEvent", true);
                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void subscribeSuccess(boolean isSubscribe, String message) {
                        // Updates the field, then refreshes the button text and notifies the page
                        // with getNewSubState.
                        NewsDetailStyle13Activity.this.isSubscribe = isSubscribe;
                        isSubscribe(NewsDetailStyle13Activity.this.isSubscribe, true, true);
                    }

                    @Override
                    public void subscribeError(boolean isSubscribe, String message) {

                    }

                    @Override
                    public void startSubscribe(boolean subscribe) {

                    }
                });
            }
        });
        return actionBarView;
    }

    @Override
    protected void setActionTitle(NewsDetailBean bean) {
        // Both flags default to "1" (enabled) when the config has no value. openNightMode is read
        // later by getShareBundle.
        showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.columnShouldShowTitle, "1"));
        float navTitleSize = ConfigureUtils.getMultiFloatNum(ConfigureUtils.config_map, NewsDetailModuleData.naviTitleSize, 0);
        // A size of 0 means none is configured, and the layout's text size is kept.
        if (navTitleSize != 0) {
            actionBarTitle.setTextSize(navTitleSize);
        }
        actionBarTitle.setTextColor(0xFF595959);
        actionBarTitle.setText(bean.getSubscribe_name());
        openNightMode = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.openNightMode, "1"));
    }

    @Override
    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", showCopyLink);
        bundle.putBoolean("showScreenshotShare", hasNewsScreenshot);
        bundle.putBoolean("showCollection", true);
        bundle.putBoolean("showBrightness", true);
        bundle.putBoolean("showNightMode", openNightMode);
        bundle.putBoolean("showFont", isShowFont);
        bundle.putBoolean("showNewReport", newsHasReport);
        bundle.putBoolean("showFuncMenu", true);
        // Title and content are overridden only for articles with a subscribe name. Otherwise the
        // bundle leaves them unset.
        if (!TextUtils.isEmpty(bean.getSubscribe_name())) {
            bundle.putString("content", Variable.briefPrefix + ShareUtils.getShareContent(bean.getBrief()));
            bundle.putString("title", bean.getTitle() + Variable.titlePostfix);
        }
        return bundle;
    }

    @Override
    protected Bundle getBottomShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showScreenshotShare", hasNewsScreenshot);
        if (!TextUtils.isEmpty(bean.getSubscribe_name())) {
            bundle.putString("content", Variable.briefPrefix + ShareUtils.getShareContent(bean.getBrief()));
            bundle.putString("title", bean.getTitle() + Variable.titlePostfix);
        }
        return bundle;
    }

    /**
     * Left empty, so calls to left2Right do nothing on this screen.
     */
    @Override
    protected void left2Right() {
    }

    @Override
    public void onScrollChanged(int x, int y) {
        // The floating player is updated on every scroll, before any of the early returns below.
        floatingPlayerScroll(x, y);
        // An article with neither a subscribe name nor a source has nothing to show in the title
        // bar.
        if (TextUtils.isEmpty(bean.getSubscribe_name()) && TextUtils.isEmpty(bean.getSource())) {
            return;
        }
        if (!showTitle) return;
        // The fade-in fires only from fully hidden (alpha exactly 0) and the fade-out only from
        // fully shown (1), so a half-faded bar is never restarted. With toDip(100) at 300px, x=350
        // and y=340 fade the bar in, and x=200 and y=210 fade it out.
        if (x > y && x > Util.toDip(100) && actionBarView.getAlpha() == 0 && !isAnimating) {
            // Set before the animation starts, so a second scroll event in the same frame cannot
            // start another fade-in.
            isAnimating = true;
            actionBarView.animate().alpha(1).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else if (y > x && x < Util.toDip(100) && actionBarView.getAlpha() == 1 && !isAnimating) {
            // Here isAnimating is set only when onAnimationStart runs.
            actionBarView.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    @Override
    protected void onLikeQuickCommentActn(String text, boolean isWebChange) {
        // A tap by the user plays the like animation and the tip. A change coming from the page
        // just shows the final liked frame.
        if (!isWebChange) {
            if (detailBottomView != null && detailBottomView.getLike() != null) {
                ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_animation_like);
                // The image set just above is expected to be an AnimationDrawable. The cast relies
                // on that resource.
                final AnimationDrawable animation = (AnimationDrawable) detailBottomView.getLike().getDrawable();
                animation.start();
            }

            if (mLikeTipsTv != null && !TextUtils.isEmpty(text)) {
                mLikeTipsTv.setText(text);
                mLikeTipsTv.setVisibility(View.VISIBLE);
                // The tip bounces 150px to the left over 1000ms. It then fades out over 440ms
                // while sliding a further 100px, and that slide uses the animator's default
                // duration. Afterwards the view stays VISIBLE at alpha 0.
                ObjectAnimator translatePopUp = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", 0.0f, -150.0f);
                ObjectAnimator alphaDismiss = ObjectAnimator.ofFloat(mLikeTipsTv, "alpha", 1.0f, 0.0f);
                ObjectAnimator translateDismiss = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", -150.0f, -250.0f);
                translatePopUp.setInterpolator(new BounceInterpolator());
                translatePopUp.setDuration(1000);
                alphaDismiss.setDuration(440);
                AnimatorSet set = new AnimatorSet();
                set.play(translatePopUp).before(alphaDismiss);
                set.play(alphaDismiss).with(translateDismiss);
                set.start();
            }
        } else {
            ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_like_23);
        }
    }

    @Override
    protected void onFavorAction(boolean isWebChange) {
        super.onFavorAction(isWebChange);
        // A true value shows the collected icon and false shows the uncollected one.
        if (isWebChange) {
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_collected);
        } else {
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_uncollect);
        }
    }

    @Override
    protected void onSupport(Boolean cloudOpen, Boolean status, String statusTitle) {
        super.onSupport(cloudOpen, status, statusTitle);
        // Reported only when cloud reporting is on and status is false. A null Boolean here would
        // fail when unboxed. The module label is chosen by whether module_id equals "vod".
        if (bean != null && cloudOpen && !status) {
            final String module = TextUtils.equals(bean.getModule_id(), "vod") ? "视频详情页" : "普通稿件详情页";
            HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams(module, "点赞成功", "稿件", "C01"));
            HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode(mContext, "A0021", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.like)));
        }
    }

    private void isSubscribe(boolean statu, boolean needSendEvent, boolean canChangeSubsCount) {
        // Sets the field and the button text together. The page is told through getNewSubState '1'
        // or '0' only when needSendEvent is true.
        if (statu) {
            isSubscribe = true;
            actionBarSubscribe.setText(ResourceUtils.getString(R.string.news_detail13_remove_subscribe));
            if (needSendEvent) {
                mWebView.loadUrl("javascript:getNewSubState('1')");
            }
        } else {
            isSubscribe = false;
            actionBarSubscribe.setText(ResourceUtils.getString(R.string.news_detail13_add_subscribe));
            if (needSendEvent) {
                mWebView.loadUrl("javascript:getNewSubState('0')");
            }
        }
    }

    @Override
    protected void checkComment() {
        if (bean == null) return;
        // Feed items take their third-party ids from the launch bundle before the base comment
        // check runs.
        if (isFromYouliao) {
            bean.setThird_id(bundle.getString("third_id"));
            bean.setThird_sec_id(bundle.getString("third_sec_id"));
        }
        super.checkComment();
    }

    @Override
    public void showSuccessPage(JSONObject data, NewsDetailBean bean, boolean exist) {
        super.showSuccessPage(data, bean, exist);
        // Both loading indicators are hidden once content arrives.
        mRequestLayout.setVisibility(View.GONE);
        ResourceUtils.setVisibility(mLoadingIv, View.GONE);
        // The subscribe name takes priority. With only a source, the title shows the source and
        // the subscribe button is hidden. The initial state is set without notifying the page,
        // because the page already has it.
        if (!TextUtils.isEmpty(bean.getSubscribe_name())) {
            actionBarTitle.setText(bean.getSubscribe_name());
            isSubscribe(TextUtils.equals(bean.getIs_subscribe(), "1"), false, false);
            ImageLoaderUtil.loadingImg(mContext, bean.getSubscribe_avatar(),
                    actionBarAvatar, ImageLoaderUtil.default_avatar, Util.toDip(21), Util.toDip(21));
        } else if (!TextUtils.isEmpty(bean.getSource())) {
            Util.setVisibility(actionBarSubscribe, View.GONE);
            actionBarTitle.setText(bean.getSource());
        }
        if (detailBottomView != null && detailBottomView.getLike() != null) {
            // Starts the like icon at its first or last frame according to praiseStatus.
            detailBottomView.getLike().setImageResource(praiseStatus ? R.drawable.newsdetail13_like_23 : R.drawable.newsdetail13_like_00);
        }
    }

    @Override
    public void loadWebData(String data) {
        super.loadWebData(data);
        String strTime = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.watchNewsTime, "");
        // The configured value is in seconds and is scaled to milliseconds. For example, "30"
        // gives a 30000ms delay.
        int time = ConvertUtils.toInt(strTime);
        // A later call to loadWebData does not schedule a second task while one is held.
        if (mScheduledExecutorService == null){
            mScheduledExecutorService = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext), time * 1000);
        }

    }

    /**
     * Runs on a pool thread and moves to the UI thread because the credit call updates mCreditTv.
     * The context given to it must be an Activity for the cast.
     */
    private class MyTimeTask implements Runnable {
        private Context context;
        private MyTimeTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CCMemberCreditUtil.creditOprationWithParam("watch_news",id_2,mCreditTv);
                    LogUtil.i(TAG,"add credit");
                }
            });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing pause reports and cleans up. An ordinary pause keeps the timer and the
        // pending credit task.
        if (bean != null && isFinishing()) {
            if (isFromYouliao) {
                // For example, created at 10000ms and finished at 14500ms gives 4500ms, which is
                // sent to trackNewsBrowse. Integer division then gives 4 seconds for the behavior
                // URL.
                deltaTime = System.currentTimeMillis() - deltaTime;
                HogeNewsFeedUtil.trackNewsBrowse(rectId, infoId,channelTag, bean.getInfoType(), deltaTime, 0.0);
                // Stays under one second send no behavior request.
                if (deltaTime >= 1000) {
                    deltaTime = deltaTime / 1000;
                    mDataRequestUtil.request(NewsDetailApiUtil.getBehaviorCreateUrl(this, bean, deltaTime), null, null);
                }
            }
            if (mScheduledExecutorService != null){
                // Releasing the task stops a credit award that has not run yet from firing after
                // the page closes.
                ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
                mScheduledExecutorService = null;
            }
            if (mNewsDetailDBReadUtil != null) {
                mNewsDetailDBReadUtil.destory();
            }
        }
    }

    @Override
    protected String getTemplate() {
        // Points to the same asset folder as LOCAL_PATH in onCreate.
        return "newstemplate_style11/newspage_11.html";
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after super.onPostCreate. The gesture starts within 20dp of the edge.
        mHelper.onPostCreate();
        mHelper.getSwipeBackLayout().setEdgeSize(Util.dip2px(20));
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent first so that the activity below can show while this one
        // slides away.
        SwipeBackUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
