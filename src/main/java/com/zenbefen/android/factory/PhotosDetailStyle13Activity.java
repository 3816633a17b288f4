/*
 * Shows a photo-set detail page in style 13 on top of PhotosDetailSimpleBaseActivity, overriding
 * its hooks for layout, action bar, share menus, like and favor icons and brief-panel heights.
 * Pages opened with from=youliao take their own path: initModuleData reads their ids from the
 * bundle, getDetailData and getRelateData load through HogeNewsFeedUtil and the youliao_relate API
 * instead of the base requests, and checkComment copies the third-party ids onto the bean. On
 * finishing, onPause reports browse time and read ratio for these pages. Most hooks call the base
 * version first and then restyle or add to its result.
 */
package com.zenbefen.android.factory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.compnewsdetailstyle13.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;

/**
 * The isFromYouliao flag is set once in initModuleData and is read by the later hooks to choose
 * between the news-feed path and the base behaviour.
 */
public class PhotosDetailStyle13Activity extends PhotosDetailSimpleBaseActivity {

    private TextView photo_pager_tip;
    private TextView mLikeTipsTv;
    private String tujiOpinionTip;
    private boolean isFromYouliao;
    private String rectId, infoId;
    /**
     * Initialised when the activity object is created; onPause later overwrites it with the
     * elapsed time.
     */
    private long deltaTime = System.currentTimeMillis();
    private String thirdSecId;
    private boolean module_share_pic;

