/*
 * Hosts a single ModHarvestStyle5JoinFragment that fills the whole content area and receives this
 * activity's launch bundle as its arguments. Swipe hooks are forwarded to that fragment. Back
 * navigation first returns a landscape screen to portrait before it leaves.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModHarvestStyle5JoinActivity extends BaseSimpleActivity implements HomeEvent {
    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDetailFragment();
    }

    private void getDetailFragment() {
        mFragment = new ModHarvestStyle5JoinFragment();
        // The fragment gets the activity's bundle, so the id, name, title and isFromListContainer
        // keys the fragment reads come from whoever launched this activity.
        mFragment.setArguments(bundle);
        // gotoChild ignores its parameter and always shows mFragment, so null is enough here.
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(android.R.id.content, mFragment);
        // commitAllowingStateLoss lets the replace go through even after state has been saved, but
        // the change may then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {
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
    public void goBack() {
        Configuration configuration = getResources().getConfiguration();
        // In landscape, back only rotates to portrait; a second back, now in portrait, reaches the
        // base goBack.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
