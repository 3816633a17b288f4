/*
 * Checks the member's messages screen and the notices of one type against the seeded server. Each
 * test opens a screen through Screens.open and waits for a known text before asserting. The first
 * and third tests tap a row and check the started Intent's "extra" bundle; the second starts the
 * chat itself. The second test writes a message to member 8 as the member signed in, then signs
 * member 8 in and checks that both lists carry the conversation. The signIn of member 8 comes from
 * CommunityMineTest.signInBob.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.CommunityChatActivity;
import com.zenbefen.android.factory.ModCommunityStyle1NoteDetail2Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modcommunitystyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Messages: the member's conversations (each partner's last message, one written in a chat with
 * someone new too, which is his conversation as well; a row opens the chat; another member has
 * none of the others), and
 * the notices of one type, whose row opens the post that it is about.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityMessageTest extends CommunityManageScreens {

    @Test
    public void conversations_showEachPartnersLastMessage_andOpenTheChat() throws Exception {
        Activity screen = Screens.open("community", "CommunityNoticeMsg", null, new Bundle());
        View root = screen.getWindow().getDecorView();
        // waitForText returns false if the text never shows, and the current texts are given as
        // the failure message so a miss shows what was on screen.
        assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "好啊，几点出发"));
        List<String> texts = Screens.texts(root);
        // Member 9's name shows but an earlier message of his does not, so each partner's row
        // holds only the latest message.
        assertTrue(texts.toString(), texts.contains("老王") && !texts.contains("周末去爬山吗"));
        assertTrue(texts.toString(), texts.contains("小李") && texts.contains("收到，谢谢"));

        Screens.tap(chatRow(Screens.viewWithText(root, "老王")));
        // The tap does not open the chat here; the test reads the Intent that the list tried to
        // start from the activity's shadow.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommunityChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is told who the partner is through the "extra" bundle: member 9 and his
        // nickname.
        assertEquals("9", chat.getBundleExtra("extra").getString("user_id"));
        assertEquals("老王", chat.getBundleExtra("extra").getString("nickname"));
    }

    @Test
    public void aMessageWrittenToSomeoneNewIsAConversationOfBoth() throws Exception {
        Activity his = Screens.open("community", "CommunityHomePage", null, Screens.bundle("user_id", "8"));
        // The chat button is only tapped once it is visible, since the page shows it only after
        // its data has loaded.
        Screens.waitUntil(() -> his.findViewById(R.id.homepage_bottom_chat_layout).getVisibility() == View.VISIBLE);
        Screens.tap(his.findViewById(R.id.homepage_bottom_chat_layout));
        // The chat that the home page started is opened for real here, so its input and send
        // button can be used.
        Activity chat = Screens.openStarted(his);
        ((EditText) chat.findViewById(R.id.input_et)).setText("周末一起吃饭");
        Screens.tap(chat.findViewById(R.id.show_btn));
        // A fresh messages screen is opened after sending, so the new conversation has to come
        // from the server.
        View mine = root(Screens.open("community", "CommunityNoticeMsg", null, new Bundle()));
        assertTrue(Screens.texts(mine).toString(), Screens.waitForText(mine, "周末一起吃饭"));
        assertTrue(Screens.texts(mine).toString(), Screens.texts(mine).contains("鲍勃"));

        // From here on member 8 is signed in, so the same screen now lists his conversations.
        CommunityMineTest.signInBob();
        View bobs = root(Screens.open("community", "CommunityNoticeMsg", null, new Bundle()));
        assertTrue(Screens.texts(bobs).toString(), Screens.waitForText(bobs, "周末一起吃饭"));
        // Member 8 sees the first member as his partner and not member 9, whose conversation
        // belongs only to the first member.
        assertTrue(Screens.texts(bobs).toString(), Screens.texts(bobs).contains("Alice") && !Screens.texts(bobs).contains("老王"));
    }

    @Test
    public void noticesOfAType_listOnlyThatType_andOpenTheirPost() throws Exception {
        Bundle bundle = new Bundle();
        // Notice type "1" together with its title selects the "回复我的" list, whose rows the
        // following checks expect.
        bundle.putString("noticetype", "1");
        bundle.putString("noticetitle", "回复我的");
        Activity screen = Screens.open("community", "CommunityMSGDetail", null, bundle);
        View root = screen.getWindow().getDecorView();
        assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "回复了你的帖子：红烧肉做法"));
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.contains("回复我的") && texts.contains("回复了你的帖子：周末去哪吃"));
        // A notice of another type on the same post must be left out of this list.
        assertFalse(texts.toString(), texts.contains("赞了你的帖子：红烧肉做法"));

        // The row is the parent of the notice's text; its id is checked before the tap so that the
        // tap lands on the clickable row.
        View row = (View) Screens.viewWithText(root, "回复了你的帖子：红烧肉做法").getParent();
        assertEquals(R.id.msg_detail_item_ll, row.getId());
        Screens.tap(row);
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertNotNull(post);
        assertEquals(ModCommunityStyle1NoteDetail2Activity.class.getName(), post.getComponent().getClassName());
        // The post that the notice is about is passed as "id" in the "extra" bundle; "502" is the
        // post in the seeded notice.
        assertEquals("502", post.getBundleExtra("extra").getString("id"));
    }
}
