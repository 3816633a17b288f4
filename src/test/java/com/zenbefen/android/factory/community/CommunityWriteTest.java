/*
 * Exercises the native post editor against the stub set up by CommunityPostServer. Each test signs
 * in, opens a screen through Screens, sends a post, then checks what the server stored under
 * /community/bbs_post_index and which screen the editor started next. A post with files is stored
 * with complete_status 0 and handed to CommunityUploadService, whose recorded intent the test runs
 * itself. A post without files is stored as complete and opens its regular detail page.
 * UploadFilesBean.uploadFilesList and Bimp.drr are static, so tests that depend on them set them
 * first.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.CommunityNoteDetailLocalActivity;
import com.zenbefen.android.factory.ModCommunityStyle1EditActivity;
import com.zenbefen.android.factory.ModCommunityStyle1ForumDetail1Fragment;
import com.zenbefen.android.factory.ModCommunityStyle1NoteDetail1Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.UploadFilesBean;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.service.CommunityUploadService;
import com.zenbefen.android.util.rom.PermissionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Writing a post: the editor opened by a forum's post button sends the title and text to that
 * forum, and the server keeps the post with the forum's title; a post sent without a title opens
 * without one; a post's picture goes with the upload service to the post, and the post shows on
 * its local page (title, text and writer) until the upload ends; a video picked from the library
 * as a file is attached.
 */
public class CommunityWriteTest extends CommunityPostServer {

