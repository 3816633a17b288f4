/*
 * Parses fixed message and friend request JSON with CommunityJsonParse, binds single entries to
 * the chat row views through an RVBaseViewHolder, and reads the holder's views by id. Each row
 * view is built with the application context, and setParams is called before setData. The last
 * test instead opens the chat screen with a user id and nickname and waits for a message to
 * appear. It then measures where the bubble of the user's own message sits in its row. The
 * controller field keeps that screen so the after-method can tear it down; the row tests leave it
 * null.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.CommunityChatActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.CommunityChatBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.views.CommunityChatItemView2;
import com.zenbefen.android.factory.views.CommunityChatItemView3;
import com.zenbefen.android.factory.views.CommunityChatItemView5;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * Chat rows as the server's message lists fill them: a text message shows its sender and text, a
 * second message within two minutes shows no time, a conversation row shows its unread count, and
 * a friend request shows its words and state; in the chat screen one's own message stands on the
 * right.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityChatRowTest extends CommunityManageScreens {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Set only by the chat screen test. Otherwise it stays null, which close checks for.
     */
    private ActivityController<CommunityChatActivity> controller;

    /**
     * Two text messages from the same sender: the send times are 30 seconds apart (1765700030 −
     * 1765700000). The first has three unread messages, the second none.
     */
    private static final String MESSAGES = "[{\"message_id\":\"1\",\"send_time\":\"1765700000\",\"send_uid\":\"9\",\"send_uname\":\"老王\","
            + "\"message\":\"你好\",\"mtype\":\"1\",\"unread_num\":\"3\"},"
            + "{\"message_id\":\"2\",\"send_time\":\"1765700030\",\"send_uid\":\"9\",\"send_uname\":\"老王\",\"message\":\"在吗\",\"mtype\":\"1\",\"unread_num\":\"0\"}]";

    @After
    public void close() {
        // Pauses, stops and destroys the screen so it does not outlive the test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Looks up a view in the holder by id; that view must be a TextView.
     */
    private static String text(RVBaseViewHolder holder, int id) {
        return ((TextView) holder.retrieveView(id)).getText().toString();
    }

    @Test
    public void textMessage_showsSenderAndText() {
        ArrayList<CommunityChatBean> messages = CommunityJsonParse.getMessageList(MESSAGES);
        assertEquals(2, messages.size());
        CommunityChatItemView3 row = new CommunityChatItemView3(context);
        RVBaseViewHolder holder = new RVBaseViewHolder(row);
        row.setParams("community", null);
        // Binds the second message, a text message (mtype "1"), so the text bubble shows and the
        // image view stays hidden.
        row.setData(holder, messages.get(1));
        assertEquals("老王", text(holder, R.id.community_chat_nickname));
        assertEquals("在吗", text(holder, R.id.community_chat_other_msg));
        assertEquals(View.VISIBLE, holder.retrieveView(R.id.community_chat_other_msg_layout).getVisibility());
        assertEquals(View.GONE, holder.retrieveView(R.id.community_chat_other_image).getVisibility());
        // 30 s after the previous message: no time label.
        assertEquals(View.GONE, holder.retrieveView(R.id.community_chat_time).getVisibility());
    }

    @Test
    public void conversationRow_showsUnreadCountOnlyWhenThereIsOne() {
        ArrayList<CommunityChatBean> messages = CommunityJsonParse.getMessageList(MESSAGES);
        CommunityChatItemView5 row = CommunityChatItemView5.getInstance(context);
        RVBaseViewHolder holder = new RVBaseViewHolder(row);
        row.setParams("community", null);
        // The first message has unread "3", so the badge is shown with that count.
        row.setData(holder, messages.get(0));
        assertEquals("老王", text(holder, R.id.community_chat_nickname));
        assertEquals("你好", text(holder, R.id.community_chat_text));
        assertEquals("3", text(holder, R.id.community_chat_unread));
        assertEquals(View.VISIBLE, holder.retrieveView(R.id.community_chat_unread).getVisibility());

        // Rebinding the same holder with unread "0" hides the badge, so a reused row does not keep
        // the old count.
        row.setData(holder, messages.get(1));
        assertEquals(View.GONE, holder.retrieveView(R.id.community_chat_unread).getVisibility());
    }

    @Test
    public void friendRequest_showsWordsAndState() {
        // The row shows status_text as given, here for status "0".
        ArrayList<CommunityChatBean> requests = CommunityJsonParse.getFriendsApplyList("[{\"user_id\":\"9\",\"user_name\":\"老王\","
                + "\"apply_id\":\"4\",\"status\":\"0\",\"text\":\"加个好友\",\"status_text\":\"待验证\"}]");
        CommunityChatItemView2 row = CommunityChatItemView2.getInstance(context);
        RVBaseViewHolder holder = new RVBaseViewHolder(row);
        row.setParams("community", null);
        row.setData(holder, requests.get(0));
        assertEquals("老王", text(holder, R.id.community_chat_nickname));
        assertEquals("加个好友", text(holder, R.id.community_chat_text));
        assertEquals("待验证", text(holder, R.id.community_chat_status));
    }

    @Test
    public void ownMessageStandsOnTheRightOfTheChat() throws Exception {
        // Screens.go builds the intent for the "CommunityChat" module, carrying the user id and
        // nickname in its bundle.
        controller = Robolectric.buildActivity(CommunityChatActivity.class,
                Screens.go("community", "CommunityChat", null, Screens.bundle("user_id", "9", "nickname", "老王"))).setup();
        CommunityChatActivity screen = controller.get();
        // Waits until the chat shows the message whose position is measured below.
        assertTrue(Screens.waitForText(root(screen), "好啊，几点出发"));
        // The text view's parent is taken as the bubble.
        View bubble = (View) Screens.viewWithText(root(screen), "好啊，几点出发").getParent();
        View row = chatRow(bubble);
        int[] rowAt = new int[2];
        int[] bubbleAt = new int[2];
        row.getLocationInWindow(rowAt);
        bubble.getLocationInWindow(bubbleAt);
        // The row spans its parent's full width, so the bubble's position reflects alignment
        // rather than a narrow row. Worked example: if the row starts at x with width w, and its
        // first child has right padding p, the bubble's right edge must equal x + w − p.
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
        // the bubble ends where the row's padding begins
        assertEquals(rowAt[0] + row.getWidth() - ((ViewGroup) row).getChildAt(0).getPaddingRight(), bubbleAt[0] + bubble.getWidth());
    }
}
