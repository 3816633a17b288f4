/*
 * Media builders fill a layout the caller gives them, first clearing it and hiding it when there
 * is nothing to show; taps on pictures and videos route through Go2Util with a Bundle. Network
 * helpers append query parameters to the caller's URL, send it with DataRequestUtil, check the
 * answer with ValidateHelper and report through toasts, listeners or the EventUtil bus. Statistics
 * helpers turn a SpotBean into the beans that CloudStatisticsUtil sends. onSpotLiveStatistic hands
 * back a repeating executor that the caller holds until playback ends, and
 * onSpotLiveStatisticsDisconnet then reports how long was watched.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotAudioPlayBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.zenbefen.android.factory.constants.SpotRouteCode;
import com.zenbefen.android.factory.listener.SpotNewHeartSyncListener;
import com.zenbefen.android.factory.listener.SpotRemindListener;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared helpers of the live (spot) screens: pictures, the media of a post (images, video,
 * audio), the reminder and heart (like) calls to the server, the live statistics and the gift
 * money dialogs.
 */
public class SpotUtil {

    /** Loads a picture into the view at the given size; 0 as placeholder means the default one. */
    public static void loadImage(Context context, ImageData imageData, ImageView imageView, int width, int height, int placeholder) {
        // A null ImageData is passed on as an empty URL instead of null.
        loadImage(context, imageData == null ? "" : imageData.getUrl(), imageView, width, height, placeholder);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int width, int height, int placeholder) {
        if (imageView == null) {
            return;
        }
        // Android resource ids are never 0, so 0 serves as "no placeholder given".
        int holder = placeholder == 0 ? ImageLoaderUtil.loading_400 : placeholder;
        ImageLoaderUtil.loadingImg(context, url == null ? "" : url, imageView, holder, width, height);
    }

