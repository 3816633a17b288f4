/*
 * Plays one splash step that is either a video or a timed GIF, described by a string like
 * "type:img;time:3000;url:..." and parsed by load. Parsing fills type, url and gif_time. loadVideo
 * or loadImg then shows one child view, hides the other, and calls the listener's doNext when the
 * step ends. The step ends when the video reports completion, when the GIF delay runs out, or at
 * once when input is missing or the load fails.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ConvertUtils;

public class WelcomeVideoGifLayout extends RelativeLayout {

    private WelcomeAdVideoLayout videoLayout;
    private ImageView imgLayout;
    private Context mContext;
    private DoNextListener completeListener;

    /**
     * Key prefixes for load. Each is stripped from its segment with replace, which removes every
     * occurrence, not only a leading one.
     */
    private String TYPE = "type:";
    private String TIME = "time:";
    private String URL = "url:";
    private String EMPTY = "";

    /**
     * These parsed values are not reset between calls to load, so a key absent from new data keeps
     * the value from an earlier call.
     */
    private String type;
    private String url;
    private int gif_time;

    public WelcomeVideoGifLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WelcomeVideoGifLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with no parent and then added as the only child, so this RelativeLayout simply
        // wraps the tree that holds the video and image views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.welcome_video_gif_layout, null);
        videoLayout = (WelcomeAdVideoLayout) view.findViewById(R.id.video_layout);
        imgLayout = (ImageView) view.findViewById(R.id.img_layout);
        this.addView(view);
    }

    /**
     * type:img;time:3000;url:http://xxxx/xxx.gif
     *
     * @param data
     */
    public void load(String data) {
        String[] temp0 = data.split(";");
        for (String s : temp0) {
            if (s.contains(TYPE)) {
                type = s.replace(TYPE, EMPTY);
            } else if (s.contains(TIME)) {
                gif_time = ConvertUtils.toInt(s.replace(TIME, EMPTY));
            } else if (s.contains(URL)) {
                url = s.replace(URL, EMPTY);
            }
        }

        // Missing type or url ends the step at once through doNext. setCompleteListener must
        // therefore be called before load, or this signal is lost.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            if (completeListener != null) {
                completeListener.doNext();
            }
            return;
        }

        // Only the exact value "video" plays a video; any other non-empty type goes to the GIF
        // path.
        if (type.equals("video")) {
            loadVideo();
        } else {
            loadImg();
        }
    }

    private void loadVideo() {
        Util.setVisibility(videoLayout, VISIBLE);
        Util.setVisibility(imgLayout, GONE);
        videoLayout.setAdUrl(url);
        videoLayout.setCompleteListener(new DoNextListener() {
            @Override
            public void doNext() {
                if (completeListener != null) {
                    completeListener.doNext();
                }
            }
        });
    }

    private void loadImg() {
        // A time of 0 skips the image and finishes at once. 0 is also what gif_time holds when no
        // load has ever supplied a time key.
        if (gif_time == 0) {
            if (completeListener != null) {
                completeListener.doNext();
            }
            return;
        }
        Util.setVisibility(videoLayout, GONE);
        Util.setVisibility(imgLayout, VISIBLE);
        ImageLoaderUtil.loadingGif(mContext, url, imgLayout, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T object) {
                // The delay starts only after the GIF is ready, so the total wait is load time
                // plus gif_time milliseconds.
                imgLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (completeListener != null) {
                            completeListener.doNext();
                        }
                    }
                }, gif_time);
            }

            @Override
            public void onLoadFailed() {
                // A failed load does not wait; the sequence moves on immediately.
                if (completeListener != null) {
                    completeListener.doNext();
                }
            }
        });
    }

    public void setCompleteListener(DoNextListener completeListener) {
        this.completeListener = completeListener;
    }
}
