/*
 * Helpers shared by the share tests. shareIntent opens the panel exactly as a detail page does, by
 * running Go2Util.goShareActivity from a blank Activity and returning the intent it started. names
 * and tap read and click the entries of a CompShareView row by each entry's label. installWeChat
 * registers a package that the WeChat SDK's signature check accepts. Entries are matched by their
 * first TextView child, so the visible labels are the only identifiers the tests use.
 */
package com.zenbefen.android.factory.share;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.CompShareView;
import com.zenbefen.android.factory.util.Go2Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the share tests share: opening the share panel the way a detail page does
 * (Go2Util.goShareActivity), and reading the entries of a row and tapping one.
 */
final class ShareTestSupport {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ShareTestSupport() {
    }

    /** The intent that Go2Util starts for the share panel of the module sign. */
    static Intent shareIntent(String sign, Bundle bundle, Map<String, String> shareMap) {
        // A throwaway activity gives Go2Util a context to start from and a shadow from which the
        // started intent is read back.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goShareActivity(from, sign, bundle, shareMap);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    /** Puts WeChat on this device as its SDK checks it: the package, signed with WeChat's certificate. */
    static void installWeChat() throws Exception {
        // The certificate is read by reflection from the SDK's own WX_APP_SIGNATURE field, so the
        // installed package carries the signature that field holds.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The names that a row of the panel shows, in order. */
    static List<String> names(CompShareView row) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(nameOf(row.getChildAt(i)));
        }
        return names;
    }

    /** Taps the entry of the row that shows this name. */
    static void tap(CompShareView row, String name) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (name.equals(nameOf(row.getChildAt(i)))) {
                row.getChildAt(i).performClick();
                return;
            }
        }
        // A missing name fails with the row's actual labels, which shows at once whether the entry
        // was absent or spelled differently.
        throw new AssertionError("no entry " + name + " in " + names(row));
    }

    /**
     * Returns the text of the entry's first TextView child, or an empty string when it has none.
     * The cast means every entry must be a ViewGroup.
     */
    private static String nameOf(View item) {
        ViewGroup group = (ViewGroup) item;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return ((TextView) group.getChildAt(i)).getText().toString();
            }
        }
        return "";
    }

}
