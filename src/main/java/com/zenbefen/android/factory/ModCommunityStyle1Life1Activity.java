/*
 * Hosts the life fragment full-screen, built from the launch bundle in onCreate. It forwards left
 * and right swipe events to the fragment and reports resume and pause to ThirdStatisticsUtil. In
 * landscape the back key switches the screen to portrait rather than leaving.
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
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;

public class ModCommunityStyle1Life1Activity extends BaseActivity {
    private BaseSimpleFragment mFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModuleDate();
    }

    private void getModuleDate() {
        // With no launch bundle, the fragment is never created and the activity shows nothing.
        if (null == bundle) {
            return;
        }
        gotoChild(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press in landscape only requests portrait, and a press in portrait calls
        // goBack. The method always returns false, so the key event is not reported as handled.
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
        // Both swipe handlers ignore the event until gotoChild has set mFragment.
        if (mFragment != null)
            mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        if (mFragment != null)
            mFragment.right2Left();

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
    public void gotoChild(Bundle bundle) {
        // The bundle goes both to the constructor and to setArguments, and the fragment is marked
        // visible to the user before it is attached.
        mFragment = new ModCommunityStyle1Life1Fragment(bundle);
        mFragment.setArguments(bundle);
        mFragment.setUserVisibleHint(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(android.R.id.content, mFragment);
        // commitAllowingStateLoss lets the replace run even after the activity has saved its
        // state, without throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
