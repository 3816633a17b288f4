/*
 * Hosts a single ModCommunityStyle1HelpList2Fragment, built from the activity's bundle at creation
 * and placed directly in the window content view. Left and right swipe events reach that fragment
 * once it exists, and toHome simply goes back.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModCommunityStyle1HelpList2Activity extends BaseActivity implements HomeEvent {

    private ModCommunityStyle1HelpList2Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModuleDate();
    }

    private void getModuleDate() {
        // With no bundle, the activity stays empty.
        if (bundle == null) return;

        gotoChild(bundle);
    }

    @Override
    public void left2Right() {
        if (mFragment != null)
            mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        if (mFragment != null)
            mFragment.right2Left();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // A bundle lacking "sign" creates no fragment; otherwise replace drops whatever occupied
        // the content view.
        if (TextUtils.isEmpty(bundle.getString("sign"))) {
            return;
        }

        mFragment = new ModCommunityStyle1HelpList2Fragment();
        mFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, mFragment);
        transaction.commitAllowingStateLoss();
    }

}
