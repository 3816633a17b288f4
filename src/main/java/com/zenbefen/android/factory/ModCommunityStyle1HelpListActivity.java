/*
 * Hosts the help list fragment full-screen. It builds the fragment from the launch bundle in
 * onCreate, forwards left and right swipe events to it, and reports activity resume and pause to
 * ThirdStatisticsUtil. The back key returns to portrait first when the screen is in landscape.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;

/**
 * Implements HomeEvent with no side menu: isMenuOpen is always false, rightClick does nothing and
 * toHome just finishes.
 */
public class ModCommunityStyle1HelpListActivity extends BaseActivity  implements HomeEvent {
    private BaseSimpleFragment mFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModuleDate();
    }

    private void getModuleDate() {
        // Without a launch bundle no fragment is added, and the activity stays empty.
        if (null == bundle) {
            return;
        }
        gotoChild(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back only requests portrait instead of leaving; in portrait it calls
        // goBack. The method returns false in every case, so the key is never reported as handled
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return false;
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    goBack();
                }
            }

        }
        return false;
    }

    @Override
    public void left2Right() {
        // Swipe events are dropped until gotoChild has created the fragment.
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
    protected void onResume() {
        super.onResume();
        ThirdStatisticsUtil.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ThirdStatisticsUtil.onPause(this);
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override public void rightClick() {
    }

    @Override
    public void toHome() {
        finish();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // Each call builds a new fragment from the bundle and replaces whatever occupies the
        // content area. commitAllowingStateLoss keeps the commit from throwing after the state has
        // been saved.
        mFragment = new ModCommunityStyle1HelpListFragment();
        mFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(android.R.id.content, mFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
