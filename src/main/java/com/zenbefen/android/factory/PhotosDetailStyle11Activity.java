/*
 * Shows one style of photo-gallery news detail on top of PhotosDetailSimpleBaseActivity,
 * overriding its layout, menus, brief sizing, support/favor icons and share bundles. When launched
 * with "from" set to "youliao", detail and related data come through HogeNewsFeedUtil, third-party
 * ids go onto the bean before the comment check, and browse time and read rate are reported once
 * the screen is finishing. After a successful load, a one-shot task awards a "watch_news" credit
 * after the configured delay, and the action bar gets a publisher header with a subscribe toggle.
 * A "share_jifen" event sets a flag that onResume turns into a "share" credit.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetailstyle11.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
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
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.HashMap;
import java.util.concurrent.Future;

/**
 * 新闻详情Activity_组图详情样式11
 */
public class PhotosDetailStyle11Activity extends PhotosDetailSimpleBaseActivity {

    /**
     * Banner above the pager that shows the original statement or the configured opinion tip;
     * setCurrentData fills it.
     */
    private TextView photo_pager_tip;
    /**
     * Delay in seconds before the watch credit is awarded; showSuccessPage multiplies it by 1000
     * for the scheduler.
     */
    private int watchNewsTime;
    private String tujiOpinionTip;
    /**
     * True when the bundle's "from" is "youliao"; it switches the detail, related, comment and
     * browse-tracking paths to the news-feed variants.
     */
    private boolean isFromYouliao;
    /**
     * rectId and infoId are only used for the news-feed browse report in onPause.
     */
    private String rectId;
    private String infoId;
    /**
     * Set by the "share_jifen" event and consumed in the next onResume, so each event yields at
     * most one share credit.
     */
    private boolean goShare;
    private String thirdSecId;

