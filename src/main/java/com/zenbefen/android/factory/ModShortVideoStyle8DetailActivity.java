/*
 * Hosts a single ModShortVideoStyle8DetailFragment in the window's content area and passes the
 * HomeEvent swipe callbacks on to it. On a first launch it builds the fragment with the activity's
 * bundle and adds it; after recreation it reuses the fragment that the FragmentManager restored.
 * In landscape, back navigation switches to portrait instead of leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModShortVideoStyle8DetailActivity extends BaseSimpleActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reusing the restored fragment avoids placing a second instance over the one the
        // FragmentManager already recreated.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (restored instanceof BaseSimpleFragment) {
                mFragment = (BaseSimpleFragment) restored;
            }
        }
        if (mFragment == null) {
            getDetailFragment();
        }
    }

    private void getDetailFragment() {
        mFragment = new ModShortVideoStyle8DetailFragment();
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void rightClick() {

    }

    /**
     * The args parameter is ignored, and the content area is replaced with mFragment.
     * commitAllowingStateLoss lets the commit run even after the state has been saved, without
     * throwing.
     */
    @Override
    public void gotoChild(Bundle args) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(android.R.id.content, mFragment);
        transaction.commitAllowingStateLoss();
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
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void goBack() {
        // In landscape, the first back only forces portrait, and the activity stays open; a back
        // in portrait leaves through the base class.
        int newOrientation = getResources().getConfiguration().orientation;
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            Activity activity = (Activity) mContext;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

}
