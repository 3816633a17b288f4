/*
 * A draggable floating audio player that is attached through the WindowManager and drives
 * AudioService by starting it with intents carrying a "state" extra. On creation it loads the
 * first saved AudioHistoryBean from the local database and shows its cover and title. For
 * on-demand audio it also decodes a playlist stored in the bean and finds the current index in it.
 * Button clicks go through a Handler that sends commands to the service, while local broadcasts
 * from the service update the shared `play` string and the play/pause icon, and a completion
 * broadcast advances or repeats the track. The view switches between an expanded bar and a 50dp
 * circular badge; the static FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES flag records which one is
 * showing. setParams must supply the window's layout params before touches, the stop button or
 * collapsing can run, and onDestroy undoes the event-bus and receiver registrations.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 浮动窗口播放音频的小窗口
 *
 */

public class MXUFloatView extends FloatView {
    private Context mContext;
    /**
     * Loaded in the constructor; this animation and left_animation_in are played when the badge
     * expands back into the bar, chosen by docking side.
     */
    private Animation right_animation_out;
    private Animation left_animation_in;
    /**
     * Played only when collapsing the bar while docked on the right.
     */
    private Animation right_to_left_animation;
    private WindowManager windowManager;
    /**
     * Read once in the constructor; keepSide compares the release x with screenWidth/2 to pick a
     * docking side.
     */
    private int screenWidth,screenHeight;

    /**
     * Last known playback state: "play", "playing" or "pause" set here, or whatever the state
     * broadcast carries (including "stop" or null). The play button reads it to decide between
     * pausing and resuming.
     */
    private String play;
    /**
     * Message codes for the handler below; only STATE_PLAY carries a URL in msg.obj.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_STOP = 3;
    private int bgColor, titleColor;
    /**
     * Currently shown item; stays null when the database has no saved record, and the click
     * handlers check for that.
     */
    private AudioHistoryBean vod_bean;
    private RelativeLayout float_window_vod;
    private ImageView  float_window_vod_playing, float_window_vod_next, float_window_vod_stop;
    private TextView float_title;
    private LinearLayout float_window_vod_play_sign_ll;
    private ImageView float_window_vod_play_sign;
    /**
     * Window params supplied by setParams; null until then, so dragging, stopping and collapsing
     * depend on setParams having been called.
     */
    private WindowManager.LayoutParams mParams;
    /**
     * Offset of the finger inside the view at ACTION_DOWN; subtracted from screen positions so the
     * window does not jump under the finger.
     */
    private float xInView;
    private float yInView;
    /**
     * Screen position at ACTION_DOWN, with the status bar height subtracted from y; compared with
     * xInScreen/yInScreen on release to detect a tap.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    /**
     * True when docked on the left; set by setParams from mParams.x == 20 and by keepSide after
     * each drag.
     */
    private boolean isleft;
    /**
     * Cache for getStatusBarHeight; 0 means not yet looked up or the lookup failed.
     */
    private int statusBarHeight;
    private float clickx;
    private float clicky;
    private SharedPreferenceService mSharedPreferenceService;
    private PlayCompletionBroadCastReceiver playreceiver;
    private MyProgressBroadCastReceiver progressreceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private ArrayList<AudioHistoryBean> audioList = new ArrayList<>();
    /**
     * Index of vod_bean in audioList; stays -1 for live audio or when no entry matches.
     */
    private int nowPosition = -1;//记录当前播放

    private boolean isLiveAudio = false;//用来判断mxu组件是否是直播音频

