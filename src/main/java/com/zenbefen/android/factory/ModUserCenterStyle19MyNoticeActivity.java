/*
 * Hosts the notice screen by placing a new ModUserCenterStyle19MyNoticeFragment over the whole
 * content area, with the launch intent's "extra" bundle as its arguments. The bundle is read only
 * in onCreate, and onNewIntent builds a fresh fragment that reuses the saved bundle. Pressing back
 * first returns a landscape screen to portrait and only then leaves.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.fragment.ModUserCenterStyle19MyNoticeFragment;

public class ModUserCenterStyle19MyNoticeActivity extends BaseSimpleActivity {

    private BaseFragment mFragment;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        return false;
    }

    /**
     * In landscape, back only forces portrait and stays on this screen; a second back in portrait
     * closes it.
     */
    @Override
    public void goBack() {
        //横屏
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //恢复竖屏
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * replace on android.R.id.content swaps out any earlier fragment. commitAllowingStateLoss lets
     * the commit go through even after state has been saved, but the change is lost if the
     * activity is later restored.
     */
    public void go2Fragment() {
        Fragment fragment = new ModUserCenterStyle19MyNoticeFragment();
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(android.R.id.content, fragment);
        ft.commitAllowingStateLoss();
    }
}
