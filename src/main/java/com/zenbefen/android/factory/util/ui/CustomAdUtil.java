/*
 * Fetches an ad configuration JSON for a URL, caches it in the local database keyed by that URL,
 * and turns the section for one ad kind into a CustomAdBean that is handed to a DoNextListener.
 * The cache is used only after a network fetch in this process has set the static getAdSuccess
 * flag. The showPopupAd overloads show an image ad in a non-cancelable dialog sized Variable.WIDTH
 * by Variable.HEIGHT. One overload inflates a fixed layout and waits for the image to load before
 * showing; another passes the image and link to an AdPopupViewBase and shows at once. Tapping the
 * image dismisses the dialog, opens the link through Go2Util, then notifies the caller's listener.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.popupview.AdPopupViewBase;
import com.zenbefen.android.factory.views.popupview.AdPopupViewClasscis;
import com.zenbefen.android.factory.views.popupview.AdPopupViewCountDown;
import com.zenbefen.android.factory.views.popupview.listener.OnAdPopupClickListener;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAdUtil {

    //开屏
    public static final int TYPE_LAUNCH = 1;
    //弹框
    public static final int TYPE_POPUP = 2;
    //浮标
    public static final int TYPE_FLOAT = 3;
    //加号
    public static final int TYPE_PLUS = 4;

    /**
     * Shared by every getAdBean call and set to true only after a valid network response is saved;
     * nothing here resets it, so until the first success each call goes to the network even if a
     * cached row exists.
     */
    public static boolean getAdSuccess = false;

    public static void getAdBean(final String url, final int type, final DoNextListener doNextListener) {

        DBDetailBean bean = Util.find(Util.getFinalDb(), DBDetailBean.class, url);
        // A row left from an earlier run is not enough on its own, because the flag starts false
        // in each process and is only set by a successful fetch.
        if (bean != null && getAdSuccess) {
            if (doNextListener != null) {
                // On this cached path the listener runs synchronously on the caller's thread; on
                // the network path it runs later from the response callback.
                CustomAdBean customAdBean = praiseAdBean(bean.getData(), type);
                doNextListener.doNext(customAdBean);
            }
            return;
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Invalid data returns silently, so doNext is not called at all and the flag stays
                // unchanged.
                if (!ValidateHelper.isValidData(BaseApplication.getInstance(), response)) {
                    return;
                }
                // Saved before the flag is set, so any later call that sees the flag also finds
                // the row.
                Util.save(Util.getFinalDb(), DBDetailBean.class, response, url);
                CustomAdUtil.getAdSuccess = true;
                if (doNextListener != null) {
                    CustomAdBean customAdBean = praiseAdBean(response, type);
                    doNextListener.doNext(customAdBean);
                }
            }
        }, null);
    }

    /**
     * Picks the sub-object for the type: 1 gives "launch", 2 "popup", 3 "float", 4 "plus". An
     * unknown type, a missing key or malformed JSON returns an empty bean rather than null.
     * Example: type 2 with {"popup":{"title":"A","link":"L"}} yields title A and outlink L.
     */
    private static CustomAdBean praiseAdBean(String response, int type) {
        CustomAdBean bean = new CustomAdBean();
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject ad = null;
            switch (type) {
                case TYPE_LAUNCH:
                    ad = obj.optJSONObject("launch");
                    break;
                case TYPE_FLOAT:
                    ad = obj.optJSONObject("float");
                    break;
                case TYPE_POPUP:
                    ad = obj.optJSONObject("popup");
                    break;
                case TYPE_PLUS:
                    ad = obj.optJSONObject("plus");
                    break;
            }
            if (ad != null) {
                bean.setAd_title(JsonUtil.parseJsonBykey(ad, "title"));
                bean.setAd_outlink(JsonUtil.parseJsonBykey(ad, "link"));
                bean.setMtype(JsonUtil.parseJsonBykey(ad, "mtype"));
                bean.setAd_material(JsonUtil.getIndexPic(ad.optJSONObject("material")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Type "1" selects the classic view, "2" the count-down view, and any other string falls back
     * to the classic view.
     */
    public static void showPopupAd(Activity mActivity, String type, String imgUrl, String link, OnClickEffectiveListener listener) {
        AdPopupViewBase adPopupViewBase = null;
        switch (type) {
            case "1":
                adPopupViewBase = new AdPopupViewClasscis(mActivity);
                break;
            case "2":
                adPopupViewBase = new AdPopupViewCountDown(mActivity);
                break;
            default:
                adPopupViewBase = new AdPopupViewClasscis(mActivity);
                break;
        }
        showPopupAd(mActivity, adPopupViewBase, imgUrl, link, listener);
    }

    public static void showPopupAd(Activity mActivity, String type, String imgUrl) {
        showPopupAd(mActivity, type, imgUrl, null);
    }

    /**
     * Returns without showing anything for a null or finishing activity; the dialog is shown only
     * once the image has loaded.
     */
    public static void showPopupAd(final Activity context, String imgUrl, final String link, final OnClickEffectiveListener listener) {
        if (context == null || context.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.ad_popup_layout, null);
        final ImageView mAdImg = view.findViewById(R.id.ad_img);
        ImageView adClose = view.findViewById(R.id.ad_close);

        final Dialog mCusDialog = new Dialog(context);
        mCusDialog.setContentView(view);
        mCusDialog.setCanceledOnTouchOutside(false);
        // Neither a back press nor an outside touch closes the dialog, so only the close button or
        // a tap on the image does.
        mCusDialog.setCancelable(false);
        Window window = mCusDialog.getWindow();
        window.setWindowAnimations(R.style.DialogSignInCenterAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = Variable.WIDTH;
        attr.height = Variable.HEIGHT;
        window.setAttributes(attr);
        window.setGravity(Gravity.CENTER);

        // Requests a copy of the image sized for the dialog width minus 20 dp.
        ImageLoaderUtil.loadingImg(context, Util.getImageUrlByWidthHeight(imgUrl, Variable.WIDTH - Util.toDip(20)), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                Bitmap bmp = (Bitmap) resource;
                // Portrait images get a fixed height of HEIGHT minus 152 dp and a width scaled by
                // the same factor. Example: a 1000 px target and a 500x1250 bitmap give scale 0.8
                // and 400x1000. Landscape and square images instead get width WIDTH minus 70 dp.
                // Example: 1010 px and 2020x1010 give 1010x505.
                if (bmp.getHeight() > bmp.getWidth()) {
                    float scale = (Variable.HEIGHT - Util.toDip(80 + 72)) * 1f / bmp.getHeight();
                    int width = bmp.getWidth();
                    mAdImg.getLayoutParams().width = (int) (width * scale);
                    mAdImg.getLayoutParams().height = Variable.HEIGHT - Util.toDip(80 + 72);
                } else {
                    float scale = (Variable.WIDTH - Util.toDip(35 * 2)) * 1f / bmp.getWidth();
                    int height = bmp.getHeight();
                    mAdImg.getLayoutParams().width = Variable.WIDTH - Util.toDip(35 * 2);
                    mAdImg.getLayoutParams().height = (int) (height * scale);
                }
                mAdImg.setImageBitmap(bmp);
                // Showing is deferred to here, so if the load fails the dialog is never shown.
                mCusDialog.show();
            }

            @Override
            public void onLoadFailed() {

            }
        });

        mAdImg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The dialog closes before navigating, and the caller's listener receives the
                // image view after navigation starts.
                mCusDialog.dismiss();
                Go2Util.goTo(context, null, link, "", null);
                if (listener != null)
                    listener.onClickEffective(mAdImg);
            }
        });
        adClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                mCusDialog.cancel();
            }
        });
    }


    /**
     * Returns early for a null or finishing activity, a null view or an empty image URL. Unlike
     * the inflating overload, it shows the dialog immediately rather than waiting for the image.
     */
    public static void showPopupAd(final Activity context, AdPopupViewBase adPopupView, String imgUrl, final String link, OnClickEffectiveListener listener) {
        if (context == null || context.isFinishing()) {
            return;
        }
        if (adPopupView == null) {
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        final Dialog mCusDialog = new Dialog(context);

        adPopupView.setImgUrl(imgUrl);
        adPopupView.setOutlink(link);

        adPopupView.setOnAdPopupClickListener(new OnAdPopupClickListener() {

            @Override
            public void open(String outLink, View mAdImg) {
                mCusDialog.dismiss();
                // Navigates with the link passed to this method; the outLink argument reported by
                // the view is not read here.
                Go2Util.goTo(context, null, link, "", null);
                if (listener != null) {
                    listener.onClickEffective(mAdImg);
                }
            }

            @Override
            public void close() {
                mCusDialog.cancel();
            }
        });
        // The click listener is attached before the image is rendered, so it is already in place
        // when the view shows the image.
        adPopupView.renderImage(imgUrl);

        mCusDialog.setContentView(adPopupView);
        mCusDialog.setCanceledOnTouchOutside(false);
        mCusDialog.setCancelable(false);
        Window window = mCusDialog.getWindow();
        window.setWindowAnimations(R.style.DialogSignInCenterAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = Variable.WIDTH;
        attr.height = Variable.HEIGHT;
        window.setAttributes(attr);
        window.setGravity(Gravity.CENTER);
        mCusDialog.show();
    }
}
