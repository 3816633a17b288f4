/*
 * Shows a module's main fragment, the one ConfigureUtils.getFragment returns for the bundle, in
 * the base container as a screen of its own, hiding the base action bar and its status tint.
 * Swipes are passed to the fragment when it is a BaseSimpleFragment.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * Shows the main fragment of a module (the one ConfigureUtils.getFragment gives for the bundle's
 * "sign") as a screen of its own, in place of the content; the fragment brings its own action bar,
 * so the screen's stays hidden. Swipes go to the fragment.
 */
public class ModuleActivity extends BaseSimpleActivity {

    protected Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
        // Tint is turned off because the fragment draws its own bar under the translucent status
        // bar.
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(false);
        }
        mFragment = ConfigureUtils.getFragment(bundle);
        // With no fragment for the bundle, the screen closes at once and shows nothing.
        if (mFragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.base_container_base, mFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void left2Right() {
        // Other fragment types fall back to the base rule of going back while mCanL2R is set.
        if (mFragment instanceof BaseSimpleFragment) {
            ((BaseSimpleFragment) mFragment).left2Right();
        } else {
            super.left2Right();
        }
    }

    @Override
    protected void right2Left() {
        if (mFragment instanceof BaseSimpleFragment) {
            ((BaseSimpleFragment) mFragment).right2Left();
        }
    }
}
