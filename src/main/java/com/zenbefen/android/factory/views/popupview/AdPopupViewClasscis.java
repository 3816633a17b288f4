/*
 * Default ad popup, built from ad_popup_layout with an ad image and a close button that share one
 * click handler calling the listener. renderImage() loads the image and sizes ivAd to fit before
 * showing it. countDown() does nothing, so this popup stays until it is closed.
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class AdPopupViewClasscis extends AdPopupViewBase implements View.OnClickListener {

    /**
     * Assigned in inflate() during the base constructor, so it must keep no field initializer. The
     * subclass also reads and writes it.
     */
    ImageView ivAd;

    public AdPopupViewClasscis(Context context) {
        this(context, null);
    }

    public AdPopupViewClasscis(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPopupViewClasscis(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflate() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ad_popup_layout, null);
        ivAd = contentView.findViewById(R.id.ad_img);
        ImageView ivClose = contentView.findViewById(R.id.ad_close);
        ivAd.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        addView(contentView);
    }

    @Override
    public void renderImage(String imgUrl) {
        // Requests the image at Variable.WIDTH less toDip(20). The loaded resource is cast to
        // Bitmap, so the loader must deliver a Bitmap. A failed load leaves ivAd without an image.
        ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(imgUrl, Variable.WIDTH - Util.toDip(20)), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                Bitmap bitmap = (Bitmap) resource;
                // A bitmap taller than it is wide gets a fixed height of Variable.HEIGHT less
                // toDip(152), and its width is scaled to match. For example, 600x1200 with 1000 px
                // available gives a scale of 0.833 and a width of 500. Any other bitmap, including
                // a square one, gets a fixed width of Variable.WIDTH less toDip(70) and a scaled
                // height. For example, 1000x500 into 900 px gives a height of 450.
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    float scale = 1.0f * (Variable.HEIGHT - Util.toDip(152)) / bitmap.getHeight();
                    int scaleWidth = (int) (bitmap.getWidth() * scale);
                    ivAd.getLayoutParams().width = scaleWidth;
                    ivAd.getLayoutParams().height = (Variable.HEIGHT - Util.toDip(152));
                } else {
                    float scale = 1.0f * (Variable.WIDTH - Util.toDip(70)) / bitmap.getWidth();
                    int scaleHeight = (int) (bitmap.getHeight() * scale);
                    ivAd.getLayoutParams().width = Variable.WIDTH - Util.toDip(70);
                    ivAd.getLayoutParams().height = scaleHeight;
                }
                ivAd.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    @Override
    protected void countDown() {

    }

    @Override
    public void onClick(View v) {
       AutoTrackerAgent.onViewClick(v);
        // A tap on the ad opens outlink only when a listener exists and outlink is non-empty. A
        // tap on close only calls close(). Any other id is ignored.
        if (v.getId() == R.id.ad_img) {
            if (onAdPopupClickListener != null) {
                if (TextUtils.isEmpty(outlink)) {
                    return;
                }
                onAdPopupClickListener.open(outlink, v);
            }
        } else if (v.getId() == R.id.ad_close) {
            if (onAdPopupClickListener != null) {
                onAdPopupClickListener.close();
            }
        }
    }
}
