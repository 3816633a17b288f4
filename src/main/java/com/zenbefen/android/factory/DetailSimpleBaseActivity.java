/*
 * Gathers what the detail screens' subclasses share once they have set bean. The bottom bar's
 * callbacks route to comment, comment list, favour, praise and share. The action bar's share menu
 * (id 11) opens the share panel with the current favour state. checkComment decides from the
 * bean's comment flag whether the bar shows and, once per screen, adds the share menu. Favour and
 * praise update isFavor, praiseStatus and praiseNum and report through the empty hooks that
 * subclasses override. DetailPresenter fetches a detail by URL, keeps each accepted answer and
 * falls back to the kept copy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.simpleutil.NewsDetailLocalPraiseUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * What the news pages (NewsDetailSimpleBaseActivity) and the photo set pages
 * (PhotosDetailSimpleBaseActivity) share: the bottom bar (comment, comment list, favour, praise,
 * share), the comment check and its share menu, favours and praises kept on the device, and the
 * fetch of the detail that falls back to the copy kept on the device.
 */
abstract class DetailSimpleBaseActivity<B extends NewsDetailBean> extends BaseSimpleActivity {

    /** Menu id of the action bar's share. */
    protected static final int MENU_SHARE = 11;

    /** The detail's id (the "id" of the opening bundle). */
    protected String id_2;
    /** "plus" for the details of the plus platform. */
    protected String platformType;
    /**
     * Null until a detail is shown; every action below returns early while it is null.
     */
    protected B bean;
    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    protected NewsDetailBottomBaseView detailBottomView;
    /** Sharing goes with commenting: no share menu unless comments are open. */
    protected boolean shareFollowIsComment;
    /** Whether this device praised the detail. */
    protected boolean praiseStatus;
    protected boolean isFavor;
    /**
     * Keeps addShareMenu(true) to a single call even though checkComment may run many times.
     */
    private boolean commentShareMenuAdded;
    /**
     * Kept as text; supportAction parses it with ConvertUtils.toInt and writes it back.
     */
    protected String praiseNum;
    protected String commentNum;

    /**
     * The share menu (id 11); called with true when the comments turn out to be open and sharing
     * goes with commenting.
     */
    protected abstract void addShareMenu(boolean showAfterComment);

    /** The share panel's options of the action bar's share. */
    protected abstract Bundle getShareBundle();

    /** The share panel's options of the bottom bar's share. */
    protected Bundle getBottomShareBundle() {
        Bundle bundle = new Bundle();
        // Unlike the menu share, this bundle carries no isFavor.
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    /** The bottom bar's actions. */
    protected void setBottomListener() {
        // detailBottomView must be set before this is called.
        detailBottomView.setCallBackListener(new MixBottomLayoutListener() {
            @Override
            public void onCommentAction() {
                goCreateComment();
            }

            @Override
            public void goCommentList() {
                // Qualified so that it reaches the activity's method, not the listener's method of
                // the same name, which would call itself.
                DetailSimpleBaseActivity.this.goCommentList();
            }

            @Override
            public void onFaverAction() {
                favorAction();
            }

            @Override
            public void onSupportAction() {
                supportAction();
            }

            @Override
            public void onShareAction() {
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false, getBottomShareBundle());
            }
        });
    }