    @Test
    public void postWrittenInAForumIsKeptByTheServer() throws Exception {
        Screens.signIn("community");
        // Forum 21 opens with an id bundle, as from the forum list. Waiting for one of its posts
        // ensures the page has loaded before its post button is tapped.
        FragmentActivity forum = Screens.open("community", "ModCommunityStyle1ForumDetail1", null, id("21"));
        View forumPage = Screens.visible(forum, ModCommunityStyle1ForumDetail1Fragment.class).getView();
        Screens.waitForText(forumPage, "楼下谁家的猫走丢了");
        Screens.tap(forumPage.findViewById(R.id.post_send_iv));
        // openStarted builds the activity the forum started, so the editor gets the forum's id and
        // title from that launch.
        ModCommunityStyle1EditActivity editor = Screens.openStarted(forum);
        View page = editor.getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "邻里互助"));
        // the video and record buttons show
        assertTrue(editor.findViewById(R.id.post_edit_audio_img).getHeight() > 0);
        assertTrue(editor.findViewById(R.id.post_edit_video_img).getHeight() > 0);
        ((EditText) editor.findViewById(R.id.post_edit_title)).setText("糖醋排骨");
        ((EditText) editor.findViewById(R.id.post_edit_content_tv)).setText("酸甜可口，做法简单。");
        Screens.tap(Screens.viewWithText(page, "完成"));

        Screens.waitUntil(editor::isFinishing);
        // The first stored post is the one just sent.
        Map<?, ?> post = (Map<?, ?>) ((List<?>) server.data("/community/bbs_post_index")).get(0);
        assertEquals("糖醋排骨", post.get("title"));
        assertEquals("酸甜可口，做法简单。", post.get("content"));
        // Forum id and title come from the forum that opened the editor, not from anything typed.
        assertEquals("21", post.get("forum_id"));
        assertEquals("邻里互助", post.get("forum_title"));
        // 1 means nothing is left to upload; the picture test below expects 0.
        assertEquals("1", post.get("complete_status"));
    }

    @Test
    public void aPostWithoutATitleOpensWithoutOne() throws Exception {
        Screens.signIn("community");
        // Cleared so that no file left by another test turns this into a post with attachments.
        UploadFilesBean.uploadFilesList.clear();
        ModCommunityStyle1EditActivity editor = Screens.open("community", "ModCommunityStyle1Edit", null, id("11"));
        Screens.waitForText(editor.getWindow().getDecorView(), "美食天地");
        ((EditText) editor.findViewById(R.id.post_edit_content_tv)).setText("今天的晚霞真好看");
        Screens.tap(Screens.viewWithText(editor.getWindow().getDecorView(), "完成"));
        Screens.waitUntil(editor::isFinishing);

        // With no files to upload, the editor opens the regular note detail rather than
        // CommunityNoteDetailLocalActivity.
        Activity post = Screens.openStarted(editor);
        assertTrue(post instanceof ModCommunityStyle1NoteDetail1Activity);
        assertTrue(Screens.waitForTextContaining(post.getWindow().getDecorView(), "今天的晚霞真好看"));
        // Without a title, the header that would hold it is hidden rather than shown empty.
        assertEquals(View.GONE, post.findViewById(R.id.header_title).getVisibility());
    }

    @Test
    public void pictureOfAPostGoesWithTheUploadServiceToThePost() throws Exception {
        Screens.signIn("community");
        File pic = File.createTempFile("community", ".png");
        // The bytes are not a decodable image; this test follows the file's route to the upload,
        // not its content.
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        // what the picture picker leaves for the editor
        Bimp.drr = new ArrayList<>(Collections.singletonList(pic.getPath()));
        UploadFilesBean.uploadFilesList.clear();
        // This entry makes the post one with files, and so gives the editor something to hand to
        // the upload service.
        UploadFilesBean.uploadFilesList.add(new UploadFilesBean(2, pic.getPath()));
        Bundle b = id("11");
        b.putString("post_type", "1");
        ModCommunityStyle1EditActivity editor = Screens.open("community", "ModCommunityStyle1Edit", null, b);
        View page = editor.getWindow().getDecorView();
        Screens.waitForText(page, "美食天地");
        ((EditText) editor.findViewById(R.id.post_edit_title)).setText("午饭");
        ((EditText) editor.findViewById(R.id.post_edit_content_tv)).setText("晒晒今天的午饭");
        Screens.tap(Screens.viewWithText(page, "完成"));

        Screens.waitUntil(editor::isFinishing);
        Map<?, ?> post = (Map<?, ?>) ((List<?>) server.data("/community/bbs_post_index")).get(0);
        assertEquals("晒晒今天的午饭", post.get("content"));
        // 0 marks a post whose files are still to come.
        assertEquals("0", post.get("complete_status"));
        // the post's own page shows what the server answered until the upload ends
        Activity local = Screens.openStarted(editor);
        assertTrue(local instanceof CommunityNoteDetailLocalActivity);
        assertTrue(Screens.waitForTextContaining(local.getWindow().getDecorView(), "晒晒今天的午饭"));
        assertTrue(Screens.texts(local.getWindow().getDecorView()).contains("午饭"));
        assertTrue(Screens.waitForTextContaining(local.getWindow().getDecorView(), "Alice"));
        assertTrue(Screens.texts(local.getWindow().getDecorView()).contains("全部回复"));
        // (the editor empties its picture list once the service is started; Android has copied it by then)
        Intent upload = shadowOf(editor).getNextStartedService();
        // Robolectric records started services without running them, so the recorded intent is
        // taken here and run by hand below. It names the update endpoint that will complete the
        // post.
        assertTrue(upload.getStringExtra("uploadUrl").contains("/community/bbs_post_update"));

        // Builds and starts the service with the recorded intent, start id 1 and no flags, much as
        // the platform would start it.
        Robolectric.buildService(CommunityUploadService.class, upload).create().startCommand(0, 1);
        Screens.waitUntil(() -> server.data("/community/bbs_post_update") != null);
        Map<?, ?> update = (Map<?, ?>) ((List<?>) server.data("/community/bbs_post_update")).get(0);
        // The update names the post id the editor passed to the service, and the forum from the
        // edit bundle.
        assertEquals(upload.getStringExtra("id"), update.get("post_id"));
        assertEquals("11", update.get("forum_id"));
        // the page reloads the post from the server without a failure: its 全部回复 heading goes (the post has no replies)
        Screens.waitUntil(() -> !Screens.texts(local.getWindow().getDecorView()).contains("全部回复"));
        assertFalse(Screens.texts(local.getWindow().getDecorView()).contains("全部回复"));
    }

    @Test
    public void postWithFilesShowsLocallyAndGetsItsRepliesWhenTheUploadEnds() throws Exception {
        Screens.signIn("community");
        // The bundle carries what the editor hands the local page: title, text, writer and forum.
        // The picture list is empty while the pictures are still uploading.
        Bundle b = id("501");
        b.putString("is_have_title", "1");
        b.putString("post_title", "红烧肉（带图）");
        b.putString("post_content", "图片还在上传的帖子");
        b.putString("user_name", "alice");
        b.putString("forum_id", "11");
        b.putString("forum_title", "美食天地");
        b.putStringArrayList("picUrlList", new ArrayList<String>());
        Activity local = Screens.open("community", "CommunityNoteDetailLocal", null, b);
        View page = local.getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "红烧肉（带图）"));
        assertTrue(Screens.texts(page).toString().contains("图片还在上传的帖子"));

        // The local page listens for this action with upload_state success to learn that the
        // upload has ended.
        Intent done = new Intent("CommunityNote_Updata");
        done.putExtra("upload_state", "success");
        local.sendBroadcast(done);
        // The seed's reply to post 501 shows once the broadcast is handled, while the post's own
        // text stays on the page.
        assertTrue(Screens.texts(page).toString(), Screens.waitForText(page, "去老街吧，小吃多"));
        assertTrue(Screens.texts(page).toString().contains("图片还在上传的帖子"));
    }

    @Test
    public void aVideoPickedFromTheLibraryAsAFileIsAttached() throws Exception {
        Screens.signIn("community");
        String path = File.createTempFile("community", ".mp4").getAbsolutePath();
        // what the platform's decoder reads of the file
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // A frame request at 1,000,000 microseconds, one second into the two-second clip, gets
        // this bitmap.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        // Granted before the tap, so the tap opens the source dialog rather than a permission
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.getCameraAudioPermission());
        UploadFilesBean.uploadFilesList.clear();
        ModCommunityStyle1EditActivity editor = Screens.open("community", "ModCommunityStyle1Edit", null, id("11"));
        Screens.tap(editor.findViewById(R.id.post_edit_audio_img));
        Screens.tap(Screens.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        Intent pick = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + path)));
        // One entry in the static upload list shows the video was attached.
        assertEquals(1, UploadFilesBean.uploadFilesList.size());
    }
}
