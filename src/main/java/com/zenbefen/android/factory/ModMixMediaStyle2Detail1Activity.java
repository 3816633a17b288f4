/*
 * Opens a live channel detail screen and chooses an audio or video fragment for it. When the
 * launching bundle already carries isAudio, the fragment is built at once; otherwise the
 * channel_detail request supplies the flag from its first channel. The chosen fragment replaces
 * the activity's content view and receives the whole bundle as arguments. Back handling first
 * returns a landscape screen to portrait and only leaves once the screen is portrait.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle2LiveDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle2LiveDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modmixmediastyle2.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.List;

public class ModMixMediaStyle2Detail1Activity extends BaseActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;
    private String id, isAudio, play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = bundle.getString("id");
        isAudio = bundle.getString("isAudio");
        play = bundle.getString("play");
        getLiveDtailData();
    }

    private void getLiveDtailData() {
        // An empty or missing isAudio means the flag is unknown, so the channel is fetched to
        // learn it.
        if (TextUtils.isEmpty(isAudio)) {
            getChannelDataFromNet();
        } else {
            getDetailFragment();
        }
    }

    private void getChannelDataFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "channel_detail");
        // id is appended as channel_id to the configured channel_detail address.
        url += "&channel_id=" + id;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    List<MixMediaChannelBean> channelData = MixMediaJsonParse.getChannelData(response);
                    // Only the first channel is used; an empty response or an empty list attaches
                    // no fragment and leaves the screen blank.
                    if (channelData != null && channelData.size() > 0) {
                        MixMediaChannelBean bean = channelData.get(0);
                        isAudio = bean.getAudio_only();
                        getDetailFragment();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // The toast is shown only when Util reports a connection; goBack runs either way,
                // and in landscape it only rotates to portrait.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                goBack();
            }
        });

    }

    private void getDetailFragment() {
        if (ConvertUtils.toBoolean(isAudio)) {
            mFragment = new ModMixMediaStyle2LiveDetailAudioFragment(id);
        } else {
            // Only the video fragment lets the sensor rotate the screen, so this screen can turn
            // landscape, and goBack later forces it back to portrait.
            mFragment = new ModMixMediaStyle2LiveDetailVideoFragment(id);
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        mFragment.setArguments(bundle);
        // gotoChild does not read its argument, so null is passed; the fragment already holds the
        // bundle.
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(android.R.id.content, mFragment);
        // commitAllowingStateLoss lets the replace run from a network callback even after the
        // activity state has been saved, at the cost of the change being dropped if the activity
        // is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void goBack() {
        // In landscape the first back only requests portrait; a second back, now in portrait,
        // closes through the base class.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // The audio fragment saves after goBack, whether goBack rotated or closed; the event
            // is consumed, so the system back action never runs.
            if (null != mFragment && mFragment
                    instanceof ModMixMediaStyle2LiveDetailAudioFragment) {
                ((ModMixMediaStyle2LiveDetailAudioFragment) mFragment).saveSharePre();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