    /** No detail could be had: the failure view. */
    protected void showFailurePage() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
    }

    /**
     * Comments: with "iscomment" 0 the bottom bar is hidden; otherwise it shows the comment count
     * and, when sharing goes with commenting, the share menu comes.
     */
    protected void checkComment() {
        if (bean == null) {
            return;
        }
        // Anything but "0" counts as open, including an empty or missing flag.
        boolean open = !TextUtils.equals("0", bean.getIsComment());
        if (detailBottomView != null) {
            Util.setVisibility(detailBottomView, open ? View.VISIBLE : View.GONE);
            // The count is set even when the bar is hidden, so it is current if comments open
            // later.
            detailBottomView.setCommentNum(commentNum);
        }
        // Without shareFollowIsComment the subclass adds its menu on its own; this path only
        // covers the comments-open case.
        if (open && shareFollowIsComment && !commentShareMenuAdded) {
            commentShareMenuAdded = true;
            addShareMenu(true);
        }
    }

    /** The favourite state changed (or was read): the styles show it. */
    protected void onFavorAction(boolean isFavored) {
    }

    /**
     * The praise state: after a praise (isSupport true) or from the record of this device
     * (fromRecord true), with the count.
     */
    protected void onSupport(Boolean isSupport, Boolean fromRecord, String counts) {
    }

    /**
     * The quick praise: liked is true when the detail was praised already (nothing new happened),
     * false for a new praise with the tip to show.
     */
    protected void onLikeQuickCommentActn(String tip, boolean liked) {
    }

    /**
     * Adds or removes the detail as a favourite: in the cloud collection when the setting
     * "attrs/cloudCollection" is "1", else on this device.
     */
    protected void favorAction() {
        if (bean == null) {
            return;
        }
        // The setting defaults to "0", so the device store is used unless the cloud collection is
        // turned on.
        if ("1".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"))) {
            FavorBean favor = FavoriteUtil.netFavorBean(bean.getBundle_id(), bean.getModule_id(), bean.getId(), bean.getTitle(), bean.getBrief(), bean.getIndexpic());
            // The two listeners differ only in the state they record on success: the first marks
            // the detail a favourite, the second not.
            FavoriteUtil.handlerNetFavor(isFavor, mContext, bean.getSite_id(), favor, netFavorListener(true), netFavorListener(false));
            return;
        }
        // The device record holds only the id, module, title and index picture.
        Map<String, String> params = new HashMap<>();
        params.put("id", bean.getId());
        params.put("module_id", bean.getModule_id());
        params.put("title", bean.getTitle());
        params.put("pic1", bean.getIndexpic());
        FavoriteUtil.handlerFavor(isFavor, fdb, params, new FavoriteUtil.HandleFavor() {
            @Override
            public void removeFavorite() {
                isFavor = false;
                onFavorAction(false);
            }

            @Override
            public void addFavorite() {
                isFavor = true;
                onFavorAction(true);
            }
        });
    }

    /** Hears the cloud collection's answer: on success the detail is (added) or is no longer a favourite. */
    private FavoriteUtil.FavorListener netFavorListener(final boolean added) {
        return new FavoriteUtil.FavorListener() {
            @Override
            public void success(String result) {
                // A failure (error) leaves isFavor and the styles as they were.
                isFavor = added;
                onFavorAction(added);
            }

            @Override
            public void error() {
            }
        };
    }

    /** Praises the detail once on this device. */
    protected void supportAction() {
        if (bean == null) {
            return;
        }
        // A second praise changes nothing and only reports that the detail was already praised.
        if (praiseStatus) {
            onLikeQuickCommentActn(null, true);
            return;
        }
        NewsDetailLocalPraiseUtil.onPraiseAction(mNewsDetailSimpleUtil, fdb, bean);
        praiseStatus = true;
        // Example: "12" becomes "13". The count is raised on the device alone, without waiting for
        // any answer.
        praiseNum = String.valueOf(ConvertUtils.toInt(praiseNum) + 1);
        onSupport(true, false, praiseNum);
        onLikeQuickCommentActn("+1", false);
    }

    /** What the comment screens need to know of the detail. */
    protected Bundle getCommentBundle() {
        Bundle bundle = new Bundle();
        // Without a bean only the platform type and the module sign are sent.
        if (bean != null) {
            bundle.putString("content_id", bean.getId());
            bundle.putString("mod_uniqueid", bean.getModule_id());
            bundle.putString("app_uniqueid", bean.getBundle_id());
            bundle.putString("content_title", bean.getTitle());
            bundle.putString("column_id", bean.getColumn_id());
            bundle.putString("site_id", bean.getSite_id());
            bundle.putString("third_id", bean.getThird_id());
            bundle.putString("third_sec_id", bean.getThird_sec_id());
        }
        bundle.putString("platformType", platformType);
        bundle.putString("moduleSignForApi", sign);
        return bundle;
    }

    /** The comment list. */
    protected void goCommentList() {
        if (bean == null) {
            return;
        }
        Go2Util.goToComment(mContext, sign, false, getCommentBundle());
    }

    /** Writing a comment; not while the comments are closed. */
    protected void goCreateComment() {
        // Closed comments block writing but still allow the comment list.
        if (bean == null || TextUtils.equals("0", bean.getIsComment())) {
            return;
        }
        Go2Util.goToComment(mContext, sign, true, getCommentBundle());
    }

    @Override
    public void onMenuClick(int id, View view) {
        if (id == MENU_SHARE) {
            Bundle share = getShareBundle();
            // Writes into the bundle that getShareBundle returned.
            share.putBoolean("isFavor", isFavor);
            mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false, share);
        } else {
            super.onMenuClick(id, view);
        }
    }

    /**
     * Fetches the detail and hands it to the screen (show); the answer is kept on the device by
     * its URL, and that copy is shown when the server can't be reached.
     */
    public abstract class DetailPresenter {

        public void getDetailDataOutDB(final String url) {
            // The kept copy is read before the request, so a fallback shows the copy that existed
            // when the fetch began.
            final DBDetailBean cached = Util.find(fdb, DBDetailBean.class, url);
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // An answer is kept only when it is valid and show accepts it. Otherwise the
                    // kept copy is shown with cache true, and the failure page appears only when
                    // there is no copy or show rejects it too.
                    if (ValidateHelper.isHogeValidData(mActivity, response, false) && show(response, false)) {
                        Util.save(fdb, DBDetailBean.class, response, url);
                    } else if (cached == null || !show(cached.getData(), true)) {
                        showFailurePage();
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // A network error takes the same fallback as a rejected answer.
                    if (cached == null || !show(cached.getData(), true)) {
                        showFailurePage();
                    }
                }
            });
        }

        /** Shows the answer (cache: the copy kept from an earlier visit); false when it holds no detail. */
        abstract boolean show(String response, boolean cache);
    }
}