    /**
     * Translates the STATE_* codes into AudioService start intents plus icon and animation
     * updates; the no-argument Handler posts to the looper of the thread that created the view.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY://开始播放
                    // Stores the id of the item being played before the service is told to start
                    // it.
                    mSharedPreferenceService.put("vod_play_id", vod_bean.getAudioid());
                    AudioService.MODE = "vod";

                    Intent playing_v = new Intent(mContext, AudioService.class);
                    playing_v.putExtra("state", "play");
                    // String concatenation turns the URL object into a string; a null obj would
                    // become the text "null".
                    playing_v.putExtra("url", msg.obj + "");
                    playing_v.putExtra("outLink", AudioService.outLink);
                    mContext.startService(playing_v);
                    ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
                    play = "play";
                    setAnimation(true);
                    break;
                case STATE_PLAYING://正在播放

                    Intent keepplaying_v = new Intent(mContext, AudioService.class);
                    keepplaying_v.putExtra("state", "playing");
                    keepplaying_v.putExtra("outLink", AudioService.outLink);
                    mContext.startService(keepplaying_v);
                    ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
                    play = "playing";
                    setAnimation(true);
                    break;
                case STATE_PAUSE://暂停播放
                    Intent pause_v = new Intent(mContext, AudioService.class);
                    pause_v.putExtra("state", "pause");
                    pause_v.putExtra("outLink", AudioService.outLink);
                    mContext.startService(pause_v);
                    ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
                    play = "pause";
                    setAnimation(false);
                    break;
                case STATE_STOP://停止播放
                    // Stop is sent as a "pause" state plus isClose "1"; the icon is not changed
                    // here because the stop click closes the window right after posting this
                    // message.
                    Intent intent_stop = new Intent(mContext, AudioService.class);
                    intent_stop.putExtra("state", "pause");
                    intent_stop.putExtra("isClose", "1");
                    intent_stop.putExtra("outLink", AudioService.outLink);
                    mContext.startService(intent_stop);

                    play = "pause";
                    setAnimation(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters: initViews must run before setData and setListeners, since both use the view
     * fields it fills. The receivers are registered first so that broadcasts arriving during setup
     * are handled.
     */
    public MXUFloatView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_window_vod_small, this);
        mContext = context;
        // Registers the @Subscribe handler at the end of the class; onDestroy unregisters it.
        EventUtil.getInstance().register(this);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        bgColor = getBackGroundColor();
        titleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/playerTitleColor", "#ffffff");
        right_animation_out = AnimationUtils.loadAnimation(mContext, R.anim.right_from_left_anim);
        left_animation_in = AnimationUtils.loadAnimation(mContext, R.anim.left_from_right_anim);
        right_to_left_animation = AnimationUtils.loadAnimation(mContext, R.anim.right_from_left_out_anim);

        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        initRegisterReceiver();
        initViews();
        setData();
        setListeners();

    }

    /**
     * Starts from the colorScheme colour (default #19bef0) and overrides it with playerBGColor
     * when that parses. A 7-character value such as "#RRGGBB" is parsed directly. A longer value,
     * for example "#80FF0000", takes alpha from characters 1–3 ("80" → 128) and applies it to the
     * colour that ColorUtil.HextoColor returns. Shorter values, and values that throw while
     * parsing, keep the colorScheme result.
     */
    private int getBackGroundColor() {
        int playerBGColorInt = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#19bef0");

        String playerBGColorAlpha = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerBGColor", "");
        if (TextUtils.isEmpty(playerBGColorAlpha)) {
        } else {
            try {
                if (playerBGColorAlpha.length() < 7) {
                } else if (playerBGColorAlpha.length() == 7) {
                    playerBGColorInt = Color.parseColor(playerBGColorAlpha);
                } else {
                    int alpha = Integer.parseInt(playerBGColorAlpha.substring(1, 3), 16);
                    int startColorInt = ColorUtil.HextoColor(playerBGColorAlpha);
                    playerBGColorInt = ColorUtil.changeAlpha(startColorInt, alpha);
                }
            } catch (Exception e) {
            }
        }
        return playerBGColorInt;
    }

    private void initViews() {
        RelativeLayout float_window_vod_play_ll = findViewById(R.id.float_window_vod_play_ll);

        float_window_vod = findViewById(R.id.float_window_vod);
        float_image = findViewById(R.id.float_window_vod_indexpic);
        float_title = findViewById(R.id.float_window_vod_title);
        float_title.setTextColor(titleColor);
        float_window_vod_playing = findViewById(R.id.float_window_vod_playing);
        float_window_vod_next = findViewById(R.id.float_window_vod_next);
        float_window_vod_stop = findViewById(R.id.float_window_vod_stop);
        float_window_vod_play_sign = findViewById(R.id.float_window_vod_play_sign);
        float_window_vod_play_sign_ll = findViewById(R.id.float_window_vod_play_sign_ll);
        // viewWidth/viewHeight record the expanded size from the layout; clickFloatWindow restores
        // the window to this size when the badge is tapped.
        viewWidth = float_window_vod_play_ll.getLayoutParams().width;
        viewHeight = float_window_vod_play_ll.getLayoutParams().height;
        // Gives the collapsed badge a circular background in the player colour.
        creatShapePress(float_window_vod_play_sign_ll, bgColor);
    }


    /**
     * Builds an oval filled with the colour and outlined by a 1px stroke of the same colour, so it
     * reads as a plain circle.
     */
    private void creatShapePress(LinearLayout view, int color) {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setStroke(1, color);
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Returns the first record from the database query, or null when the list is empty or null;
     * which record is first depends on the order the database returns.
     */
    private AudioHistoryBean getSavedBean() {
        AudioHistoryBean bean = null;
        List list = Util.getFinalDb().findAllByWhere(AudioHistoryBean.class, null);
        if (list != null && list.size() > 0) {
            bean = (AudioHistoryBean) list.get(0);
        }
        return bean;
    }

    /**
     * Splits the bean's audio_list on ';' and parses each piece as a JSON AudioHistoryBean, so
     * "{...};{...}" yields two entries. An empty value gives an empty list. vod_bean must not be
     * null here.
     */
    private ArrayList<AudioHistoryBean> getAudioList() {
        ArrayList<AudioHistoryBean> list = new ArrayList<>();
        if (!Util.isEmpty(vod_bean.getAudio_list())) {
            String[] strings = vod_bean.getAudio_list().split(";");
            for (String json : strings) {
                AudioHistoryBean bean = JsonUtil.getJsonByTypeReference(json, new TypeReference<AudioHistoryBean>() {});
                list.add(bean);
            }
        }
        return list;

    }

    @Override
    public void setData() {// 播放的数据

        // Read before the null check so `play` is seeded even when no record exists.
        play = mSharedPreferenceService.get("audio_play_state", "");
        ThemeUtil.setSolideBg(float_window_vod, bgColor, Util.toDip(25));

        vod_bean = getSavedBean();
        // With no saved record the views keep their layout defaults and the playlist stays empty.
        if (vod_bean == null) {
            return;
        }
        isLiveAudio = vod_bean.isLiveAudio();
        // Live audio has no playlist: the next button is hidden and nowPosition stays -1.
        if (isLiveAudio) {
            Util.setVisibility(float_window_vod_next, View.GONE);
        } else {
            Util.setVisibility(float_window_vod_next, View.VISIBLE);
            audioList = getAudioList();
            getNowPos();
        }
        // Alpha 225 out of 255 makes the bar slightly translucent.
        float_window_vod.getBackground().setAlpha(225);
        setUrl2ImageView();

        //根据播放的状态，赋初始值
        if ("play".equals(play) || "playing".equals(play)) {
            ThemeUtil.setImageResource(float_window_vod_playing, R.drawable.float_window_vod_playing);
            setAnimation(true);
        } else if ("pause".equals(play)) {
            ThemeUtil.setImageResource(float_window_vod_playing, R.drawable.float_window_vod_pause);
            setAnimation(false);
        }
        // The static flag outlives this view, so a recreated window reopens in the same collapsed
        // or expanded form.
        if (FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES) {//画中画界面是最小化的
            Util.setVisibility(float_window_vod, View.GONE);
            Util.setVisibility(float_window_vod_play_sign_ll, View.VISIBLE);
        } else {
            Util.setVisibility(float_window_vod, View.VISIBLE);
            Util.setVisibility(float_window_vod_play_sign_ll, View.GONE);
        }

    }

    /**
     * Linear scan for the entry whose audio id equals vod_bean's. With duplicates the last match
     * wins, and with no match nowPosition keeps its previous value rather than being reset.
     */
    private void getNowPos() {
        if (audioList != null && audioList.size() > 0) {
            for (int i = 0; i < audioList.size(); i++) {
                if (vod_bean != null && vod_bean.getAudioid().equals(audioList.get(i).getAudioid())) {
                    nowPosition = i;
                }
            }
        }
    }

    /**
     * Prefers indexPic, then F_indexPic, then a bundled drawable. The same image goes to both the
     * bar's cover and the badge, loaded as a 44dp circle with a 22dp radius. The title is updated
     * afterwards in every case.
     */
    private void setUrl2ImageView() {
        if (!Util.isEmpty(vod_bean.getIndexPic())) {
            ImageLoaderUtil.loadingCircleImage(mContext, vod_bean.getIndexPic(), float_image, Util.toDip(44), Util.toDip(44), Util.toDip(44 / 2.0f), R.drawable.float_window_vod_default);
            ImageLoaderUtil.loadingCircleImage(mContext, vod_bean.getIndexPic(), float_window_vod_play_sign, Util.toDip(44), Util.toDip(44), Util.toDip(44 / 2.0f), R.drawable.float_window_vod_default);
        } else {
            if (Util.isEmpty(vod_bean.getF_indexPic())) {
                ThemeUtil.setImageResource(float_image, R.drawable.float_window_vod_play_sign);
                ThemeUtil.setImageResource(float_window_vod_play_sign, R.drawable.float_window_vod_play_sign);
            } else {
                ImageLoaderUtil.loadingCircleImage(mContext, vod_bean.getF_indexPic(), float_image, Util.toDip(44), Util.toDip(44), Util.toDip(44 / 2.0f), R.drawable.float_window_vod_default);
                ImageLoaderUtil.loadingCircleImage(mContext, vod_bean.getF_indexPic(), float_window_vod_play_sign, Util.toDip(44), Util.toDip(44), Util.toDip(44 / 2.0f), R.drawable.float_window_vod_default);
            }
        }
        ThemeUtil.setTextFont(mContext, float_title);
        float_title.setText(vod_bean.getTitle());
    }

    /**
     * On track completion, live audio only shows the pause icon. In single-loop mode the current
     * index is replayed if known. Otherwise playback advances with wrap-around: with 3 items at
     * index 2, 2+1 >= 3 plays index 0, and a nowPosition of -1 plays index 0.
     */
    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (isLiveAudio) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
            } else {
                if (mIsSinglePlay) {
                    if (nowPosition >= 0) {
                        playAudio(nowPosition);
                    }
                } else {
                    if (audioList != null && audioList.size() > 0) {
                        if (nowPosition + 1 >= audioList.size()) {
                            playAudio(0);
                        } else {
                            playAudio(nowPosition + 1);
                        }
                    }
                }
            }
        }

    }

    /**
     * 获得播放的秒数和总时长接收器
     **/
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
        }

    }

    /**
     * 播放状态接收器
     **/
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The raw extra overwrites `play` even when it is none of the three values checked
            // below; the play button then ignores clicks until a recognised state arrives.
            play = intent.getStringExtra("state");
            if ("pause".equals(play)) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
                setAnimation(false);
            }
            if ("playing".equals(play)) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
                setAnimation(true);
            }

            if ("stop".equals(play)) {
                ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_pause);
                setAnimation(false);
            }

        }

    }

    /**
     * 电话接收器
     **/
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Marks the state as "pause" so the next play-button click sends STATE_PLAYING.
            ThemeUtil.setImageResource(mContext, float_window_vod_playing, R.drawable.float_window_vod_playing);
            play = "pause";
        }
    }

    /**
     * Each receiver listens for an action formed as the package name plus a suffix, e.g.
     * "<package>.complete", registered through Util.registerLocalReceiver.
     */
    private void initRegisterReceiver() {
        playreceiver = new PlayCompletionBroadCastReceiver();
        IntentFilter filter1 = new IntentFilter(mContext.getPackageName() + ".complete");
        Util.registerLocalReceiver(mContext, playreceiver, filter1);

        progressreceiver = new MyProgressBroadCastReceiver();
        IntentFilter filter2 = new IntentFilter(mContext.getPackageName() + ".progress");
        Util.registerLocalReceiver(mContext, progressreceiver, filter2);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter filter3 = new IntentFilter(mContext.getPackageName() + ".media.state");
        Util.registerLocalReceiver(mContext, stateReceiver, filter3);

        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter filter4 = new IntentFilter(mContext.getPackageName() + ".telephone");
        Util.registerLocalReceiver(mContext, telReceiver, filter4);
    }

    private void setListeners() {


        // Toggles playback from `play`: "play"/"playing" → pause and "pause" → resume. Clicks do
        // nothing when no record is loaded.
        float_window_vod_playing.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (vod_bean == null) {
                    return;
                }
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                }
            }
        });
        // Needs at least two playlist entries; from the last index it wraps to index 0.
        float_window_vod_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (audioList == null || audioList.size() <= 1) {
                    return;
                }
                if (nowPosition + 1 >= audioList.size()) {
                    playAudio(0);
                } else {
                    playAudio(nowPosition + 1);
                }
            }
        });
        float_window_vod_stop.setOnClickListener( new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The stop message is queued, so it is handled after the window has been closed
                // below.
                handler.sendEmptyMessage(STATE_STOP);
                // Only the params object is resized here; no updateViewLayout call follows,
                // because the window is being closed.
                mParams.width = Util.toDip(50);
                mParams.height = Util.toDip(50);

                FloatViewUtil.closeFloatView(mContext);
                // Clears the saved playlist position and size so other screens see that nothing is
                // queued.
                mSharedPreferenceService.put("vod_play_position", -1);
                mSharedPreferenceService.put("vod_play_list_num", 0);
                EventUtil.getInstance().post("", "audio_change_stop", "");
            }
        });

        float_title.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Live audio opens outLink without extras; on-demand audio passes vod_id and the
                // from-float-view flag. Both require a non-empty outLink.
                if (isLiveAudio) {
                    if (!TextUtils.isEmpty(AudioService.outLink )) {
                        Go2Util.goTo(mContext, AudioService.outLink, "", "", null);
                    }
                } else if (vod_bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("vod_id", vod_bean.getAudioid());
                    bundle.putBoolean(FloatViewUtil.ISFromFloatView, true);

                    if (!TextUtils.isEmpty(AudioService.outLink)) {
                        Go2Util.goTo(mContext, AudioService.outLink, "", "", bundle);
                    }
                }
            }
        });

        // Collapses the bar into the badge. The slide-out animation is played only when docked on
        // the right, while the flag, badge visibility and 50dp window size are applied on both
        // sides.
        float_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                if (isleft) {
                } else {
                    float_window_vod.startAnimation(right_to_left_animation);
                    Util.setVisibility(float_window_vod, View.GONE);
                }
                FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES = true;
                Util.setVisibility(float_window_vod_play_sign_ll, View.VISIBLE);

                resetWindowParam(Util.toDip(50), Util.toDip(50));
            }
        });
    }


    /**
     * Writes the size into mParams and re-applies it; the view must already be added to the
     * WindowManager and mParams must be set.
     */
    private void resetWindowParam(int width, int height) {
        mParams.width = width;
        mParams.height = height;
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * True means a completion broadcast repeats the current item instead of advancing; it is set
     * from the isCircleSingle event.
     */
    private boolean mIsSinglePlay = false;

    /**
     * The parameter shadows the field: the chosen item is written back to the database, becomes
     * vod_bean, and its index is stored in this.nowPosition before playback starts and the cover
     * and title refresh. The index must lie within audioList.
     */
    protected void playAudio(int nowPosition) {
        if (audioList != null && audioList.size() > 0) {
            vod_bean = audioList.get(nowPosition);
            if(vod_bean != null){
                Util.getFinalDb().update(vod_bean, null);
                this.nowPosition = nowPosition;

                loadVideoHandler(vod_bean.getUrl(), nowPosition);
                setUrl2ImageView();
            }
        }
    }

    private void loadVideoHandler(String url, int nowPosition) {
        // An empty URL stops here, with no event, no preference writes and no play message, even
        // though playAudio has already switched vod_bean and nowPosition.
        if(TextUtils.isEmpty(url)){
            return;
        }

        EventUtil.getInstance().post("" , "audio_change", nowPosition);//内容变了广播

        // Stores the new item's details in preferences before the play message is queued.
        mSharedPreferenceService.put("vod_play_position", nowPosition);
        mSharedPreferenceService.put("vod_play_list_num", audioList.size());
        mSharedPreferenceService.put("vod_play_url", vod_bean.getUrl());
        mSharedPreferenceService.put("vod_play_name", vod_bean.getTitle());
        mSharedPreferenceService.put("vod_play_program", vod_bean.getTitle());
        mSharedPreferenceService.put("column_id", vod_bean.getColumn_id());
        mSharedPreferenceService.put("vod_play_logo", vod_bean.getIndexPic());

        Message msg = new Message();
        // STATE_PLAY is the only handler case that sends a URL to AudioService and records
        // vod_play_id.
        msg.what = STATE_PLAY;
        msg.obj = url;//获取url
        handler.sendMessage(msg);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // The status bar height is subtracted the same way on down, move and up, so the
                // tap test's differences are unaffected and y values stay below the status bar.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                keepSide();
                clickx = xInScreen - xDownInScreen;
                clicky = yInScreen - yDownInScreen;
                Log.i("ffff", clickx + "----" + clicky);
                if (clickx < 5 && clickx > -5 && clicky > -5 && clicky < 5) {
                    if (!OnClickEffectiveListener.isFastDoubleClick()){
                        clickFloatWindow();
                    }

                }
                break;
        }

        return true;
    }

    /**
     * Acts only while collapsed: it restores the expanded size, clears the flag and hides the
     * badge. The bar then slides in from the docked side.
     */
    private void clickFloatWindow() {
        if (FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES){
            resetWindowParam(viewWidth, viewHeight);
            FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES = false;
            Util.setVisibility(float_window_vod_play_sign_ll, View.GONE);
            if (isleft) {
                float_window_vod.startAnimation(left_animation_in);
            } else {
                float_window_vod.startAnimation(right_animation_out);
            }
            Util.setVisibility(float_window_vod, View.VISIBLE);
        }
    }

    /**
     * 将小悬浮窗口的参数传入，用于更新小悬浮窗口的位置。
     */
    @Override
    public void setParams(WindowManager.LayoutParams params) {
        // x == 20 is the left docking position that keepSide writes; any other x, or null params,
        // counts as docked right.
        mParams = params;
        if (mParams != null && mParams.x == 20) {
            isleft = true;
        } else {
            isleft = false;
        }
    }

    /**
     * Releases left of centre dock at x = 20, and others at screenWidth - 55dp; y follows the
     * finger minus the in-view offset. On a 1080px-wide screen a release at x 400 (< 540) docks
     * left.
     */
    private void keepSide() {

        if (xInScreen < screenWidth/2) {
            mParams.x = 20;
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
            isleft = true;
        } else {
            mParams.x = screenWidth - Util.toDip(55);
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
            isleft = false;
        }


    }

    /**
     * 更新小浮窗的位置
     */
    private void updateViewPosition() {
        // Places the window's top-left corner at the finger position minus the in-view offset, so
        // the grab point stays under the finger.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);

    }

    /**
     * 获取手机状态栏的高度
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = ( int ) field.get( o );
                statusBarHeight = getResources().getDimensionPixelSize( x );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    public void onDestroy() {
        // Undoes the constructor's registrations; each receiver is unregistered only if it was
        // created.
        EventUtil.getInstance().unregister(this);
        if (playreceiver != null) {
            mContext.unregisterReceiver(playreceiver);
        }

        if (progressreceiver != null) {
            mContext.unregisterReceiver(progressreceiver);
        }

        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
        }

        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }
    }


    @Subscribe
    public void onEventMainThread(EventBean bean) {
        // Reverses the playlist to follow the detail screen's sort order, then recomputes
        // nowPosition so the same item stays current.
        if (bean.action.equals("Harvest2_Audio_Detail_Activity_isAscSort")) {//本条页面音频正序逆序排序
            Collections.reverse(audioList);
            getNowPos();
        } else if (bean.action.equals("Harvest2_Audio_Detail_Activity_isCircleSingle")) {//本条页面音频自动下一个或者单曲循环
            // The event carries true for auto-advance, so the value is inverted: false turns
            // single-loop on and hides the next button.
            mIsSinglePlay = !(boolean) bean.object;
            if (mIsSinglePlay) {
                float_window_vod_next.setVisibility(View.GONE);
            } else {
                float_window_vod_next.setVisibility(View.VISIBLE);
            }
        }else if (EventUtil.isEvent(bean, "float_open_take_back_sign", "float_open_take_back_action")) {
            // Collapses the bar the same way a cover tap does, but only if it is currently
            // expanded.
            if (!FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES) {//画中画界面是不是最小化显示
                if (isleft) {
                } else {
                    float_window_vod.startAnimation(right_to_left_animation);
                    Util.setVisibility(float_window_vod, View.GONE);
                }
                FloatViewUtil.IS_SHOW_FLOATWINDOWS_EYES = true;
                Util.setVisibility(float_window_vod_play_sign_ll, View.VISIBLE);
                resetWindowParam(Util.toDip(50), Util.toDip(50));
            }
        }
    }


}
