/*
 * Base class of every share-panel entry. It holds the activity that shows the panel and an
 * optional display name. Subclasses supply a name, an icon and a send action, and the shown ones
 * call finishActivity at the end of send to close the panel.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

/**
 * An entry of the share panel (a platform or a function such as the picture share or the
 * report): its name and icon, and what it does with the panel's bundle when tapped.
 */
public abstract class IShare {

    /**
     * Told the result of a platform's sign-in (auth).
     */
    public interface AuthListener {
    }

    protected Activity mActivity;
    /**
     * Name given through setPlatName. CopyLink, Font and ShareCollection return it from getName
     * when it is non-empty, and their built-in names otherwise.
     */
    protected String platName;

    public IShare(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The sign of the platform (a SharePlatform constant); entries that are no platform give "".
     */
    public String getPlatSign() {
        return "";
    }

    public abstract String getName();

    public void setPlatName(String platName) { this.platName = platName; }

    /**
     * The entry's icon, picked from the panel's icons by platform sign.
     */
    public abstract int getIcon(Map<String, Integer> drawableMap);

    public abstract void auth(AuthListener authListener, boolean getUserData);

    public abstract void send(Bundle bundle);

    protected String getString(int resId) {
        return mActivity.getString(resId);
    }

    /**
     * Closes the share panel.
     */
    protected void finishActivity() {
        // Without this check, an entry built with a null activity would fail here at the end of
        // send.
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
