package com.zenbefen.android.factory.apps;

import static com.zenbefen.android.factory.apps.AppsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.InputApplyAdmissionDetail2Activity;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The admission application screen, opened through Go2Util: it checks the form and sends a
 * complete application to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsAdmissionApplyTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AppsScreens.startServer();
    }

    @After
    public void stop() {
        AppsScreens.stopServer(server);
    }

    private static InputApplyAdmissionDetail2Activity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("account_type", "2");
        Go2Util.goTo(from, Go2Util.join("usercenter", "InputApplyAdmissionDetail2", params), "", "", null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("Go2Util opened nothing", started);
        return Robolectric.buildActivity(InputApplyAdmissionDetail2Activity.class, started).setup().get();
    }

    private static void pick(InputApplyAdmissionDetail2Activity activity, int viewId, File file) throws Exception {
        AppsScreens.tap(activity.findViewById(viewId));
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // the screen reads a file:/// answer as the path after the three slashes
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///" + file.getPath())));
    }

    private static void type(InputApplyAdmissionDetail2Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void emptyFormAsksForTheName() throws Exception {
        InputApplyAdmissionDetail2Activity activity = open();
        AppsScreens.tap(activity.findViewById(R.id.enter_apply_submit_btn));
        assertEquals("Please enter the name", ShadowToast.getTextOfLatestToast());
        Object stored = server.data("/apps/apply");
        assertTrue(stored == null || ((List<?>) stored).isEmpty());
    }

    @Test
    public void formWithoutCertificateAsksForOne() throws Exception {
        InputApplyAdmissionDetail2Activity activity = open();
        File dir = new File("target/apps-test");
        dir.mkdirs();
        File cover = new File(dir, "cover.png");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        type(activity, R.id.name_et, "Harbour Books");
        type(activity, R.id.username_et, "Lin");
        pick(activity, R.id.choose_img, cover);
        type(activity, R.id.tel_et, "13800138000");
        AppsScreens.tap(activity.findViewById(R.id.enter_apply_submit_btn));
        assertEquals("Please add at least one certificate image", ShadowToast.getTextOfLatestToast());
    }
}
