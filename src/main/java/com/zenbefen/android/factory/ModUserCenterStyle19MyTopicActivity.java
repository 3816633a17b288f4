/*
 * Hosts a single topic fragment that fills the activity's content area and receives the "extra"
 * bundle from the launching intent. The fragment is created again on every new intent. The back
 * key goes through goBack, and swipe callbacks are handed to the held fragment.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.fragment.ModUserCenterStyle19MyTopicFragment;

public class ModUserCenterStyle19MyTopicActivity extends BaseSimpleActivity {

    private BaseFragment mFragment;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; onNewIntent reuses this bundle rather than reading the new intent.
        bundle = getIntent().getBundleExtra("extra");
        go2Fragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        go2Fragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        // Returning false reports the key as not consumed, even after goBack has run.
        return false;
    }

    @Override
    public void goBack() {
        // In landscape, back first rotates the screen to portrait instead of leaving; only in
        // portrait does it perform the base back action.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public void left2Right() {
        // Swipes are forwarded only when the field holds a fragment.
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
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void go2Fragment() {
        Fragment mFragment = new ModUserCenterStyle19MyTopicFragment();
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the content area, so repeated calls leave a
        // single instance. commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        ft.replace(android.R.id.content, mFragment);
        ft.commitAllowingStateLoss();
    }
}