    @Override
    protected void initModuleData() {
        super.initModuleData();
        if (bundle != null) {
            isFromYouliao = TextUtils.equals(bundle.getString("from"), "youliao");
            channelTag = bundle.getString("channelTag");
            rectId = bundle.getString("rectId");
            infoId = bundle.getString("infoId");
            thirdSecId = bundle.getString("third_sec_id");
            // Fallback when rectId was not passed: for example id_2 "12|34" gives rectId "12" and
            // infoId "34". split takes a regex, so the pipe is escaped. A value without a pipe
            // gives one element and leaves both fields unchanged.
            if (isFromYouliao && TextUtils.isEmpty(rectId) && !TextUtils.isEmpty(id_2)) {
                //id格式为rectId+"|"+infoId
                String[] ids = id_2.split("\\|");
                if (ids.length > 1) {
                    rectId = ids[0];
                    infoId = ids[1];
                }
            }
        }
        tujiOpinionTip = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.tujiOpinionTip, "");
        // The configured value is read as text and converted to a whole number of seconds.
        watchNewsTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.watchNewsTime, ""));
    }

    @Override
    protected int getResId() {
        // Sets bottomLayout as a side effect so getBriefHeight and getBriefDefaultHeight reserve
        // 80 dp for the bottom area.
        bottomLayout = Util.toDip(80f);
        return R.layout.photo_detail_style11;
    }

    @Override
    protected void initView() {
        super.initView();
        photo_pager_tip = (TextView) findViewById(R.id.photo_pager_tip);
    }

    @Override
    protected void getRelateData() {
        if (isFromYouliao && bean != null) {
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/youliao_relate");
            String infoType = bean.getInfoType();
            // This local takes the bean's infoId and hides the field of the same name, so the
            // related query uses the loaded item, not the launch extras.
            String infoId = bean.getInfoId();
            String uniqueID = HogeNewsFeedUtil.getUniqueIDImp(mActivity);
            // Query parameters are appended to the configured URL, with platform fixed to 1 and
            // the device id from the news-feed helper.
            url += ("&infoType=" + infoType + "&infoId=" + infoId + "&platform=1&deviceId=" + uniqueID);
            mNewsDetailPresenter.getPhotoRelateData(url);
        } else {
            super.getRelateData();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Clears the title; setSubscribeData puts the publisher header on the left of the bar
        // instead.
        actionBar.setTitle("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag lets the credit be granted when the user returns from sharing, and resetting it
        // stops a repeat on later resumes.
        if (goShare) {
            CCMemberCreditUtil.creditOprationWithParam("share", id_2, null);
            goShare = false;
        }
    }

    @Override
    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showCollection", true);
        bundle.putBoolean("showNewReport", true);
        bundle.putBoolean("showFuncMenu", true);
        String newReportLink = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/newReportLink", "");
        // Report fields are only added when a report link is configured, so the share sheet gets
        // either all four values or none.
        if (!TextUtils.isEmpty(newReportLink)) {
            bundle.putString("app_uniqueid", bean.getBundle_id());// 应用唯一标识
            bundle.putString("mod_uniqueid", bean.getModule_id());// 模块唯一标识
            bundle.putString("content_id", bean.getContent_fromid());// 内容标识
            bundle.putString("newReportLink", newReportLink);
        }
        return bundle;
    }

    @Override
    protected Bundle getBottomShareBundle() {
        // The bottom share bar only offers copy link, unlike the top-menu bundle with its extra
        // options.
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    @Override
    protected void getDetailData() {
        if (isFromYouliao) {
            // News-feed items load by the third-party section id. The error callback is empty, so
            // a failed load shows no result.
            HogeNewsFeedUtil.loadNewsDetails(thirdSecId, new INewsFeedsCallBack() {
                @Override
                public void onResponseSuccess(String data) {
                    mNewsDetailPresenter.getNewsFeedsPhotoDetailData(data);
                }

                @Override
                public void onResponseError(String errorMsg) {

                }
            });
        } else {
            super.getDetailData();
        }
    }

    @Override
    protected String getSourceAndAuthor(String brief) {
        // Builds the brief plus a credits block. For example, brief "Hi" with only a source "X"
        // returns "Hi\n" + source label + "X". If brief is empty, the bean's own brief is used.
        String from = "";
        if (TextUtils.isEmpty(brief)) {
            brief = bean.getBrief();
        }
        if (!TextUtils.isEmpty(bean.getSource())) {
            from += ResourceUtils.getString(R.string.news_detail_source) + bean.getSource();
        }
        // With an audit prefix set, author, editor and auditor each get their own line as
        // "prefix：name", and only when both parts are non-empty.
        if (!TextUtils.isEmpty(bean.getAudit_prefix())) {
            if (!TextUtils.isEmpty(bean.getAuthor_prefix()) && !TextUtils.isEmpty(bean.getAuthor())) {
                from += "\n" + bean.getAuthor_prefix() + "：" + bean.getAuthor();
            }
            if (!TextUtils.isEmpty(bean.getEditor_prefix()) && !TextUtils.isEmpty(bean.getEditor())) {
                from += "\n" + bean.getEditor_prefix() + "：" + bean.getEditor();
            }
            if (!TextUtils.isEmpty(bean.getAudit_prefix()) && !TextUtils.isEmpty(bean.getAudit_user_name())) {
                from += "\n" + bean.getAudit_prefix() + "：" + bean.getAudit_user_name();
            }
        } else {
            if (!TextUtils.isEmpty(bean.getAuthor())) {
                String custom = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.news11CustomAuthor, "");
                // A configured author label gets a full-width colon appended; the default string
                // resource is used as is.
                if (TextUtils.isEmpty(custom)) {
                    custom = ResourceUtils.getString(R.string.news_detail_author);
                } else {
                    custom += "：";
                }
                from += custom + bean.getAuthor();

            }
            // The publishing user is shown with a fixed "审核：" label in this branch.
            if (!TextUtils.isEmpty(bean.getPublish_user_name())) {
                from += "\n" + "审核：" + bean.getPublish_user_name();
            }

        }


        // The leading newline only separates the credits from the brief when at least one credit
        // was added.
        if (!TextUtils.isEmpty(from)) {
            from = "\n" + from;
        }
        return brief + from;
    }

    @Override
    protected void addShareMenu(boolean addMenu) {
        // The more-menu icon is added when sharing is not tied to comments, or when the caller
        // forces it with addMenu.
        if (!shareFollowIsComment || addMenu) {
            mRightMenuImg = new ImageView(mContext);
            mRightMenuImg.setPadding(0, Util.toDip(10f), Util.toDip(10f), Util.toDip(10f));
            ThemeUtil.setImageResource(mContext, mRightMenuImg, R.drawable.newsdetail11_tuji_more);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(37f), Util.toDip(25f));
            mRightMenuImg.setLayoutParams(lp);
            actionBar.addMenu(11, mRightMenuImg, false);
        }
    }

    @Override
    protected int getBriefHeight() {
        // Expanded height is the brief's line count plus three lines, plus 50 dp, plus the bottom
        // area (5 dp when bottomLayout is 0). For example, 2 lines of 40 px give 200 px before the
        // dp terms.
        return (mBrief.getLineCount() + 3) * mBrief.getLineHeight() + Util.toDip(50f) + (bottomLayout == 0 ? Util.toDip(5f) : bottomLayout);
    }

    @Override
    protected int getBriefDefaultHeight() {
        // Collapsed height reserves four lines, whatever the brief's real length.
        return mBrief.getLineHeight() * 4 + Util.toDip(50f) + (bottomLayout == 0 ? Util.toDip(5f) : bottomLayout);
    }

    @Override
    protected void setCurrentData(int index) {
        super.setCurrentData(index);
        // Only the total is set here with a "/ " prefix, e.g. "/ 8"; the base class handles the
        // rest of the current data.
        mIndexTotal.setText("/ " + bean.getImgs().size());
        // The original statement takes priority. The opinion tip is only shown for items with a
        // subscribe id, and neither branch hides the view.
        if (!TextUtils.isEmpty(bean.getOriginal_statement())) {
            photo_pager_tip.setVisibility(View.VISIBLE);
            photo_pager_tip.setText(bean.getOriginal_statement());
        } else {
            if (!TextUtils.isEmpty(tujiOpinionTip) && !TextUtils.isEmpty(bean.getSubscribe_id())) {
                photo_pager_tip.setVisibility(View.VISIBLE);
                photo_pager_tip.setText(tujiOpinionTip);
            }
        }
    }

    @Override
    public void showSuccessPage(PhotosBean bean, boolean isReload) {
        super.showSuccessPage(bean, isReload);
        // Scheduled at most once per screen: a reload finds the future set and skips it. For
        // example, watchNewsTime 30 gives a 30000 ms delay. onPause releases it when finishing.
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext), watchNewsTime * 1000);
        }
        // Rebuilds the publisher header on every successful load, including reloads.
        setSubscribeData(bean);
    }

    @Override
    protected void checkComment() {
        if (bean == null) {
            return;
        }
        // Copies the third-party ids from the launch bundle onto the bean so the base comment
        // check works with news-feed items.
        if (isFromYouliao) {
            bean.setThird_id(bundle.getString("third_id"));
            bean.setThird_sec_id(bundle.getString("third_sec_id"));
        }
        super.checkComment();
    }

    @Override
    protected void onFavorAction(boolean isFavor) {
        if (detailBottomView != null && detailBottomView.getFavor() != null) {
            // Swaps the favor icon between this style's collected and uncollected drawables.
            if (isFavor) {
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail11_collected);
            } else {
                ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail11_tuji_uncollect);
            }
        }
    }

    @Override
    protected void onSupport(Boolean isOpen, Boolean isDetailType, String zan) {
        if (detailBottomView != null && detailBottomView.getSupportIv() != null && detailBottomView.getSupportTv() != null) {
            // For detail-type items, the icon follows the locally stored praise record. The count
            // is hidden when it is empty or "0".
            if (isDetailType) {
                boolean isSupported = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
                ImageView iv = detailBottomView.getSupportIv();
                TextView tv = detailBottomView.getSupportTv();
                iv.setVisibility(View.VISIBLE);
                tv.setVisibility(!TextUtils.isEmpty(zan) && !"0".equals(zan) ? View.VISIBLE : View.GONE);
                if (isSupported) {
                    ThemeUtil.setImageResource(iv, R.drawable.newsdetail11_tuji_support);
                    setTextNum(tv, zan);
                } else {
                    ThemeUtil.setImageResource(iv, R.drawable.newsdetail11_tuji_unsupport);
                    setTextNum(tv, zan);
                }
            } else {
                // For other items the support icon is only updated when isOpen is true, and then
                // always shows the supported state.
                if (isOpen) {
                    ImageView iv = detailBottomView.getSupportIv();
                    TextView tv = detailBottomView.getSupportTv();
                    iv.setVisibility(View.VISIBLE);
                    tv.setVisibility(!TextUtils.isEmpty(zan) && !"0".equals(zan) ? View.VISIBLE : View.GONE);
                    ThemeUtil.setImageResource(iv, R.drawable.newsdetail11_tuji_support);
                    setTextNum(tv, zan);
                }
            }
        }
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand with one decimal and a "w"
     * suffix: 12345 becomes "1.2w". Smaller counts show the raw string. Any exception is printed
     * and leaves the text unchanged.
     */
    private void setTextNum(TextView tv, String zan) {
        try {
            int num = ConvertUtils.toInt(zan);
            if (num >= 10000) {
                String out = String.format("%.1f", ((double) num) / 10000) + "w";
                tv.setText(out);
            } else {
                tv.setText(zan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts as the creation timestamp; onPause overwrites it with the elapsed milliseconds when
     * the screen finishes.
     */
    private long deltaTime = System.currentTimeMillis();

    @Override
    protected void onPause() {
        super.onPause();
        // Reporting only on finish keeps a pause for backgrounding from sending a browse record.
        if (isFinishing()) {
            if (isFromYouliao && bean != null) {
                deltaTime = System.currentTimeMillis() - deltaTime;
                double readRate = 0;
                // Read rate is watched pages over total, capped at 1 and left at 0 when size is 0.
                // For example, 5 watched of 4 gives 1.25, which is sent as 1.
                if (size > 0) {
                    readRate = (((double) watchedCount)/size);
                }
                // The news-feed tracker receives the duration in milliseconds, before the
                // conversion below.
                HogeNewsFeedUtil.trackNewsBrowse(rectId, infoId, channelTag, bean.getInfoType(),
                        deltaTime, (readRate > 1 ? 1 : readRate));
                //以秒为单位上报浏览时长
                final long MIN_DELTA_TIME = 1000;
                // The behavior request needs whole seconds, so durations under one second are not
                // sent. Integer division turns 2500 ms into 2.
                if (deltaTime >= MIN_DELTA_TIME) {
                    deltaTime = deltaTime / MIN_DELTA_TIME;
                    String url = NewsDetailApiUtil.getBehaviorCreateUrl(this, bean, deltaTime);
                    mDataRequestUtil.request(url, null, null);
                }
            }
            // Stops a pending watch credit once the screen is finishing, and clears the field so
            // no stale future is kept.
            if (mScheduledExecutorService != null) {
                ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
                mScheduledExecutorService = null;
            }
        }
    }

    /**
     * Future of the scheduled watch-credit task; null means nothing is scheduled.
     */
    private Future<String> mScheduledExecutorService;

    /**
     * Runs on the pool thread and posts the credit call to the UI thread. The context is cast to
     * Activity, so it must be one; showSuccessPage passes mContext.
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
                    CCMemberCreditUtil.creditOprationWithParam("watch_news", PhotosDetailStyle11Activity.this.id_2, null);

                }
            });
        }
    }

    /**
     * Key for the action-bar left header, so setSubscribeData can remove the previous header
     * before adding a new one and calls do not stack.
     */
    private static final int MENU_LEFT = 18;
    private String siteId;
    /**
     * Set from the loaded data in setSubscribeData and updated by the subscribe callbacks. The
     * subscribe button only exists after setSubscribeData has set this value.
     */
    private Boolean isSubscribe;

    private CircleImageView ivHead;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvSubscribe;


    private void subscriptionAction() {
        Bundle bundle_ = new Bundle();
        bundle_.putBoolean("isSubsbried", isSubscribe);
        bundle_.putString("id", siteId);
        bundle_.putString("sign", sign);
        bundle_.putString("className", mContext.getClass().getName());
        // The request carries the current state, so the subscribe helper knows whether to
        // subscribe or unsubscribe this site.
        bundle_.putString("baseUrl", ConfigureUtils.getUrl(api_data, "get_subscribe_action"));

        SubscribeActionUtil.goSubscribe(mContext, bundle_, new ISubscribeCallback() {
            @Override
            public void startSubscribe(boolean subbried) {

            }

            @Override
            public void subscribeSuccess(boolean isSubbried, String msg) {
                LogUtil.d("xue---subscribeSuccess-" + isSubbried + "---" + msg);
                // Both success and error store the state the helper reports, so the label follows
                // it either way.
                isSubscribe = isSubbried;
                setSubscribeActionView(isSubscribe);
            }

            @Override
            public void subscribeError(boolean isSubbried, String errorMsg) {
                isSubscribe = isSubbried;
                setSubscribeActionView(isSubscribe);
            }
        });
    }


    public void setSubscribeData(final PhotosBean data) {
        if (data == null || mContext == null || actionBar == null) {
            return;
        }
        // Drops any header from an earlier load before inflating a new one.
        actionBar.removeLeftView(MENU_LEFT);

        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout header = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_actionbar_left, null);
        ivHead = (CircleImageView) header.findViewById(R.id.iv_user_head);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        tvTime = (TextView) header.findViewById(R.id.tv_time);
        tvSubscribe = (TextView) header.findViewById(R.id.tv_subscribe);
        tvSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                subscriptionAction();
            }
        });
        // Tapping the avatar opens the "harvest" route with the site id as the "id" parameter.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                HashMap<String, String> params = new HashMap<>();
                params.put("id", siteId);
                Go2Util.goTo(mContext, Go2Util.join("harvest", "", params), null, null, null);
            }
        });


        siteId = data.getSubscribe_id();
        // The label below checks for "1" directly, while this flag goes through
        // ConvertUtils.toBoolean.
        isSubscribe = ConvertUtils.toBoolean(data.getSubscribe_is_subscribe());

        if (mContext != null && ivHead != null && data.getSubscribe_indexpic_url() != null) {
            ImageLoaderUtil.loadingImg(mContext, data.getSubscribe_indexpic_url(), ivHead, ImageLoaderUtil.default_avatar, Util.toDip(32.0f), Util.toDip(32.0f));
        }
        if (tvName != null && data.getSubscribe_name() != null) {
            tvName.setText(data.getSubscribe_name());
        }
        if (tvTime != null && data.getSubscribe_publish_time() != null) {
            tvTime.setText(MXUTimeFormatUtil.getChangeChengTime(data.getSubscribe_publish_time()));
        }
        if (tvSubscribe != null) {

            // The header is only added to the action bar when the subscribe flag is present;
            // otherwise the inflated view is never shown.
            if (data.getSubscribe_is_subscribe() != null) {
                if (TextUtils.equals("1", data.getSubscribe_is_subscribe())) {
                    setSubscribeActionView(true);
                } else {
                    setSubscribeActionView(false);

                }
                leftParams.leftMargin = Util.dip2px(5.0f);
                leftParams.rightMargin = Util.dip2px(5.0f);
                header.setLayoutParams(leftParams);
                actionBar.addLeftView(MENU_LEFT, header, false);
            }
        }

    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);

        // Only sets the flag here; the credit is sent in onResume so it happens after returning
        // from the share flow.
        if (EventUtil.isEvent(eventBean, "share_jifen", "share_jifen")) {
            goShare = true;
        }
    }

    private void setSubscribeActionView(boolean isSubbried) {
        // Called from async callbacks, so it does nothing if no header has been built yet.
        if (tvSubscribe == null) {
            return;
        }
        if (!isSubbried) {
            tvSubscribe.setText("+订阅");
        } else {
            tvSubscribe.setText("已订阅");
        }
    }

}
