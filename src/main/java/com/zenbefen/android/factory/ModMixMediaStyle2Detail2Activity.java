/*
 * Loads one vod item by id and shows an audio or video detail fragment for it inside root_view.
 * onCreate and onNewIntent both lead to loadVodData, which requests the column address, keeps the
 * first parsed VodBean and calls getDetailFragment. A missing bean or a failed request shows the
 * failure view instead. bean is shared state: it is cleared on a new intent, so the previous item
 * is not shown for the new load. Back handling returns landscape to portrait before leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle2VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle2VodDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modmixmediastyle2.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

public class ModMixMediaStyle2Detail2Activity extends BaseActivity implements HomeEvent {

    private RelativeLayout root_view;
    private BaseSimpleFragment mFragment;
    private String id_2;
    private VodBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before loading because every success and failure path swaps views
        // inside root_view.
        setContentView(R.layout.mixmedia2_vod_detail_layout);
        root_view = (RelativeLayout) findViewById(R.id.root_view);

        initBaseViews();
        loadVodData();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent makes getIntent return the new intent before getModuleData runs.
        setIntent(newIntent);
        getModuleData();

        // Clearing bean makes getDetailFragment show the failure view instead of the previous item
        // if the new load yields nothing.
        bean = null;

        // The reload is posted 100 ms later on Util's handler instead of being called directly.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVodData();
            }
        }, 100);
    }

    private void loadVodData() {
        // id is read from bundle on every call instead of being kept, and stored in id_2 for the
        // fragment constructors.
        id_2 = bundle.getString("id");
        String url = ConfigureUtils.getUrl(api_data, "column");
        url += "&id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid data shows the failure view and stops; unlike the error path, this
                // branch sets no retry click.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    showLoadingFailureContainer(false, root_view);
                    return;
                }
                try {
                    ArrayList<VodBean> vodList = MixMediaJsonParse.getVodList(response);
                    if (vodList != null && vodList.size() > 0) {
                        bean = vodList.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getDetailFragment();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                showLoadingFailureContainer(false, root_view);
                // The failure layout becomes a retry button: a tap shows progress and repeats the
                // whole request, which may reach this branch again and set the listener anew.
                mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackerAgent.onViewClick(v);
                        showProgressView(false, root_view);
                        loadVodData();
                    }
                });
            }
        });
    }

    private void getDetailFragment() {
        // A null bean covers an empty list, a parse error, and a bean cleared by onNewIntent.
        if (bean == null) {
            showLoadingFailureContainer(false, root_view);
            return;
        } else {
            showContentView(false, root_view);
        }

        // For example, an is_audio value that ConvertUtils.toBoolean reads as true gives the audio
        // fragment, and any other value gives the video one.
        if (ConvertUtils.toBoolean(bean.getIs_audio())) {
            mFragment = new ModMixMediaStyle2VodDetailAudioFragment(sign, id_2, bean);
        } else {
            mFragment = new ModMixMediaStyle2VodDetailVideoFragment(sign, id_2, bean);
        }
        mFragment.setArguments(bundle);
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

        // Unlike the live detail screen, the fragment replaces the contents of root_view, so it
        // shares that container with the loading and failure views.
        ft.replace(R.id.root_view, mFragment);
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
        // In landscape, back only requests portrait; once the screen is portrait it leaves through
        // the base class.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is routed through goBack and consumed, so the system default back
            // action never runs.
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

}
