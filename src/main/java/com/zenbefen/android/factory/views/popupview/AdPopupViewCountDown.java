/*
 * Ad popup variant with a visible countdown that closes the popup by itself after five seconds.
 * Attaching the view posts countDownRunnable once. Each run decrements duration, shows it in
 * tvCountDown and posts itself again one second later until duration reaches zero. At zero it
 * calls close() and removes pending runs. A tap on close also removes the pending run, and both
 * posting and removal go through getCountDownHandler().
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.lang.ref.WeakReference;

public class AdPopupViewCountDown extends AdPopupViewClasscis implements View.OnClickListener {

    private TextView tvCountDown;

    /**
     * Seconds left. It starts at 5 and the code only ever decrements it.
     */
    private int duration = 5;

    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // If the layout had no count-down text view, the run returns without posting again,
            // which stops the timer.
            if (tvCountDown == null) {
                return;
            }
            duration--;
            // Trace from 5: the runs at 1, 2, 3 and 4 seconds show 4, 3, 2 and 1, and the run at 5
            // seconds reaches 0 and closes. If no listener is set at that point, the run returns
            // without posting again, so the timer stops but the popup stays open.
            if (duration == 0) {
                if (onAdPopupClickListener != null) {
                    onAdPopupClickListener.close();
                    removeCallback();
                }
                return;
            }
            tvCountDown.setText(String.format("%d", duration));
            Handler handler = getCountDownHandler();
            if (handler == null) {
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public AdPopupViewCountDown(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdPopupViewCountDown(Context context) {
        this(context, null);
    }

    public AdPopupViewCountDown(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void inflate() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ad_popup_count_down_layout, null);
        ivAd = contentView.findViewById(R.id.ad_img);
        // Here the close control is a TextView, not an ImageView as in the parent layout.
        // tvCountDown is assigned before this class's initializers run, which is why it has none.
        TextView ivClose = contentView.findViewById(R.id.ad_close);
        tvCountDown = contentView.findViewById(R.id.tv_count_down);
        ivAd.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        addView(contentView);
    }

    @Override
    protected void countDown() {
        Handler handler = getCountDownHandler();
        if (handler == null) {
            return;
        }
        // The first run comes one second after attach, so the first visible change is from 5 to 4.
        // Each attach posts another run.
        handler.postDelayed(countDownRunnable, 1000);
    }

    @Override
    public void renderImage(String imgUrl) {
        ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(imgUrl, Variable.WIDTH - Util.toDip(20)), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                Bitmap bitmap = (Bitmap) resource;
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    // Same fitting as the parent but with smaller margins: toDip(100) comes off
                    // the height for tall images, and toDip(30) comes off the width otherwise.
                    float scale = 1.0f * (Variable.HEIGHT - Util.toDip(100)) / bitmap.getHeight();
                    int scaleWidth = (int) (bitmap.getWidth() * scale);
                    ivAd.getLayoutParams().width = scaleWidth;
                    ivAd.getLayoutParams().height = (Variable.HEIGHT - Util.toDip(100));
                } else {
                    float scale = 1.0f * (Variable.WIDTH - Util.toDip(30)) / bitmap.getWidth();
                    int scaleHeight = (int) (bitmap.getHeight() * scale);
                    ivAd.getLayoutParams().width = Variable.WIDTH - Util.toDip(30);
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
    public void onClick(View v) {
        AutoTrackerAgent.onViewClick(v);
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
                // Cancels the pending run so the timer cannot call close() a second time after the
                // user has closed the popup.
                removeCallback();
            }
        }
    }

    public void removeCallback() {
        Handler handler = getCountDownHandler();
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(countDownRunnable);
    }

    private Handler getCountDownHandler() {
        // Returns Util.getHandler for mContext, or null when mContext is null. The WeakReference
        // is read at once and is not kept.
        Context context = new WeakReference<>(mContext).get();
        if (context != null) {
            return Util.getHandler(context);
        }
        return null;
    }
}
