/*
 * Fills an off-screen share card from the launching bundle: weather and city, today's date,
 * source, an indented title, the configured subject and company, the app logo, a cover image and a
 * QR code. It then renders the card to a PNG and shows the result in the preview. initView picks
 * one of two card layouts from "share_is_auto_height" and calls setDataToView. Two flags gate
 * nextAction: isLoaded for the cover and isEncode for the QR code. Each step sets its flag and
 * calls nextAction, and nothing is rendered until both flags are set.
 */
package com.zenbefen.android.factory.picshare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zenbefen.android.factory.CompShareBaseActivity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.DataConvertUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class CompPictureShare3Activity extends CompShareBaseActivity {
    private static final int QRCODE_IMG_WIDTH = 200;
    private View contentLayout;
    private ImageView ivPicCard;
    /**
     * Set once the cover has loaded, has failed, or was never requested; nextAction renders only
     * after both this and isEncode are true.
     */
    private boolean isLoaded = false;
    /**
     * Set after the QR step, whether or not a URL was present and whether or not a QR bitmap was
     * produced.
     */
    private boolean isEncode = false;
    /**
     * Target size for the cover load: the first two entries of "share_auto_width_height" when both
     * are positive, otherwise 200dp each.
     */
    private int imageWidth, imageHeight;
    /**
     * Read from "share_is_auto_height" (default true); it picks the card layout and is passed on
     * to the renderer.
     */
    private boolean mShareIsAutoHeight;

    @Override
    protected void initView() {
        super.initView();
        ivPicCard = (ImageView) findViewById(R.id.share_pic_card);
        // Without a bundle there is nothing to draw, so the screen shows an error toast and
        // closes.
        if (bundle != null) {
            // The progress dialog stays up until the render callback in nextAction dismisses it.
            DialogUtil.showProgress(mActivity, getString(R.string.picture_generating), false);
            mShareIsAutoHeight = bundle.getBoolean("share_is_auto_height", true);
            if (!mShareIsAutoHeight) {
                contentLayout = LayoutInflater.from(mActivity).inflate(R.layout.share_pic_content_card_3, (ViewGroup) getWindow().getDecorView(), false);
                setDataToView(contentLayout, bundle);
            } else {
                contentLayout = LayoutInflater.from(mActivity).inflate(R.layout.share_pic_content_card_3_auto_height, (ViewGroup) getWindow().getDecorView(), false);
                // In the auto-height layout only the inner share_pic_card view is filled, but the
                // whole inflated layout is still what nextAction renders.
                setDataToView((RelativeLayout) contentLayout.findViewById(R.id.share_pic_card), bundle);
            }
        } else {
            ToastUtil.showToast(mActivity, "参数错误！");
            finish();
        }
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.share_picture_layout_3;
    }

    @Override
    protected void initFuncPlats() {

    }

    @Override
    protected ArrayList<IShare> getSharePlats() {
        // Returns a new list, which is empty when ShareUtils yields null or nothing; the kept
        // platforms stay in their original order.
        ArrayList<IShare> sharePlats = ShareUtils.getSharePlats(mActivity);
        ArrayList<IShare> list = new ArrayList<>();
        if (sharePlats != null && sharePlats.size() > 0) {
            for (IShare share : sharePlats) {
                if (!TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_MESSAGE)
                        && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_EMAIL)
                        && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_PICTURE)
                        && !TextUtils.equals(share.getPlatSign(), SharePlatform.SHARE_SCREENSHOT)) {
                    list.add(share);
                }
            }
        }
        return list;
    }

    @Override
    protected void initParams() {
        super.initParams();
        if (null == bundle) {
            // The bundle is created if absent so that the two image-only flags below can always be
            // written.
            bundle = new Bundle();
        }
        bundle.putString("wx_share_is_bitmap", "1");
        bundle.putBoolean("only_image", true);
    }

    @Override
    protected void initIconSize() {
        // Four items share the screen width less 50dp on each side. Example: if Variable.WIDTH is
        // 1080 and toDip(50) and toDip(15) give 150 and 45, the row is 780, each item is 195 and
        // each icon is 195 - 90 = 105.
        int screenWidth = Variable.WIDTH - ShareCommonUtil.toDip(50) * 2;

        itemPadding = ShareCommonUtil.toDip(15);
        itemWidth = screenWidth / 4;
        iconWidth = itemWidth - itemPadding * 2;
        itemTopPadding = ShareCommonUtil.toDip(15);
        fontSize = 12;
        fontTextColor = ContextCompat.getColor(mActivity, R.color.pic_share_menu_text);
    }

    private void nextAction() {
        // Synchronized on the activity so that checking both flags and starting the render happen
        // as one step.
        synchronized (this) {
            if (isLoaded && isEncode) {//下载好并生成好二维码,在生成图片
                // A millisecond timestamp names the file under the picture save folder.
                String savePath = Util.getPicSavePath() + System.currentTimeMillis() + ".png";
                GeneratePictureManager.getInstance().setSavePath(savePath).generate(contentLayout, new GeneratePictureManager.OnGenerateListener() {
                    @Override
                    public void onGenerateFinished(Throwable throwable, Bitmap bmap, String savePath) {
                        DialogUtil.dismissProgress();
                        // Success needs both no error and a bitmap; anything else shows a failure
                        // toast and closes the screen.
                        if (throwable == null && bmap != null) {
                            if (bundle != null) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value 100 has no effect. The
                                // full bytes go under "bitmap" and the file path under "pic_path"
                                // for the share step.
                                bmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] bytes = baos.toByteArray();
                                bundle.putByteArray("bitmap", bytes);
                                bundle.putString("pic_path", savePath);
                            }
                            ivPicCard.setImageBitmap(bmap);
                        } else {
                            ToastUtil.showToast(mActivity, getString(R.string.picture_generate_fail));
                            finish();
                        }
                    }
                }, true, mShareIsAutoHeight);
            }
        }
    }

    private void setDataToView(View view, Bundle data) {
        TextView tvWeatherCity = (TextView) view.findViewById(R.id.tv_share_pic_weather);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_share_pic_date);
        final ImageView ivIndexPic = (ImageView) view.findViewById(R.id.pic_share_indexpic);
        TextView tvAuthor = (TextView) view.findViewById(R.id.tv_pic_share_author);
        TextView tvContent = (TextView) view.findViewById(R.id.pic_share_title);
        TextView tvSubject = (TextView) view.findViewById(R.id.tv_pic_share_tag);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.pic_share_logo);
        ImageView ivQRCode = (ImageView) view.findViewById(R.id.pic_share_qrcode);
        TextView tv_pic_share_company = (TextView) view.findViewById(R.id.tv_pic_share_company);
        ThemeUtil.setImageResource(ivLogo, R.drawable.app_logo);

        // Subject and company text come from the app config and default to an empty string.
        String subject = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/picShareSubject", "");
        Util.setText(tvSubject, subject);

        String city = data.getString("share_city");
        String weather = data.getString("share_weather");
        // The "/" separator is used only when both parts are present. Otherwise the two are joined
        // directly, and a missing value is left out.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(weather)) {
            // Example: weather "Sunny" and city "Paris" give "Sunny/Paris"; with only city "Paris"
            // the text is just "Paris".
            Util.setText(tvWeatherCity, weather + "/" + city);
        } else {
            Util.setText(tvWeatherCity, (weather == null ? "" : weather) + (city == null ? "" : city));
        }
        ArrayList<Integer> list = data.getIntegerArrayList("share_auto_width_height");
        // Needs at least two entries, both above zero; a missing list, a single entry or a zero
        // falls back to a 200dp square.
        if (list != null && list.size() > 1 && list.get(0) > 0 && list.get(1) > 0) {
            imageWidth = list.get(0);
            imageHeight = list.get(1);
        } else {
            imageWidth = Util.toDip(200);
            imageHeight = Util.toDip(200);
        }
        tvDate.setText(DataConvertUtil.getNowTime("yyyy/MM/dd"));
        Util.setText(tvAuthor, data.getString("share_source"));
        // Two ideographic spaces indent the first line of the title.
        tvContent.setText("\u3000\u3000" + data.getString("title"));
        Util.setText(tv_pic_share_company, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/picShareCompany", ""));
        final String imgUrl = data.getString("pic_url");
        // With a URL the cover loads asynchronously and its callback sets isLoaded; without one
        // the card is rendered with no cover.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoaderUtil.loadingImg(mActivity, imgUrl, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    // The resource type is chosen from the URL ending: a URL ending in "gif" is
                    // treated as a GifDrawable, and any other as a Bitmap.
                    if (imgUrl.endsWith("gif")) {
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        ivIndexPic.setImageDrawable(gifDrawable);
                    } else {
                        Bitmap resourceBitmap = (Bitmap) resource;
                        ivIndexPic.setImageBitmap(resourceBitmap);
                    }
                    isLoaded = true;
                    nextAction();
                }

                @Override
                public void onLoadFailed() {
                    // A failed load falls back to the default cover and still counts as loaded, so
                    // rendering is not blocked.
                    ThemeUtil.setImageResource(ivIndexPic, R.drawable.share_pic_cover_default);
                    isLoaded = true;
                    nextAction();
                }
            }, imageWidth, imageHeight);
        } else {
            isLoaded = true;
            nextAction();
        }
        String url = Variable.SHARE_URL_DEFAULT;
        if (!TextUtils.isEmpty(url)) {
            // The QR code is encoded synchronously at 200dp converted to pixels; a null result
            // leaves the QR view as it was inflated.
            Bitmap qrBitmap = QRCodeEncoder.syncEncodeQRCode(url, Util.dip2px(200));
            if (qrBitmap != null) {
                ivQRCode.setImageBitmap(qrBitmap);
            }
            isEncode = true;
            nextAction();
        } else {
            isEncode = true;
            nextAction();
        }
    }
}
