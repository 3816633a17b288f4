/*
 * Plays a live stream in a portrait player and offers a one-tap report request. onCreate reads
 * url, title and ip from the inherited bundle, builds a player for the requested videotype and
 * inserts it into the container. initDate then fetches url asynchronously and hands the player a
 * PlayBean once the response's m3u8 address arrives. The jubaoTv click checks the shared Variable
 * login token and mobile before jubaoEvent sends ip and mobile to the report endpoint. Resume,
 * pause and stop are forwarded to the player created in onCreate.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModMixListStyle1PlayerActivity extends BaseSimpleActivity implements VideoPlayListener {
    private LinearLayout container;
    private VideoPlayerBase mVideoViewLayout;
    private String url;
    private String title;
    private int ratioWidth = 4;//视频宽高比，宽
    private int ratioHeight = 3;//视频宽高比，高
    private int videotype;
    private PlayBean playBean;
    private List<PlayBean> playBeans = new ArrayList<>();
    private TextView jubaoTv;
    private String ip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = bundle.getString("url");
        title = bundle.getString("title");
        ip = this.bundle.getString("ip");

        // The 4:3 field defaults are replaced before the player is configured, so the player
        // always receives 16 and 9 as its width and height ratio.
        ratioWidth = 16;
        ratioHeight = 9;

        View view = LayoutInflater.from(this).inflate(R.layout.mix1_list_style_plyer, null);
        container = (LinearLayout) view.findViewById(R.id.container);
        setContentView(view, true);
        actionBar.setTitle("监控");
        // Defaults to 11 when the bundle has no videotype; the value is passed to VideoPlayer to
        // obtain the standard player.
        videotype = this.bundle.getInt("videotype", 11);
        mVideoViewLayout = VideoPlayer.getVideoPlayerStandard(mContext, videotype);
        // The player is set to live and portrait before it is added to the container; sign and
        // module_data come from the base activity.
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).setLive(true).onOrientationPortrait();
        mVideoViewLayout.setShowTopBack(false);
        container.addView(mVideoViewLayout);

        TextView play_vod_title = (TextView) view.findViewById(R.id.play_vod_title);
        play_vod_title.setText(title);
        jubaoTv = (TextView) view.findViewById(R.id.play_vod_jubao);
        // initDate only starts the stream request; until that request succeeds the player has no
        // PlayBean to play.
        initDate();
        initEvent();
    }

    private void initEvent() {
        jubaoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Login is checked first. With no token the user goes to login, and with a token
                // but no bound mobile only a toast is shown, so a request is sent only when both
                // are present.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Go2Util.goLoginActivity(mContext, sign);
                } else {
                    if (!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
                        jubaoEvent(Variable.SETTING_USER_MOBILE);
                    } else {
                        ToastUtil.showToast(mContext, "请绑定手机号!");
                    }
                }
            }
        });
    }

    private void jubaoEvent(String mobile) {
        // ip comes from the launching bundle and the mobile from the logged-in user; both are
        // appended to the query string.
        String url = "https://report.example/MassIncidentReport/addMoreAppEvent?event_ip=" + ip + "&create_stb_mac=" + mobile;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when code is absent, so a missing code
                    // falls through to the failure toast instead of throwing; only malformed JSON
                    // reaches the catch, where no toast is shown.
                    String code = jsonObject.optString("code");
                    jsonObject.optString("desc");
                    // 100007 表示举报成功
                    if (code.equals("100007")) {
                        ToastUtil.showToast(mContext, "举报成功!");
                    } else {
                        ToastUtil.showToast(mContext, "举报失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // Network failures are only logged; the user gets no toast.
                LogUtil.d(message);
            }
        });
    }

    /**
     * Requests the url from the bundle and expects a JSON object whose m3u8 field holds the stream
     * address.
     */
    private void initDate() {
        playBean = new PlayBean();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If m3u8 is missing this is an empty string, and the bean is still marked
                    // playable and live and passed to the player.
                    String m3u8Url = jsonObject.optString("m3u8");
                    playBean.setM3u8(m3u8Url);
                    playBean.setCanplay(true);
                    playBean.setLive(true);
                    mVideoViewLayout.setPlayBean(playBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                LogUtil.d(message);
            }
        });
    }

    /**
     * These VideoPlayListener callbacks have no action on this screen.
     */
    @Override
    public void comment() {

    }

    @Override
    public void fullScreen() {

    }

    @Override
    public void share() {

    }

    @Override
    public void back() {

    }

    @Override
    public void loadVideoUrl(String url) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to the player after the base class runs; onStart has
        // nothing to forward.
        mVideoViewLayout.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mVideoViewLayout.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoViewLayout.onStop();
    }
}