    @Override
    protected void initModuleData() {
        super.initModuleData();
        if (bundle != null) {
            isFromYouliao = TextUtils.equals(bundle.getString("from"), "youliao");
            channelTag = bundle.getString("channelTag");
            rectId = bundle.getString("rectId");
            infoId = bundle.getString("infoId");
            thirdSecId = bundle.getString("third_sec_id");
            // When a youliao page arrives without rectId, both ids are recovered from id_2 in the
            // form "rect|info". For example "a|b" gives rectId "a" and infoId "b", while a value
            // with no "|" leaves both unset.
            if (isFromYouliao && TextUtils.isEmpty(rectId) && !TextUtils.isEmpty(id_2)) {
                String[] ids = id_2.split("\\|");
                if (ids.length > 1) {
                    rectId = ids[0];
                    infoId = ids[1];
                }
            }
            module_share_pic = ConvertUtils.toBoolean(bundle.getString("hasSharePic"));
        }

        // The opinion tip text comes from configuration, with "0" as the fallback value.
        tujiOpinionTip = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.tujiOpinionTip, "0");
    }

    @Override
    protected int getResId() {
        return R.layout.photo_detail_style13;
    }

    @Override
    protected void initView() {
        // The share-image layout is looked up before super.initView() runs, so the field is
        // already set while the base class sets up its views. When hasSharePic is false, the field
        // is left as the base class sets it.
        if (module_share_pic) {
            mShareImgLayout = (LinearLayout) findViewById(R.id.share_img_layout);
        }
        super.initView();
        photo_pager_tip = (TextView) findViewById(R.id.photo_pager_tip);
        mLikeTipsTv = findViewById(R.id.like_tips_tv);
    }

    @Override
    protected void getRelateData() {
        // Youliao pages build the related-content request by hand from the bean's info type and id
        // plus this device's unique id, with platform fixed at 1. All other pages use the base
        // request.
        if (isFromYouliao && bean != null) {
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/youliao_relate");
            String infoType = bean.getInfoType();
            String infoId = bean.getInfoId();
            String uniqueID = HogeNewsFeedUtil.getUniqueIDImp(mActivity);
            mNewsDetailPresenter.getPhotoRelateData(url + "&infoType=" + infoType + "&infoId=" + infoId + "&platform=1&deviceId=" + uniqueID);
        } else {
            super.getRelateData();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
    }

    @Override
    protected Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showCollection", true);
        bundle.putBoolean("showNewReport", true);
        bundle.putBoolean("showFuncMenu", true);

        // The report-related ids are added only when newReportLink is configured; otherwise the
        // share panel gets only the four display flags.
        String reportLink = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/newReportLink", "");
        if (!TextUtils.isEmpty(reportLink)) {
            bundle.putString("app_uniqueid", bean.getBundle_id());
            bundle.putString("mod_uniqueid", bean.getModule_id());
            bundle.putString("content_id", bean.getContent_fromid());
            bundle.putString("newReportLink", reportLink);
        }
        return bundle;
    }

    @Override
    protected Bundle getBottomShareBundle() {//底部分享的时候只需要分享链接
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    @Override
    protected void getDetailData() {
        if (isFromYouliao) {
            // The detail is fetched by thirdSecId, and the raw response string is handed to the
            // presenter for parsing. The error callback takes no action.
            HogeNewsFeedUtil.loadNewsDetails(thirdSecId, new INewsFeedsCallBack() {
                @Override
                public void onResponseSuccess(String response) {
                    mNewsDetailPresenter.getNewsFeedsPhotoDetailData(response);
                }

                @Override
                public void onResponseError(String error) {

                }
            });
        } else {
            super.getDetailData();
        }
    }

    @Override
    protected void addShareMenu(boolean isCommentMenu) {
        // The menu is added when sharing does not follow the comment setting, or when this call is
        // for the comment menu itself. Its id is 11, and it has 10dp padding on every side except
        // the left.
        if (!shareFollowIsComment || isCommentMenu) {
            mRightMenuImg = new ImageView(mContext);
            mRightMenuImg.setPadding(0, Util.toDip(10), Util.toDip(10), Util.toDip(10));
            ThemeUtil.setImageResource(mContext, mRightMenuImg, R.drawable.newsdetail13_tuji_more);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(37), Util.toDip(25));
            mRightMenuImg.setLayoutParams(params);
            actionBar.addMenu(11, mRightMenuImg, false);
        }
    }

    @Override
    protected int getBriefHeight() {
        // Adds the brief's own lines, three more line heights and 50dp, plus bottomLayout (or 5dp
        // when that is 0). For example, with 2 lines of 40px this is 80 + 120 px, plus 50dp and
        // the bottom offset.
        return mBrief.getLineCount() * mBrief.getLineHeight() + mBrief.getLineHeight() * 3 + Util.toDip(50) + (bottomLayout == 0 ? Util.toDip(5) : bottomLayout);
    }

    @Override
    protected int getBriefDefaultHeight() {
        // Fixed at four line heights, so it matches getBriefHeight exactly when the brief is a
        // single line.
        return mBrief.getLineHeight() * 4 + Util.toDip(50) + (bottomLayout == 0 ? Util.toDip(5) : bottomLayout);
    }


    @Override
    protected void setCurrentData(int pos) {
        super.setCurrentData(pos);
        // The base class fills in the current index; this sets the total label, for example "/ 12"
        // for twelve images.
        mIndexTotal.setText("/ " + bean.getImgs().size());
        // The tip is shown only when a tip is configured and the bean has a subscribe id.
        if (!TextUtils.isEmpty(tujiOpinionTip) && !TextUtils.isEmpty(bean.getSubscribe_id())) {
            photo_pager_tip.setVisibility(View.VISIBLE);
            photo_pager_tip.setText(tujiOpinionTip);
        }

    }

    @Override
    public void showSuccessPage(PhotosBean photosBean, boolean isFormCache) {
        super.showSuccessPage(photosBean, isFormCache);
        // Every successful display, whether from cache or not, triggers the "watch_news" credit
        // operation.
        CCMemberCreditUtil.creditOpration("watch_news", null);

        if (detailBottomView != null && detailBottomView.getLike() != null) {
            detailBottomView.getLike().setImageResource(praiseStatus ? R.drawable.newsdetail13_like_23 : R.drawable.newsdetail13_like_00);
        }
    }

    @Override
    protected void checkComment() {
        if (bean == null) {
            return;
        }

        // The third-party ids are copied from the launch bundle onto the bean before the base
        // comment check runs, so that check can use them.
        if (isFromYouliao) {
            bean.setThird_id(bundle.getString("third_id"));
            bean.setThird_sec_id(bundle.getString("third_sec_id"));
        }
        super.checkComment();
    }

    @Override
    protected void onLikeQuickCommentActn(String content, boolean isLiked) {
        if (isLiked) {
            ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_like_23);
        } else {
            if (detailBottomView != null && detailBottomView.getLike() != null) {
                // Unliking plays the frame animation set as the image drawable. The cast depends
                // on newsdetail13_animation_like being an animation-list resource.
                ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_animation_like);
                AnimationDrawable likeDrawablempAnim = (AnimationDrawable) detailBottomView.getLike().getDrawable();
                likeDrawablempAnim.start();
            }
            if (mLikeTipsTv != null && !TextUtils.isEmpty(content)) {
                mLikeTipsTv.setText(content);
                mLikeTipsTv.setVisibility(View.VISIBLE);
                ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", 0, -150);
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mLikeTipsTv, "alpha", 1, 0f);
                ObjectAnimator translationAnim1 = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", -150, -250);
                translationAnim.setInterpolator(new BounceInterpolator());
                translationAnim.setDuration(1000);
                alphaAnim.setDuration((long) (1000 * 0.44));
                AnimatorSet animatorSet = new AnimatorSet();
                // The tip first bounces 150px left over 1000ms. It then fades out over 440ms while
                // moving a further 100px, to -250, with translationAnim1 at its default duration.
                animatorSet.play(translationAnim).before(alphaAnim);
                animatorSet.play(alphaAnim).with(translationAnim1);
                animatorSet.start();
            }

            //点赞统计
            if (bean != null) {
                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("普通稿件详情页", "点赞成功", "稿件", "C01"));

                HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode(mContext, "A0021", mNewsDetailSimpleUtil.getPhotosBean(bean), String.valueOf(StatsEventType.like)));
            }
        }
    }

    @Override
    protected void onFavorAction(boolean favored) {
        if (favored) {
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_collected);
        } else {
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_tuji_uncollect);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reporting happens only when the activity is actually finishing, the page is a youliao
        // page and data was loaded.
        if (!isFinishing() || !isFromYouliao || bean == null)
            return;

        // deltaTime holds the time the page was made, so this gives the browse time in ms.
        deltaTime = System.currentTimeMillis() - deltaTime;
        // The ratio is watched images over the total and is capped at 1, for example 12/10 becomes
        // 1. An empty set reports 0.
        double readRatio = size > 0 ? ((double) watchedCount) / size : 0;
        HogeNewsFeedUtil.trackNewsBrowse(rectId, infoId, channelTag, bean.getInfoType(), deltaTime, readRatio > 1 ? 1 : readRatio);

        if (deltaTime < 1000)
            return;
        // Long division truncates to whole seconds, so 2500ms is sent as 2. Stays under one second
        // are reported to the news feed but skip the behaviour request.
        deltaTime = deltaTime / 1000;
        mDataRequestUtil.request(NewsDetailApiUtil.getBehaviorCreateUrl(this, bean, deltaTime), null, null);
    }
}
