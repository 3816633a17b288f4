/*
 * Collects static helpers for the gold mall screens: opening pages through Go2Util, with a login
 * step first when no user token is set, loading an ImageData into an ImageView with a placeholder
 * fallback, small number and unit formatters, and sizing a two-column grid to fit its content. The
 * methods keep no state of their own; only onSubmitAction reads the global
 * Variable.SETTING_USER_TOKEN.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1HomeGridAdapter;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;

public class ModGoldMallUtil {
    /**
     * 申请按钮
     *
     * @param context
     * @param sign
     * @param gotoway
     * @param bundle
     */
    public static void onSubmitAction(final Context context, final String sign, final String gotoway, final Bundle bundle) {
        // An empty token means no user is logged in, so the login screen is opened after a 1000 ms
        // delay posted through a Handler bound to the calling thread's Looper; the caller
        // therefore needs a thread with a Looper, such as the main thread.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context loginContext) {
                            // After a successful login, the destination built from sign and
                            // gotoway is opened with the caller's original context and bundle.
                            Go2Util.goTo(context, Go2Util.join(sign, gotoway, null), "", "", bundle);
                        }
                    });
                }
            }.sendEmptyMessageDelayed(0, 1000);
        } else {
            Go2Util.goTo(context, Go2Util.join(sign, gotoway, null), "", "", bundle);
        }
    }

    /**
     * 跳转至商品详情
     */
    public static void goToGoodsDetail(Context context, String sign, String id) {
        // The goods id travels in the bundle under the key "id", and the page name is fixed to
        // ModGoldMallStyle1Detail.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Go2Util.goTo(context, Go2Util.join(sign, "ModGoldMallStyle1Detail", null), "", "", bundle);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param view
     * @param width
     * @param height
     * @param pleaseHolder
     */
    public static void loadImage(Context context, ImageData bean, ImageView view, int width, int height, int pleaseHolder) {
        // A zero placeholder means none was given, so the default loading_50 resource is used.
        if (pleaseHolder == 0) {
            pleaseHolder = ImageLoaderUtil.loading_50;
        }
        // The placeholder is shown instead of loading when there is no bean or when isActivityRun
        // reports the activity as finishing or destroyed.
        if (bean == null || isActivityRun(context)) {
            ThemeUtil.setImageResource(context, view, pleaseHolder);
            return;
        }
        if (TextUtils.isEmpty(bean.getUrl())) {
            ThemeUtil.setImageResource(context, view, pleaseHolder);
            return;
        }

        // ImageLoaderUtil receives its options as a map, with both sizes as "width,height"
        // strings, so 300 and 200 become "300,200".
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(bean.getUrl()) ? "" : bean.getUrl());
        int imgWidth = !TextUtils.isEmpty(bean.getWidth() + "") ? bean.getWidth() : 0;
        int imgHeight = !TextUtils.isEmpty(bean.getHeight() + "") ? bean.getHeight() : 0;
        hashMap.put(ImageLoaderUtil.PLEASE_HOLDER, pleaseHolder);
        hashMap.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, imgWidth + "," + imgHeight);
        hashMap.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
        ImageLoaderUtil.loadingImg(context, view, hashMap, null);
    }

    @SuppressLint("NewApi")
    private static boolean isActivityRun(Context context) {
        boolean flag = false;
        if (context instanceof Activity) {
            // Activity.isDestroyed exists only from API 17, so older versions use isFinishing
            // instead; any Context that is not an Activity gives false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                flag = ((Activity) context).isFinishing();
            } else {
                flag = ((Activity) context).isDestroyed();
            }
        }
        return flag;
    }


    /**
     * 判断字符串是否是空字符串
     *
     * @param val
     * @return
     */
    public static boolean isEmpty(String val) {
        // Besides null and "", the values "null" in any case, "0", "0.0", "0.00" and "[]" also
        // count as empty; "0.000" does not.
        return TextUtils.isEmpty(val) || val.equalsIgnoreCase("null") || val.equals("0")
                || val.equals("0.0") || val.equals("0.00") || val.equals("[]");
    }

    public static int dp2px(Context context, float dpValue) {
        if (dpValue <= 0)
            return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        // The result is rounded to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float sp2px(Context context, float spValue) {
        if (spValue <= 0)
            return 0;
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Unlike dp2px, the result is not rounded, so 12 sp at scaledDensity 1.5 gives 18.0f.
        return spValue * fontScale;
    }

    public static String formatNum(int num) {
        return num < 10 ? ("0" + num) : String.valueOf(num);
    }

    /**
     * 转换毫秒数字
     *
     * @param hm
     * @return
     */
    public static String formatMillisecond(int hm) {
        String temp;
        // Keeps the result to two digits: 456 becomes "45", 5 becomes "05", and 10 to 99 pass
        // through unchanged.
        if (hm > 99)
            temp = String.valueOf(hm / 10);
        else if (hm <= 9) {
            temp = "0" + hm;
        } else
            temp = String.valueOf(hm);
        return temp;
    }


    public static void setGridViewHeight(ModGoldMallStyle1HomeGridAdapter mAdapter, GridView gv_height) {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int m = count % 2;
        // The grid is taken to have two columns, so rows is half the count rounded up: 5 items
        // give 2 + 1 = 3 rows.
        int rows = (count / 2) + (m == 1 ? 1 : 0);
        int totalHeight = 0;
        for (int i = 0; i < rows; i++) {
            // The adapter views at positions 0 to rows-1 are measured unconstrained, and
            // Util.toDip(18.0f) is added for each of them.
            View listItem = mAdapter.getView(i, null, gv_height);//获取子项
            listItem.measure(0, 0);//计算子项的宽高
            totalHeight += listItem.getMeasuredHeight() + Util.toDip(18.0f);//统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = gv_height.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With more than one row, Util.toDip(17.0f) is taken off the total. The grid must already
        // have layout params, because they are changed in place.
        if (rows == 1) {
            params.height = totalHeight;
        } else {
            params.height = totalHeight - Util.toDip(17.0f);
        }
        gv_height.setLayoutParams(params);
    }

}
