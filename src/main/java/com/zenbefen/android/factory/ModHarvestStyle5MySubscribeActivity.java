/*
 * Hosts ModHarvestStyle5MySubscribeFragment full-screen: onCreate builds it, hands it the
 * activity's bundle as arguments and swaps it into android.R.id.content. Swipe callbacks go to the
 * fragment, and back in landscape first rotates to portrait instead of leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModHarvestStyle5MySubscribeActivity extends BaseSimpleActivity implements HomeEvent{
    private BaseSimpleFragment mFragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDetailFragment();
    }

    @Override protected void onResume() {
        // Cleared before super.onResume so the base class sees it off on each resume; what the
        // flag drives is up to BaseSimpleActivity.
        moduleBatteryBar = false;
        super.onResume();
    }

    private void getDetailFragment() {
        mFragment = new ModHarvestStyle5MySubscribeFragment();
        // bundle is the field inherited from BaseSimpleActivity.
        mFragment.setArguments(bundle);
        // gotoChild ignores its argument and always shows mFragment, so null is fine.
        gotoChild(null);
    }


    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle extras) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, mFragment);
        // commitAllowingStateLoss lets the swap go through even after state is saved, at the cost
        // of losing that change on restore.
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
    public void rightClick() {

    }

    @Override
    public void goBack() {
        // In landscape the first back press only requests portrait; a back press in portrait
        // leaves through the base class.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
