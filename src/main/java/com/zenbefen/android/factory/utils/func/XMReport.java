/*
 * A report entry for the share panel. A flag in the incoming bundle chooses between posting a
 * report event for another component to handle and navigating to a report page; both paths then
 * close the hosting activity.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class XMReport extends IShare {

    public XMReport(Activity activity) {
        super(activity);
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_new_report);
    }

    @Override
    public int getIcon(Map<String, Integer> drawableMap) {
        return drawableMap.get(SharePlatform.SHARE_NEW_REPORT);
    }

    @Override
    public void auth(AuthListener authListener, boolean getUserData) {

    }

    @Override
    public void send(Bundle bundle) {
        // mod_uniqueid and id are copied with empty-string defaults; this copy is used only by the
        // navigation branch.
        Bundle mBundle = new Bundle();
        mBundle.putString("mod_uniqueid", bundle.getString("mod_uniqueid", ""));
        mBundle.putString("id", bundle.getString("id", ""));
        // A missing flag reads as false, so navigation is the default path; the event is keyed by
        // the bundle's sign.
        if (bundle.getBoolean("xmreport_show_event")) {
            EventUtil.getInstance().post(bundle.getString("sign"), "xmreport_report_action", null);
        } else {
            // The route joins mod_uniqueid, falling back to "news" when it is absent, with the
            // report style name.
            Go2Util.goTo(mActivity, Go2Util.join(bundle.getString("mod_uniqueid", "news"), "CompReportStyle1", null),
                    "",  "",mBundle);
        }
        finishActivity();
    }

}
