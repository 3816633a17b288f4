/*
 * Hosts an X5OutLinkFragment in the base container, passes it this screen's bundle as its
 * arguments, and hides the base action bar. Back presses go through goBack. It first asks the
 * fragment to step back in the page history, and falls through to the base behaviour only when
 * that is switched off or the fragment declines.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Util;

/**
 * The web screen that Go2Util opens for an outlink: shows the link (the "extra" bundle's
 * "outLink") in an X5OutLinkFragment, which brings its own action bar. Back steps back through the
 * page's history first, unless the page has disabled that.
 */
public class WebActivity extends BaseSimpleActivity {

    protected X5OutLinkFragment mFragment;
    private boolean webBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
        mFragment = new X5OutLinkFragment();
        mFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.base_container_base, mFragment)
                .commitAllowingStateLoss();
    }

    /** Set by the page (through the web component): false keeps back from stepping through history. */
    public void setWebBackEnable(boolean enable) {
        this.webBackEnable = enable;
    }

    @Override
    public void goBack() {
        // The && chain stops on the first false: a disabled flag, a missing fragment, or webGoBack
        // returning false (nothing to step back to) all lead to the base class's goBack.
        if (webBackEnable && mFragment != null && mFragment.webGoBack()) {
            return;
        }
        super.goBack();
    }
}