    /** The seconds (or milliseconds) time as "yyyy-MM-dd HH:mm"; the text itself when it is no number. */
    public static String getStrTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long value = ConvertUtils.toLong(time);
        // A value of 0 or below returns the input unchanged; for example, "-5" comes back as "-5".
        if (value <= 0) {
            return time;
        }
        // The length of the text decides the unit: "1700000000" has 10 characters and is taken as
        // seconds, so it is multiplied by 1000, while a 13-character value is already
        // milliseconds.
        if (time.length() <= 10) {
            value = value * 1000;
        }
        return DataConvertUtil.timestampToString(value, "yyyy-MM-dd HH:mm");
    }

    /** A link of the server: a relative one gets the server's address in front. */
    public static String getUrl(Context context, String link) {
        // An empty link returns "" without reaching ConfigureUtils.
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        return ConfigureUtils.getUrl(link);
    }

    /**
     * The pictures of a post in a column, each width x height; a tap opens the picture viewer on
     * the big pictures.
     */
    public static void addImagesToView(final String sign, final Context context, final ArrayList<String> bigUrls, ArrayList<ImageData> images,
                                       LinearLayout layout, int width, int height, final boolean clickable) {
        // The layout is cleared first, so binding it again replaces the pictures instead of
        // appending to them.
        layout.removeAllViews();
        if (images == null || images.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, 0, Util.toDip(10.0f));
            imageView.setLayoutParams(params);
            loadImage(context, images.get(i), imageView, width, height, 0);
            layout.addView(imageView);
            if (clickable) {
                // The index is copied into a final local for the listener. It is used as the start
                // index into bigUrls, so images and bigUrls are paired by position.
                final int position = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImages(context, sign, bigUrls, position);
                    }
                });
            }
        }
    }

    /** The pictures of a style-4 live post, in rows of up to three squares. */
    public static void addImagesToView2(final String sign, final Context context, final ArrayList<String> bigUrls, ArrayList<ImageData> images,
                                        LinearLayout layout, int width, int height, final boolean clickable) {
        layout.removeAllViews();
        if (images == null || images.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A single picture falls back to the full-size column layout instead of a small square.
        if (images.size() == 1) {
            addImagesToView(sign, context, bigUrls, images, layout, width, height, clickable);
            return;
        }
        // Three squares share the width minus a 10 dp allowance. For example, if Util.toDip(10.0f)
        // gives 30 and width is 700, each square is (700 - 30) / 3 = 223.
        int size = (width - Util.toDip(10.0f)) / 3;
        LinearLayout row = null;
        for (int i = 0; i < images.size(); i++) {
            // A new row starts at indexes 0, 3, 6 and so on, so five pictures make rows of 3 and
            // 2. Because index 0 always creates a row, row is never null when a picture is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(row);
            }
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, 0, Util.toDip(5.0f), Util.toDip(5.0f));
            imageView.setLayoutParams(params);
            loadImage(context, images.get(i), imageView, size, size, 0);
            row.addView(imageView);
            if (clickable) {
                final int position = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImages(context, sign, bigUrls, position);
                    }
                });
            }
        }
    }

    private static void openImages(Context context, String sign, ArrayList<String> bigUrls, int position) {
        // Without big URLs a tap does nothing.
        if (bigUrls == null || bigUrls.isEmpty()) {
            return;
        }
        // The list is copied into an array because the Bundle stores a String[] under "urls".
        String[] urls = new String[bigUrls.size()];
        bigUrls.toArray(urls);
        Bundle bundle = new Bundle();
        bundle.putStringArray("urls", urls);
        bundle.putInt("position", position);
        // The viewer route is joined from the module sign and the viewer class name; the tapped
        // index goes along as "position".
        Go2Util.goTo(context, Go2Util.join(sign, SpotRouteCode.className_ImageViewer, null), null, null, bundle);
    }

    /** The cover of a post's video with a play sign; a tap plays the video full screen. */
    public static void addVideoToView(final Context context, int width, int height, final ImageData video, LinearLayout layout) {
        layout.removeAllViews();
        if (video == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover fills the frame, and the play sign, added after it, is drawn centred on top.
        frame.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadImage(context, video, cover, width, height, 0);
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        frame.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The stream address comes from content when it is set; otherwise url serves as
                // both the video and its poster.
                bundle.putString("url", TextUtils.isEmpty(video.getContent()) ? video.getUrl() : video.getContent());
                bundle.putString("pic_url", video.getUrl());
                Go2Util.startDetailActivity(context, "", "VideoFullPlay", null, bundle);
            }
        });
        layout.addView(frame);
    }

    /** The video of a style-4 live post, 80% of the screen wide. */
    public static void addVideoToView2(Context context, ImageData video, LinearLayout layout) {
        // The height is 0.56 of the width, about 16:9. For example, with Variable.WIDTH 1080 the
        // video is 864 by 483, since 864 * 0.56 = 483.84 is cut down to 483.
        int width = (int) (Variable.WIDTH * 0.8);
        addVideoToView(context, width, (int) (width * 0.56), video, layout);
    }

    /**
     * The audio of a post: a play icon and the clip's length; gives the icon so the caller can
     * animate it while state says it plays.
     */
    public static ImageView addAudioToView(Context context, ImageData audio, SpotAudioPlayBean state, LinearLayout layout) {
        layout.removeAllViews();
        // Unlike the picture and video builders, this one always shows the layout, even for a null
        // audio, which gives an icon with empty text.
        layout.setVisibility(View.VISIBLE);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        // The pause icon shows only while state says the clip is playing; a null state shows the
        // play icon.
        icon.setImageResource(state != null && state.isPlay_state() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        layout.addView(icon, new LinearLayout.LayoutParams(Util.toDip(30.0f), Util.toDip(30.0f)));
        TextView time = new TextView(context);
        // The length gets a trailing double quote, so "12" reads as 12".
        time.setText(audio == null || TextUtils.isEmpty(audio.getDuration()) ? "" : audio.getDuration() + "\"");
        time.setPadding(Util.toDip(8.0f), 0, 0, 0);
        layout.addView(time);
        return icon;
    }

    /** The statistics bean of a live topic. */
    public static CloudStatisticsShareBean getCloudBean(SpotBean spotBean) {
        CloudStatisticsShareBean bean = null;
        // A null topic gives a null bean; the topic id fills both id and content_id, and "live" is
        // both the statistics sign and the content type.
        if (spotBean != null) {
            bean = new CloudStatisticsShareBean();
            bean.setId(spotBean.getId());
            bean.setContent_id(spotBean.getId());
            bean.setTitle(spotBean.getTitle());
            bean.setModule_id(spotBean.getModule_id());
            bean.setColumn_id(spotBean.getSid());
            bean.setPublish_time(spotBean.getCreate_time());
            bean.setShareUrl(spotBean.getContent_url());
            bean.setStsatis_sign("live");
            bean.setContent_type("live");
        }
        return bean;
    }

    /** The third-party statistics bean of a live's video. */
    public static ThirdActionStatisticsBean getThirdStaticBean(SpotBean spotBean, String videoUrl) {
        // A bean always comes back; with a null topic it carries only the video URL.
        ThirdActionStatisticsBean bean = new ThirdActionStatisticsBean();
        if (spotBean != null) {
            bean.setArticle_id(spotBean.getId());
            bean.setTitle(spotBean.getTitle());
            bean.setColumn(spotBean.getSid());
            bean.setIssue_date(spotBean.getCreate_time());
        }
        bean.setVideo_url(videoUrl);
        return bean;
    }

    /** Reports that a live's detail page was opened. */
    public static void onSpotDetailPageFinish(Context context, CloudStatisticsShareBean bean) {
        if (bean != null) {
            CloudStatisticsUtil.sendContent(context, bean, String.valueOf(CloudEvent.click));
        }
    }

    /** Reports the click on a live and then "online" every minute, until the executor is shut down. */
    public static ScheduledExecutorService onSpotLiveStatistic(Context context, CloudStatisticsShareBean bean) {
        if (bean == null) {
            // A null bean starts nothing and returns null, so callers must check for null before
            // shutting the executor down.
            return null;
        }
        // The click goes first, then the repeating "online" reports start on the returned
        // executor.
        CloudStatisticsUtil.sendLiveContent(context, bean, String.valueOf(CloudEvent.click));
        return CloudStatisticsUtil.sendLiveOnlineContent(context, bean);
    }

    /** Reports the end of watching a live and how long it played (ms). */
    public static void onSpotLiveStatisticsDisconnet(Context context, CloudStatisticsShareBean bean, long position) {
        if (bean == null) {
            return;
        }
        // Milliseconds become whole seconds by integer division: 95500 is sent as "95".
        bean.setData_num(String.valueOf(position / 1000));
        CloudStatisticsUtil.sendLiveOnDisContent(context, bean);
    }

    /**
     * Turns a live's start reminder on (isRemind false) or off (isRemind true):
     * url&id=..&type=1|0&start_time=..; on success the listener gets the new state.
     */
    public static void setSpotNoticeRemind(final Context context, String url, String id, final boolean isRemind, String startTime,
                                           final SpotRemindListener listener) {
        // type is the requested new state: a reminder that is on (isRemind true) sends 0 to turn
        // it off. The parameters begin with "&", so url already carries its query. For example, id
        // "7" with isRemind false appends "&id=7&type=1".
        String requestUrl = url + "&id=" + id + "&type=" + (isRemind ? "0" : "1");
        // start_time is sent only when one is given.
        if (!TextUtils.isEmpty(startTime)) {
            requestUrl += "&start_time=" + startTime;
        }
        DataRequestUtil.getInstance(context).request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An answer that fails the check leaves the state as it was: no toast, and the
                // listener is not called.
                if (!ValidateHelper.isHogeValidData(context, response)) {
                    return;
                }
                CustomToast.showToast(context, isRemind ? "已取消提醒" : "开播前将提醒您", CustomToast.TYPE_SUCCESS);
                if (listener != null) {
                    // The listener receives the flipped state, which is now the live's reminder
                    // state.
                    listener.setRemindStatue(!isRemind);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(context, "操作失败", CustomToast.TYPE_FAIL);
            }
        });
    }

    /**
     * Sends the hearts tapped since the last sync (url&topic_id=..&num=..) and gives the listener
     * the live's total from the answer's "num".
     */
    public static void getNewHeartSync(Context context, String url, String topicId, int count, final SpotNewHeartSyncListener listener) {
        // The count is sent even when it is 0.
        String requestUrl = url + "&topic_id=" + topicId + "&num=" + count;
        DataRequestUtil.getInstance(context).request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data = object.optJSONObject("data");
                    // "num" is read inside "data" when that object exists, otherwise at the top
                    // level, so both {"data":{"num":120}} and {"num":120} give 120.
                    int num = JsonUtil.parseIntJsonBykey(data != null ? data : object, "num");
                    if (listener != null) {
                        listener.spotNewHeartSync(num);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Sends a bullet comment of the live as a chat comment (tuwenol_comment_create); on success it
     * is shown over the player through the "DanMu_Content" event of the activity's module.
     */
    public static void sendDanMuNews(final Context context, Activity activity, String topicId, Map<String, String> apiData,
                                     final Button sendBtn, final String msg) {
        // An empty message, or no logged-in token, returns before any request, leaving the button
        // as it was.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(context, "请先登录", CustomToast.TYPE_TIP);
            return;
        }
        // The module sign comes from the intent's "extra" bundle, or "" without one, and addresses
        // the bus event below.
        Bundle extra = activity.getIntent() == null ? null : activity.getIntent().getBundleExtra("extra");
        final String sign = extra == null ? "" : extra.getString("sign");
        String url = ConfigureUtils.getUrl(apiData, "tuwenol_comment_create");
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", msg);
        params.put("topic_id", topicId);
        params.put("type", "comment");
        // The button stays disabled while the request runs and is enabled again on both the
        // success and the error path, including when the answer fails the check.
        if (sendBtn != null) {
            sendBtn.setEnabled(false);
        }
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (sendBtn != null) {
                    sendBtn.setEnabled(true);
                }
                if (!ValidateHelper.isHogeValidData(context, response)) {
                    return;
                }
                // The shown comment is built locally from the message and the current user's id
                // and name, not from the server's answer.
                Spot4LiveMessageBean bean = new Spot4LiveMessageBean();
                bean.setContent(msg);
                bean.setUser_id(Variable.SETTING_USER_ID);
                bean.setUser_name(Variable.SETTING_USER_NAME);
                EventUtil.getInstance().post(sign, "DanMu_Content", bean);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (sendBtn != null) {
                    sendBtn.setEnabled(true);
                }
                CustomToast.showToast(context, "发送失败", CustomToast.TYPE_FAIL);
            }
        }, params);
    }

    /** Opens the recharge screen of the user center. */
    public static void showRechargeDialogForResult(Context context, String sign) {
        // The sign is passed through unchanged; the low-balance dialog passes "".
        Go2Util.startDetailActivity(context, sign, SpotRouteCode.className_ModUserCenterRechargeDialog, null, null);
    }

    /** Tells the user the balance is too low for the gift, with a way to recharge. */
    public static void showSpotSendGiftNoMoneyDialog(final Context context) {
        // "Cancel" only closes the dialog; the positive button opens the recharge screen with an
        // empty sign.
        new AlertDialog.Builder(context)
                .setMessage("余额不足，无法赠送该礼物")
                .setNegativeButton("取消", null)
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showRechargeDialogForResult(context, "");
                    }
                })
                .show();
    }
}
