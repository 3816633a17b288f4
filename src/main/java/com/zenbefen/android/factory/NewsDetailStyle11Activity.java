/*
 * Shows a news article inside a bridge web view, using an HTML template stored in the app's
 * assets. It adds swipe-back-to-close, a header that fades in with the source's avatar, name and
 * subscribe button, and favor and support icons in the bottom bar. Detail data comes from a
 * news-feed service when the "from" extra is "youliao", and from a configured detail URL
 * otherwise; the presenter reports back through showSuccessPage, which fills the header. While the
 * screen is visible, a one-shot task started from loadWebData and a per-second Timer started in
 * onResume award reading credits, and onPause tears both down. Speech reading can be driven
 * through the JavaScript bridge; when it cannot start, the "finsh_state" event resets the page.
 */
package com.zenbefen.android.factory;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.IBaiduSpeechListener;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailBDReadUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailBridgeUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomNewStyle11;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivityBase;
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivityHelper;
import com.zenbefen.android.factory.views.swipeback.SwipeBackLayout;
import com.zenbefen.android.factory.views.swipeback.SwipeBackUtils;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class NewsDetailStyle11Activity extends NewsDetailSimpleBaseActivity implements SwipeBackActivityBase {

    /**
     * Swipe-back helper. It is created before super.onCreate, so findViewById can fall back to it
     * while the base class sets up views.
     */
    private SwipeBackActivityHelper mHelper;
    private TextView actionBarTitle, actionBarSubscribe;
    private CircleImageView actionBarAvatar;
    private boolean showTitle, openNightMode;
    private String navCustomTitle;
    private ProgressBar actionBarProgressBar;
    /**
     * Pending one-shot credit task. Null means none is scheduled; loadWebData uses this to
     * schedule only once, and onPause cancels it and nulls it so a later load can schedule again.
     */
    private Future<String> mScheduledExecutorService;
    /**
     * Current subscription state. It is passed to the subscribe flow as "isSubsbried" and
     * rewritten by isSubscribe(...) and by the subscribe success callback.
     */
    boolean isSubscribe = false;
    private TextView mCreditTv;
    /**
     * Delay in seconds before the "watch_news" credit fires, read from config in setActionTitle.
     */
    private int watchNewsTime;
    /**
     * Holds the timestamp of the last onResume; goBack replaces it with the elapsed milliseconds.
     */
    private long stayTime = 0;
    /**
     * Whether the last attempt to set up read-aloud content succeeded. While it is false, the
     * speech pause and resume callbacks retry the setup instead of delegating.
     */
    boolean isInitViewSuccess = true;
    private ImageView mLoadingIv;
    private View actionBarView;
    /**
     * Blocks a new header fade from starting while one is running; it is cleared only in
     * onAnimationEnd.
     */
    private boolean isAnimating;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        // With no extras, every field read below keeps its default, so the news-feed path stays
        // off.
        if (bundle == null) {
            return;
        }
        isFromYouliao = TextUtils.equals(bundle.getString("from"), "youliao");
        channelTag = bundle.getString("channelTag");
        rectId = bundle.getString("recId");
        infoId = bundle.getString("infoId");
        thirdSecId = bundle.getString("third_sec_id");
        platformType = bundle.getString("platformType");

        // A news-feed entry with no recId may carry both ids packed in id_2 as "recId|infoId". For
        // example, "r1|i9" gives rectId "r1" and infoId "i9". A value without "|" yields one
        // element and leaves both fields as read from the bundle.
        if (isFromYouliao && TextUtils.isEmpty(rectId) && !TextUtils.isEmpty(id_2)) {
            String[] temp = id_2.split("\\|");
            if (temp.length > 1) {
                rectId = temp[0];
                infoId = temp[1];
            }
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // Points at the style-11 template folder in assets, and is set before super.onCreate runs.
        LOCAL_PATH = "file:///android_asset/newstemplate_style11";
        getWindow().setBackgroundDrawable(null);
        // The helper must exist and be initialised before super.onCreate, because view lookups
        // made during base setup go through the findViewById override below.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        super.onCreate(icicle);
        // Start of the visit. onPause turns it into a duration for news-feed browse tracking.
        deltaTime = System.currentTimeMillis();
        // Follows the night style. setChangeNightMode keeps it in step when the mode changes
        // later.
        moduleBatteryBar = isNightStyle;

        mBridgeUtil.setCallBackListener(new NewsDetailBridgeUtil.INewsDetailBridge() {
            @Override
            public void showComment(String data) {
            }

            @Override
            public void getSubscribeInfo(String subscribeStatus) {
            }

            @Override
            public void next(Object value) {
                // The page reports subscription as "1" or another value. internal is false, so the
                // state is only reflected in the header and is not pushed back to the page that
                // sent it.
                NewsDetailStyle11Activity.this.isSubscribe(TextUtils.equals("1", (String) value), false, true);
            }
        });
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        // Enables read-aloud style 1; initReadNewsService skips its float-window setup when this
        // is 0.
        readNewsStyle = 1;
    }

    @Override
    protected void speechPlayFinish(EventBean event) {
        // Fires when reading finishes, or when the speech listener below fails to set up content.
        // It clears the played flag, shows the page again and tells the page script to reset its
        // read control with readNewsContent('0').
        if (EventUtil.isEvent(event, "ReadNewsService", "finsh_state")) {
            mBridgeUtil.isPlayed = false;
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("javascript:readNewsContent('0')");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // Looks in the activity's own views first, and falls back to the swipe-back helper's
        // layout only when the id is not found there.
        T v = super.findViewById(id);
        if (v == null && mHelper != null) {
            return (T) mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    protected void getDetailData() {
        // News-feed articles are fetched by third_sec_id and the raw body goes to the presenter;
        // an error response is ignored, so nothing is shown.
        if (isFromYouliao) {
            HogeNewsFeedUtil.loadNewsDetails(thirdSecId, new INewsFeedsCallBack() {
                @Override
                public void onResponseSuccess(String body) {
                    mNewsDetailPresenter.getNewsFeedsDetailData(body);
                }

                @Override
                public void onResponseError(String errorMsg) {

                }
            });
        } else {
            String detail_url;
            // A configured detail API takes priority. Otherwise platformType "plus" selects the
            // plus detail key. In every case id_2 is appended as "&id=", so the base URL must
            // already carry a query string.
            if (detail_api_data != null) {
                detail_url = ConfigureUtils.getUrl(detail_api_data, "detail_url") + "&id=" + id_2;
            } else {
                if ("plus".equals(platformType)) {
                    detail_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus") + "&id=" + id_2;
                } else {
                    detail_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id_2;
                }
            }
            mNewsDetailPresenter.getDetailDataOutDB(detail_url);
        }
    }

    @Override
    protected void addShareMenu(boolean showSmallLable) {
        // When the small label is shown, the share icon is added only if shareFollowIsComment is
        // set.
        if (showSmallLable && !shareFollowIsComment) {
            return;
        }
        ImageView share_menu = new ImageView(mContext);
        share_menu.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
        ThemeUtil.setImageResource(share_menu, R.drawable.share_icon_cc);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
        share_menu.setLayoutParams(params);
        // Registers the share icon as menu id 11.
        actionBar.addMenu(11, share_menu, false);
    }

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style11;
    }

    @Override
    protected void initView() {
        initBaseViews();
        mWebView = (SimpleBridgeWebView) findViewById(R.id.webView);
        detailBottomView = (NewsDetailBottomNewStyle11) findViewById(R.id.detail_bottom_layout);
        audioContainer = (AbsoluteLayout) findViewById(R.id.audio_container);
        mCreditTv = findViewById(R.id.tv_credit);
        mLoadingIv = findViewById(R.id.detail_loading_iv);
        // The loading animation is shown only when the config provides the drawable, that is, when
        // the resolved id is nonzero.
        int id = Util.getConfigDrawable(BaseApplication.getInstance(), "newsdetail11_loading");
        if (id != 0) {
            ImageLoaderUtil.loadingApngImage(this, mLoadingIv, id);
        }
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
        // The title view spans the screen width minus 90dp and is centred. It starts at alpha 0,
        // and onScrollChanged fades it in.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.toDip(90), ViewGroup
                .LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        actionBarView.setLayoutParams(params);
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
    protected void setChangeNightMode(boolean isNight, boolean isInit) {
        super.setChangeNightMode(isNight, isInit);
        this.moduleBatteryBar = isNight;
    }

    private View getActionBarView() {
        actionBarView = LayoutInflater.from(mContext).inflate(R.layout.newsdetail11_actionbar, null);
        actionBarTitle = (TextView) actionBarView.findViewById(R.id.actionbar_name);
        actionBarAvatar = (CircleImageView) actionBarView.findViewById(R.id.actionbar_avatar);
        actionBarSubscribe = (TextView) actionBarView.findViewById(R.id.actionbar_subscribe);
        actionBarProgressBar = (ProgressBar) actionBarView.findViewById(R.id.actionbar_progress);

        actionBarSubscribe.setTextColor(0xfffd5056);
        actionBarSubscribe.setBackground(ShapeUtil.getDrawable(Util.toDip(20), Color.TRANSPARENT, Util.toDip(1), 0xfffd5056));

        // Tapping the avatar, like the name below, opens the "harvest" route for the subscription
        // id. It does nothing when the bean or the id is missing.
        actionBarAvatar.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (bean == null || TextUtils.isEmpty(bean.getSubscribe_id())) {
                    return;
                }
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("id", bean.getSubscribe_id());
                Go2Util.goTo(mContext, Go2Util.join("harvest", "", paramsMap), null, null, null);
            }
        });

        actionBarTitle.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (bean == null || TextUtils.isEmpty(bean.getSubscribe_id())) {
                    return;
                }
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("id", bean.getSubscribe_id());
                Go2Util.goTo(mContext, Go2Util.join("harvest", "", paramsMap), null, null, null);
            }
        });
        // Opens the subscribe flow with the current state. On success, the new state is stored and
        // pushed to the page (internal is true); errors and the start callback are ignored.
        actionBarSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (bean == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isSubsbried", isSubscribe);
                bundle.putString("id", bean.getSubscribe_id());
                bundle.putString("sign", sign);
                bundle.putString("className", mActivity.getClass().getName());
                bundle.putString("baseUrl", ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "publish/har_to_subscribe", ""));
                bundle.putBoolean("subscribeNeedSendEvent", true);

                SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                    @Override
                    public void subscribeError(boolean isSubscribe, String msg) {

                    }

                    @Override
                    public void subscribeSuccess(boolean isSub, String id) {
                        isSubscribe = isSub;
                        NewsDetailStyle11Activity.this.isSubscribe(isSubscribe, true, true);
                    }

                    @Override
                    public void startSubscribe(boolean isSubscribe) {

                    }
                });
            }
        });

        return actionBarView;
    }

    @Override
    protected void setActionTitle(NewsDetailBean bean) {
        // showTitle defaults to true ("1"). When it is false, onScrollChanged never shows the
        // header.
        showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                NewsDetailModuleData.columnShouldShowTitle, "1"));
        float size = ConfigureUtils.getMultiFloatNum(ConfigureUtils.config_map, NewsDetailModuleData.naviTitleSize, 0);
        if (size != 0) {
            actionBarTitle.setTextSize(size);
        }
        actionBarTitle.setTextColor(0xff595959);
        // A non-empty custom title overrides the subscribe name and source in showSuccessPage.
        navCustomTitle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.navCustomTitle, "");
        actionBarTitle.setText(bean.getSubscribe_name());

        openNightMode = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.openNightMode, "1"));
        // Seconds to wait before awarding the "watch_news" credit; loadWebData multiplies it by
        // 1000.
        watchNewsTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.watchNewsTime, ""));
    }

    @Override
    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", showCopyLink);
        bundle.putBoolean("showCollection", true);
        bundle.putBoolean("showBrightness", true);
        bundle.putBoolean("showNightMode", openNightMode);
        bundle.putBoolean("showFont", isShowFont);
        bundle.putBoolean("showNewReport", newsHasReport);

        bundle.putBoolean("showFuncMenu", true);
        // Share content and title are set only for subscription articles; otherwise the keys stay
        // absent from the bundle.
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
        if (!TextUtils.isEmpty(bean.getSubscribe_name())) {
            bundle.putString("content", Variable.briefPrefix + ShareUtils.getShareContent(bean.getBrief()));
            bundle.putString("title", bean.getTitle() + Variable.titlePostfix);
        }
        bundle.putString("show_other_menu", "");
        return bundle;
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY) {
        super.onScrollChanged(scrollX, scrollY);
        // With neither a subscribe name nor a source, the header has nothing to show and never
        // fades in.
        if (TextUtils.isEmpty(bean.getSubscribe_name()) && TextUtils.isEmpty(bean.getSource())) {
            return;
        }
        if (!showTitle) {
            return;
        }

        // Fades the header in when scrollX exceeds both scrollY and 100dp, the header is fully
        // hidden and no fade is running. The opposite condition fades it out only from full
        // opacity. Because the checks use exact alpha values of 0 and 1, no fade starts while the
        // header is between them. The fade-in sets isAnimating before it starts; the fade-out sets
        // it in onAnimationStart.
        if (scrollX > scrollY && scrollX > Util.toDip(100) && actionBarView.getAlpha() == 0 && !isAnimating) {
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
        } else if (scrollX < scrollY && scrollX < Util.toDip(100) && actionBarView.getAlpha() == 1 && !isAnimating) {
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
    protected void onFavorAction(boolean isFavored) {
        if (detailBottomView != null && detailBottomView.getFavor() != null) {
            if (isFavored) {
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail11_collected);
            } else {
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail11_uncollect);
            }
        }
    }

    @Override
    protected void onSupport(Boolean isSupport, Boolean isSupportEnable, String counts) {
        if (detailBottomView == null || detailBottomView.getSupportIv() == null
                || detailBottomView.getSupportTv() == null) {
            return;
        }

        // When support is enabled, the icon comes from the local praise record for this article's
        // id and module. In both branches the count is hidden when it is empty or "0". When
        // support is disabled but isSupport is true, the supported icon is forced; with both false
        // the views are left unchanged.
        if (isSupportEnable) {
            boolean isPraise = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(),
                    bean.getModule_id());
            ImageView supportIv = detailBottomView.getSupportIv();
            TextView supportTv = detailBottomView.getSupportTv();
            supportIv.setVisibility(View.VISIBLE);
            supportTv.setVisibility(TextUtils.isEmpty(counts) || "0".equals(counts) ? View.GONE : View.VISIBLE);
            if (isPraise) {
                ThemeUtil.setImageResource(supportIv, R.drawable.newsdetail11_tuji_support);
                setTextNum(supportTv, counts);
            } else {
                ThemeUtil.setImageResource(supportIv, R.drawable.newsdetail11_tuji_unsupport);
                setTextNum(supportTv, counts);
            }
        } else if (isSupport) {
            ImageView supportIv = detailBottomView.getSupportIv();
            TextView supportTv = detailBottomView.getSupportTv();
            supportIv.setVisibility(View.VISIBLE);
            supportTv.setVisibility(TextUtils.isEmpty(counts) || "0".equals(counts) ? View.GONE : View.VISIBLE);
            ThemeUtil.setImageResource(supportIv, R.drawable.newsdetail11_tuji_support);
            setTextNum(supportTv, counts);
        }
    }

    /**
     * Formats the support count. Values of 10000 and above become tens of thousands with one
     * decimal, for example "12345" becomes 1.2345, shown as "1.2w". Smaller values are shown as
     * given. A failed conversion is printed and leaves the text unchanged.
     */
    private void setTextNum(TextView tv, String counts) {
        try {
            int num = ConvertUtils.toInt(counts);
            if (num >= 10000) {
                double dn = num / 10000.0;
                tv.setText(String.format("%.1f", dn) + "w");
            } else {
                tv.setText(counts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the stored state and the button text. Only when internal is true does it also call
     * the page's getNewSubState with '1' or '0'.
     */
    private void isSubscribe(boolean isSubscribe, boolean internal, boolean toast) {
        if (isSubscribe) {
            this.isSubscribe = true;
            actionBarSubscribe.setText(Variable.subscribed_button_title);
            if (internal) {
                mWebView.loadUrl("javascript:getNewSubState('1')");
            }
        } else {
            this.isSubscribe = false;
            actionBarSubscribe.setText(Variable.subscribe_button_title);
            if (internal) {
                mWebView.loadUrl("javascript:getNewSubState('0')");
            }
        }
    }

    @Override
    protected void checkComment() {
        if (bean == null) {
            return;
        }
        // Copies the news-feed ids from the extras into the bean before the base comment check
        // runs.
        if (isFromYouliao) {
            bean.setThird_id(bundle.getString("third_id"));
            bean.setThird_sec_id(bundle.getString("third_sec_id"));
        }
        super.checkComment();
    }

    @Override
    public void showSuccessPage(JSONObject json, NewsDetailBean obj, boolean cache) {
        super.showSuccessPage(json, obj, cache);
        mRequestLayout.setVisibility(View.GONE);
        ResourceUtils.setVisibility(mLoadingIv, View.GONE);
        // Header title priority: the configured custom title, then the subscribe name, then the
        // source.
        if (!TextUtils.isEmpty(navCustomTitle)) {
            actionBarTitle.setText(navCustomTitle);
        } else if (!TextUtils.isEmpty(obj.getSubscribe_name())) {
            actionBarTitle.setText(obj.getSubscribe_name());
        } else if (!TextUtils.isEmpty(obj.getSource())) {
            actionBarTitle.setText(obj.getSource());
        }
        // A subscription article takes its state from is_subscribe "1" and loads a 21dp avatar. An
        // article with only a source hides the subscribe button.
        if (!TextUtils.isEmpty(obj.getSubscribe_name())) {
            isSubscribe(TextUtils.equals(obj.getIs_subscribe(), "1"), false, false);
            ImageLoaderUtil.loadingImg(mContext, obj.getSubscribe_avatar(), actionBarAvatar,
                    ImageLoaderUtil.default_avatar, Util.toDip(21), Util.toDip(21));
        } else if (!TextUtils.isEmpty(obj.getSource())) {
            Util.setVisibility(actionBarSubscribe, View.GONE);
        }
        // A subscribe_id of "0" hides the subscribe button, even when a subscribe name is present.
        if (TextUtils.equals("0", obj.getSubscribe_id())) {
            Util.setVisibility(actionBarSubscribe, View.GONE);
        }
    }

    @Override
    public void loadWebData(String previewData) {
        super.loadWebData(previewData);
        // Schedules the credit task once per load cycle, after watchNewsTime seconds; for example,
        // 30 gives 30000 ms.
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext),
                    watchNewsTime * 1000);
        }
    }

    /**
     * Runs on a pool thread and hands the credit call to the UI thread, because mCreditTv is a
     * view. The context it holds is cast to Activity for this.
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
                    CCMemberCreditUtil.creditOprationWithParam("watch_news", id_2, mCreditTv);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Browse tracking and speech cleanup run only when the activity is finishing and an
        // article was loaded.
        if (bean != null && isFinishing()) {
            if (isFromYouliao) {
                // deltaTime becomes the milliseconds since onCreate. For example, 4500 ms is
                // tracked as 4500, then integer division turns it into 4 seconds for the behavior
                // URL.
                deltaTime = System.currentTimeMillis() - deltaTime;
                HogeNewsFeedUtil.trackNewsBrowse(rectId, infoId, channelTag, bean.getInfoType(), deltaTime, 0);
                // Visits under 1 s skip the behavior request.
                if (deltaTime >= 1000) {
                    deltaTime = deltaTime / 1000;
                    String url = NewsDetailApiUtil.getBehaviorCreateUrl(this, bean, deltaTime);
                    mDataRequestUtil.request(url, null, null);
                }
            }
            // The speech util is kept alive when a float window is in use, so reading can continue
            // after this screen closes.
            if (mNewsDetailDBReadUtil != null && !newsDetailStyle11HaveFloatWindow) {
                mNewsDetailDBReadUtil.destory();
            }
        }

        // Cancels the pending credit task. Nulling the field lets a later loadWebData schedule it
        // again.
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        if (timer != null) {
            // After at least 30 ticks, the seconds since the last 30-second checkpoint are added
            // to the stored count. For example, timerCount 47 adds 17. The timer is then
            // cancelled, and onResume builds a new one.
            if (timerCount >= 30) {
                int watch_news_effect = SharedPreferenceService.getInstance(mContext).get
                        ("watch_news_effect", 0) + (timerCount % 30);
                SharedPreferenceService.getInstance(mContext).put("watch_news_effect", watch_news_effect);
            }
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Ids and timing used only for news-feed browse tracking and comments.
     */
    private String channelTag;//youliao
    private String rectId;//youliao
    private String infoId;//youliao
    private boolean isFromYouliao;//youliao
    private long deltaTime;//youliao
    private String thirdSecId;//youliao
    private String platformType;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
        // A swipe must start within 20dp of the edge to close the screen.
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
        // The window is made translucent before the slide-out, so the screen underneath shows
        // during the swipe.
        SwipeBackUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    private Timer timer;
    private TimerTask timerTask;
    private int timerCount = 0;

    /**
     * Ticks once per second, starting after one second, on the Timer's own thread. timerCount is
     * not reset here, so its value carries across resume cycles.
     */
    public void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Every 30 ticks, including tick 0, the stored daily reading count is checked. If
                // its timestamp is not today, the count and timerCount are reset.
                if (timerCount % 30 == 0) {
                    if (!MXUTimeFormatUtil.isToday(SharedPreferenceService.getInstance(mContext).get(
                            "watch_news_effecttime", 0L))) {
                        timerCount = 0;
                        SharedPreferenceService.getInstance(mContext).put("watch_news_effect", 0);
                        SharedPreferenceService.getInstance(mContext).put("watch_news_effecttime", System
                                .currentTimeMillis());
                    }
                    int bottomCount = SharedPreferenceService.getInstance(mContext).get("watch_news_effect", 0);
                    // 跟单词第一次数据特判一下
                    if (timerCount != 0) {
                        // Each checkpoint after the first adds 30 seconds. For example, a stored
                        // 90 and timerCount 30 give 120.
                        bottomCount = bottomCount + 30;
                    }
                    // At 120 seconds or more, the "watch_news_effect" credit is awarded on the UI
                    // thread. The remainder over 120 becomes the new timerCount and the stored
                    // count is zeroed. The early return skips the increment, so the next tick
                    // repeats the checkpoint.
                    if (bottomCount >= 120) {
                        NewsDetailStyle11Activity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CCMemberCreditUtil.creditOprationWithParam("watch_news_effect", id_2, mCreditTv);
                            }
                        });
                        timerCount = bottomCount % 120;
                        SharedPreferenceService.getInstance(mContext).put("watch_news_effect", 0);
                        return;
                    }
                    SharedPreferenceService.getInstance(mContext).put("watch_news_effect", bottomCount);
                }
                timerCount++;
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void goBack() {
        super.goBack();
        // Elapsed milliseconds since the last onResume, reported in whole seconds as
        // "sw_clicknews_staytime".
        stayTime = (System.currentTimeMillis()) - stayTime;
        NewsDetailSimpleUtil.sendStatisticsEventToYichun(bean, "sw_clicknews_staytime", "" + stayTime/1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a fresh Timer, because onPause cancels the previous one.
        initTimer();
        stayTime = System.currentTimeMillis();
    }

    /**
     * 初始化语音播放服务
     */
    @Override
    protected void initReadNewsService() {
        // Without a float window, the base read service is used. With one, a dedicated util and
        // speech listener are built, unless readNewsStyle is 0.
        if (!newsDetailStyle11HaveFloatWindow) {
            super.initReadNewsService();
        } else {
            if (readNewsStyle == 0) {
                return;
            }
            mNewsDetailDBReadUtil = new NewsDetailBDReadUtil(mContext);
            mNewsDetailDBReadUtil.initReadNewsService(sign, readNewsStyle, true, false, isOnlyReadContent);
            mBridgeUtil.setSpeechListener(new IBaiduSpeechListener() {
                @Override
                public void start() {
                    // Sets up the article text for reading. On failure, posting "finsh_state"
                    // makes speechPlayFinish reset the page.
                    isInitViewSuccess = mNewsDetailDBReadUtil.setReadContentForNews11(bean, id_2, getFragmentManager(),newsDetailStyle11HaveFloatWindow);
                    if (!isInitViewSuccess) {
                        if (mWebView != null) {
                            EventUtil.getInstance().post("ReadNewsService", "finsh_state", null);
                        }
                    }
                }

                @Override
                public void pause() {
                    // After a failed setup, pause retries the setup instead of pausing. A second
                    // failure resets the page again.
                    if (!isInitViewSuccess) {
                        isInitViewSuccess = mNewsDetailDBReadUtil.setReadContentForNews11(bean, id_2, getFragmentManager(),newsDetailStyle11HaveFloatWindow);
                    } else {
                        mNewsDetailDBReadUtil.pause();
                    }
                    if (!isInitViewSuccess) {
                        if (mWebView != null) {
                            EventUtil.getInstance().post("ReadNewsService", "finsh_state", null);
                        }
                    }

                }

                @Override
                public void resume() {
                    // Same retry rule as pause, but resume is delegated only once setup has
                    // succeeded.
                    if (!isInitViewSuccess) {
                        isInitViewSuccess = mNewsDetailDBReadUtil.setReadContentForNews11(bean, id_2, getFragmentManager(),newsDetailStyle11HaveFloatWindow);
                    } else {
                        mNewsDetailDBReadUtil.resume();
                    }
                    if (!isInitViewSuccess) {
                        if (mWebView != null) {
                            EventUtil.getInstance().post("ReadNewsService", "finsh_state", null);
                        }
                    }

                }
            });
        }
    }

    @Override
    protected void left2Right() {
    }

    @Override
    protected String getTemplate() {
        // Template path relative to assets, inside the folder that LOCAL_PATH points at.
        return "newstemplate_style11/newspage_11.html";
    }
}
