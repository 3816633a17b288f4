/*
 * Runs the short-video screens against a StubServer started once for the class, with a user signed
 * in by each test and signed out after it. The comment test opens a video's comment pop-up from
 * the detail list and writes through the create-comment screen. It then reopens the pop-up to find
 * the text with its writer, and without another video's comment. The upload test grants camera and
 * audio permissions and answers the camera screen's pick intent with a small temporary file. It
 * then follows the edit screen's release until the stub server has recorded the upload.
 */
package com.zenbefen.android.factory.shortvideo;

import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.ModShortVideoStyle8CameraActivity;
import com.zenbefen.android.factory.ModShortVideoStyle8CreateCommentActivity;
import com.zenbefen.android.factory.ModShortVideoStyle8DetailActivity;
import com.zenbefen.android.factory.ModShortVideoStyle8DetailFragment;
import com.zenbefen.android.factory.ModShortVideoStyle8EditActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modshortvideostyle8.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Making things: a comment written from a video's comment pop-up shows in that video's pop-up with
 * its writer; a video picked on the camera screen goes to the edit screen, whose release uploads it
 * with its text and column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShortVideoCreateTest {

    /**
     * Shared by both tests; the upload test reads what the server recorded under
     * /shortvideo/uploads.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("shortvideo");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /**
     * Signing out after each test keeps one test's user from carrying over into the next.
     */
    @After
    public void signOut() {
        Screens.signOut();
    }

    /** Opens the comment pop-up of the detail's video of the title. */
    public static View comments(View detail, String title) throws Exception {
        View item = Screens.viewWithText(detail, title);
        // Walks up from the title's view to the first ancestor that contains the comment button,
        // so the button tapped belongs to this title's video and not to another in the list.
        while (item.findViewById(R.id.short_video8_comment_layout) == null) {
            item = (View) item.getParent();
        }
        Screens.tap(item.findViewById(R.id.short_video8_comment_layout));
        // The pop-up is a PopupWindow, so its view is taken from the latest one the application
        // shadow recorded, not from the activity's view tree.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aCommentWrittenFromAVideosPopUpShowsThereWithItsWriter() throws Exception {
        Screens.signIn("shortvideo");
        ModShortVideoStyle8DetailActivity detail = ShortVideoDetailTest.openDetail("老街里的手工面");
        View view = Screens.visible(detail, ModShortVideoStyle8DetailFragment.class).getView();
        // The failure message lists the texts on screen, so a missing title shows what was there
        // instead.
        assertTrue(Screens.texts(view).toString(), Screens.waitForText(view, "老街里的手工面"));
        Screens.tap(comments(view, "老街里的手工面").findViewById(R.id.short_video8_create_comment_layout));
        // Builds the activity the detail screen started, here the comment box.
        ModShortVideoStyle8CreateCommentActivity box = Screens.openStarted(detail);
        ((EditText) box.findViewById(R.id.comment_edit_input)).setText("下次带上我");
        Screens.tap(box.findViewById(R.id.comment_submit_to));
        // Submission finishes asynchronously, so the test waits for the box to close before it
        // reopens the pop-up.
        waitUntil(box::isFinishing);
        assertTrue(box.isFinishing());

        View pop = comments(view, "老街里的手工面");
        assertTrue(Screens.texts(pop).toString(), Screens.waitForText(pop, "下次带上我"));
        assertTrue(Screens.texts(pop).contains("Alice"));
        // another video's comments stay with that video
        assertFalse(Screens.texts(pop).contains("江边空气真好"));
    }

    @Test
    public void pickedVideoGoesToTheEditScreenWhichUploadsIt() throws Exception {
        Screens.signIn("shortvideo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Column 1 is expected to come back in the upload as sort_id.
        Bundle bundle = Screens.bundle("column_id", "1");
        ModShortVideoStyle8CameraActivity camera = Screens.open("shortvideo", "ModShortVideoStyle8Camera", null, bundle);
        Screens.tap(camera.findViewById(R.id.camera_upload_video_layout));
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertNotNull("no picker", pick);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File video = File.createTempFile("clip", ".mp4");
        // Four bytes are enough for the file to exist; only its path is checked on the edit
        // screen.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        // Answers the pick intent as if the gallery had returned this file's URI, which sends the
        // camera screen on to the edit screen.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        ModShortVideoStyle8EditActivity edit = Screens.openStarted(camera);
        // The edit screen receives the file's plain path under videoUrl, not the file URI that was
        // returned.
        assertEquals(video.getPath(), edit.getIntent().getBundleExtra("extra").getString("videoUrl"));

        EditText text = edit.findViewById(R.id.short_video8_content_et);
        text.setText("江边的日出");
        // Menu id 100 releases the video, as the server record checked below shows.
        edit.onMenuClick(100, null);
        // The upload completes asynchronously, so the test polls the stub server until it has a
        // record.
        waitUntil(() -> server.data("/shortvideo/uploads") != null);
        List<?> uploads = (List<?>) server.data("/shortvideo/uploads");
        assertNotNull(uploads);
        Map<?, ?> upload = (Map<?, ?>) uploads.get(0);
        // The single text field fills both title and content, and the column id from the camera
        // bundle arrives as sort_id.
        assertEquals("江边的日出", String.valueOf(upload.get("title")));
        assertEquals("江边的日出", String.valueOf(upload.get("content")));
        assertEquals("1", String.valueOf(upload.get("sort_id")));
        // The edit screen closes once the release is done.
        waitUntil(edit::isFinishing);
        assertTrue(edit.isFinishing());
    }
}
