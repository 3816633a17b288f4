/*
 * Drives the admission application screen through its own widgets against a stub server that is
 * started once for the whole class. Each test opens the screen with account type "2", types into
 * the text fields, answers the image pickers with small temporary files and taps submit. The
 * complete case waits for the success toast and then compares the stored application's fields with
 * what was typed. The refused case checks the validation toast and confirms that the number of
 * stored applications did not change. Counts are always taken before a test acts, so applications
 * left by earlier tests do not affect the result.
 */
package com.zenbefen.android.factory.apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.InputApplyAdmissionDetail2Activity;
import com.zenbefen.android.factory.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The admission application screen, opened the way Go2Util opens it: a complete form is sent to
 * the server; a form that lacks a required field is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsAdmissionApplyTest {

    /**
     * Shared by every test in the class: it is set in start, then read by applications and by the
     * assertions.
     */
    private static StubServer server;

    // The application loads its configuration, the server's address included, before each test,
    // so the server starts before the first one.
    @BeforeClass
    public static void start() throws Exception {
        server = Screens.startServer("apps");
    }

    /**
     * Stops the shared server after the last test, whether or not any test failed.
     */
    @AfterClass
    public static void stop() {
        Screens.stopServer(server);
    }

    /**
     * Counts the applications the stub server has stored under "/apps/apply". Null means nothing
     * has been posted yet and counts as 0, so the list cast is never reached in that case.
     */
    private static int applications() {
        Object stored = server.data("/apps/apply");
        return stored == null ? 0 : ((List<?>) stored).size();
    }

    /**
     * Opens the screen with account_type "2". The complete case expects that same value back as
     * the posted "type".
     */
    private static InputApplyAdmissionDetail2Activity open() throws Exception {
        return Screens.open("apps", "InputApplyAdmissionDetail2", Map.of("account_type", "2"), null);
    }

    /** Taps the picker button and answers it with the file, as a file:// uri. */
    private static void pick(InputApplyAdmissionDetail2Activity activity, int viewId, File file) throws Exception {
        // The tap must start an activity for a result. The shadow records that start, the
        // assertion checks it is a content pick, and receiveResult then delivers RESULT_OK with
        // the file's uri back to the activity.
        Screens.tap(activity.findViewById(viewId));
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Writes a three-byte temporary file whose name ends with the given name, and deletes it when
     * the JVM exits.
     */
    private static File image(String name) throws Exception {
        File file = File.createTempFile("apps-", "-" + name);
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /**
     * The id must name an EditText, or the cast fails.
     */
    private static void type(InputApplyAdmissionDetail2Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void completeApplicationReachesTheServer() throws Exception {
        int before = applications();
        InputApplyAdmissionDetail2Activity activity = open();
        type(activity, R.id.name_et, "Harbour Books");
        type(activity, R.id.username_et, "Lin");
        pick(activity, R.id.choose_img, image("cover.png"));
        type(activity, R.id.tel_et, "13800138000");
        pick(activity, R.id.certif_img3, image("cert.png"));
        type(activity, R.id.identity_et, "110101199001011234");
        type(activity, R.id.email_et, "lin@example.com");
        Screens.tap(activity.findViewById(R.id.enter_apply_submit_btn));
        // Submission completes asynchronously, so the test waits for the success toast before
        // reading the server's data. If waitUntil returns without that toast, the next assertion
        // reports the toast that was actually shown.
        Screens.waitUntil(() -> "Application submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Application submitted", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, applications());
        // Checks the first stored entry, which is this test's application only as long as no
        // earlier test in the class stored one.
        Map<?, ?> apply = (Map<?, ?>) ((List<?>) server.data("/apps/apply")).get(0);
        // The "type" field comes from the account_type the screen was opened with, not from any
        // form field.
        assertEquals("2", apply.get("type"));
        assertEquals("Harbour Books", apply.get("company_name"));
        assertEquals("Lin", apply.get("contact_name"));
        assertEquals("13800138000", apply.get("phone"));
        assertEquals("110101199001011234", apply.get("cert_number"));
        assertEquals("lin@example.com", apply.get("contact_email"));
    }

    @Test
    public void applicationWithoutCertificateIsRefused() throws Exception {
        // Taken before the screen opens, so only requests caused by this test can change the
        // count.
        int before = applications();
        InputApplyAdmissionDetail2Activity activity = open();
        type(activity, R.id.name_et, "Harbour Books");
        type(activity, R.id.username_et, "Lin");
        pick(activity, R.id.choose_img, image("cover.png"));
        type(activity, R.id.tel_et, "13800138000");
        type(activity, R.id.identity_et, "110101199001011234");
        Screens.tap(activity.findViewById(R.id.enter_apply_submit_btn));
        // Checked straight after the tap with no wait, so the refusal happens before any request.
        // The email is also left empty, yet the toast names the missing certificate.
        assertEquals("Please add at least one certificate image", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300); // time for a request, had one been sent
        // Runs whatever the sleep let other threads post to the main looper, so a response that
        // had already arrived would be handled before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, applications());
    }
}
