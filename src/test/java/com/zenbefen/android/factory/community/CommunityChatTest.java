/*
 * Drives the chat screen through Robolectric against the server inherited from
 * CommunityManageScreens, and checks both what the screen shows and what that server stored. Each
 * test opens the screen with chat(), which keeps the controller so the @After step can pause, stop
 * and destroy it. A test that opens a second chat destroys the first by hand. Screens.waitUntil
 * returns whether or not its condition came true, so a wait on a condition that never holds only
 * lets pending loads run, and the assertions after it do the checking.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zenbefen.android.factory.CommunityChatActivity;
import com.zenbefen.android.factory.CommunityFriendValidateActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.fileupload.FileUploadService;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/**
 * Chat with a member: the conversation that the server holds with that member (for the member
 * signed in), that member's earlier messages pulled in above it, a text message that the screen
 * sends showing in it once as the sender's, the friend request that it offers for a member who is
 * not a friend (with none of another's messages), and the upload broadcasts that reach its
 * receiver. The receivers are registered as on a device with targetSdk 34 (export flag required).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityChatTest extends CommunityManageScreens {

    /**
     * The controller from the latest chat() call. Each call overwrites it, so only that last
     * activity is torn down after the test.
     */
    private ActivityController<CommunityChatActivity> controller;

    @BeforeClass
    public static void validateReceiverExportFlags() {
        // Set before any test of the class builds an activity, so every receiver registration here
        // goes through Robolectric's export-flag check.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
    }

    @AfterClass
    public static void stopValidating() {
        // Cleared so test classes that run later in the same JVM register receivers without the
        // check.
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The member's id and nickname travel in a bundle on the routed intent. setup() takes the
     * activity through create, start and resume, so its first load is already under way when the
     * test gets it.
     */
    private CommunityChatActivity chat(String userId, String nickname) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("nickname", nickname);
        Intent intent = Screens.go("community", "CommunityChat", null, bundle);
        controller = Robolectric.buildActivity(CommunityChatActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void chatWithAFriend_showsTheConversationAndSendsATextMessage() throws Exception {
        CommunityChatActivity screen = chat("9", "老王");
        View root = screen.getWindow().getDecorView();
        assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "周末去爬山吗"));
        assertTrue(Screens.texts(root).contains("好啊，几点出发"));
        assertTrue(Screens.texts(root).contains("老王"));
        // A friend gets no friend-request bar, while the non-friend test expects that same bar to
        // be visible.
        assertEquals(View.GONE, screen.findViewById(R.id.chat_friend_layout).getVisibility());

        EditText input = screen.findViewById(R.id.input_et);
        input.setText("七点，山脚见");
        View send = screen.findViewById(R.id.show_btn);
        // The send button shows only once the input holds text. After sending it is gone again and
        // the input is cleared.
        assertEquals(View.VISIBLE, send.getVisibility());
        Screens.tap(send);
        assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "七点，山脚见"));
        // Reads the message list that the server answers with (result.data), which the send
        // appends to.
        List<?> conversation = (List<?>) ((Map<?, ?>) ((Map<?, ?>) server.data("/community/bbs_messageList")).get("result")).get("data");
        Map<?, ?> message = (Map<?, ?>) conversation.get(conversation.size() - 2); // the last: 老王's own copy
        assertEquals("9", message.get("user_id"));
        assertEquals("七点，山脚见", message.get("message"));
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, send.getVisibility());
        // the screen's next poll takes it once, as the signed-in member's
        Screens.waitUntil(() -> false);
        List<?> shown = ((RecyclerViewLayout) screen.findViewById(R.id.chat_recycler)).getAdapter().getItems();
        // The two seeded messages plus the sent one make 3. A duplicate taken from the poll would
        // make it 4.
        assertEquals(3, shown.size());
        assertEquals("七点，山脚见", ((CommunityChatBean) shown.get(2)).getMessage());
        // The sender id is the signed-in member's, not that of the member chatted with.
        assertEquals("7", ((CommunityChatBean) shown.get(2)).getSend_uid());
        // Torn down here because the next chat() replaces the controller that @After would close.
        controller.pause().stop().destroy();

        // another member's chat with 老王 holds none of it
        CommunityMineTest.signInBob();
        CommunityChatActivity bobs = chat("9", "老王");
        Screens.waitUntil(() -> false);
        // The conversation belongs to the signed-in member, so the second member's chat with the
        // same id starts empty.
        assertEquals(0, ((RecyclerViewLayout) bobs.findViewById(R.id.chat_recycler)).getAdapter().getItems().size());
    }

    @Test
    public void pullingDown_putsThatMembersEarlierMessagesBeforeTheConversation() throws Exception {
        CommunityChatActivity screen = chat("9", "老王");
        View root = screen.getWindow().getDecorView();
        Screens.waitForText(root, "周末去爬山吗");
        ((RecyclerViewLayout) screen.findViewById(R.id.chat_recycler)).onRefresh(true);
        assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "上周的照片收到了吗"));
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.indexOf("上周的照片收到了吗") < texts.indexOf("周末去爬山吗"));
        controller.pause().stop().destroy();

        // 小李 has no earlier messages: his chat pulls in none of 老王's
        CommunityChatActivity li = chat("12", "小李");
        View liRoot = li.getWindow().getDecorView();
        assertTrue(Screens.texts(liRoot).toString(), Screens.waitForText(liRoot, "收到，谢谢"));
        ((RecyclerViewLayout) li.findViewById(R.id.chat_recycler)).onRefresh(true);
        // Waits for text that should never arrive, so this runs the full wait before the count is
        // taken.
        Screens.waitUntil(() -> Screens.texts(liRoot).contains("上周的照片收到了吗"));
        // Only this member's own one message shows: none of the other member's history was pulled
        // in.
        assertEquals(1, ((RecyclerViewLayout) li.findViewById(R.id.chat_recycler)).getAdapter().getItems().size());
    }

    @Test
    public void chatWithANonFriend_offersTheFriendRequestAndNoVoice() throws Exception {
        CommunityChatActivity screen = chat("8", "鲍勃");
        View bar = screen.findViewById(R.id.chat_friend_layout);
        // The bar shows only after the screen learns from the server that the member is not a
        // friend.
        Screens.waitUntil(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(Screens.texts(bar).contains("对方还不是你的好友"));
        // A full wait, so a late load of a conversation that does not belong here would show
        // before the check.
        Screens.waitUntil(() -> false);
        assertFalse(Screens.texts(screen.getWindow().getDecorView()).contains("周末去爬山吗"));

        // On a non-friend's chat the voice toggle leaves the text input in place, and no record
        // button appears.
        Screens.tap(screen.findViewById(R.id.reply_audio));
        assertEquals(View.GONE, screen.findViewById(R.id.record_btn).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.input_et).getVisibility());

        Screens.tap(screen.findViewById(R.id.chat_join_friend));
        CommunityFriendValidateActivity validate = Screens.openStarted(screen);
        // The validation screen receives the member's id in the bundle under the "extra" key.
        assertEquals("8", validate.getIntent().getBundleExtra("extra").getString("user_id"));
    }

    @Test
    public void uploadBroadcasts_moveTheSendProgress() throws Exception {
        CommunityChatActivity screen = chat("9", "老王");
        ProgressBar progress = screen.findViewById(R.id.send_pressbar);
        // Sent through the application, so it reaches the receiver the chat registered for the
        // upload action.
        RuntimeEnvironment.getApplication().sendBroadcast(upload(FileUploadService.STATE_PROGRESS, 40));
        Screens.waitUntil(() -> progress.getVisibility() == View.VISIBLE);
        assertEquals(40, progress.getProgress());
        RuntimeEnvironment.getApplication().sendBroadcast(upload(FileUploadService.STATE_COMPLETED, 100));
        Screens.waitUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());
    }

    /**
     * Builds an upload broadcast carrying the state and progress extras that the chat's receiver
     * reads.
     */
    private static Intent upload(int state, int progress) {
        Intent intent = new Intent(FileUploadService.ACTION_UPLOAD_BROADCAST);
        intent.putExtra(FileUploadService.EXTRA_STATE, state);
        intent.putExtra(FileUploadService.EXTRA_PROGRESS, progress);
        return intent;
    }
}
