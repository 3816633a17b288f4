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

import com.zenbefen.android.factory.CommunityChatActivity;
import com.zenbefen.android.factory.ModCommunityStyle1NoteDetail2Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modcommunitystyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Messages: the member's conversations (last message and unread count; a row opens the chat; another
 * member has none of them), and
 * the notices of one type, whose row opens the post that it is about.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityMessageTest extends CommunityManageScreens {

    @Test
    public void conversations_showTheLastMessageAndUnreadCount_andOpenTheChat() throws Exception {
        Activity screen = Screens.open("community", "CommunityNoticeMsg", null, new Bundle());
        View root = screen.getWindow().getDecorView();
        assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "周末去爬山吗"));
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.contains("老王") && texts.contains("2"));
        assertTrue(texts.toString(), texts.contains("小李") && texts.contains("收到，谢谢"));
        assertFalse(texts.toString(), texts.contains("0"));

        Screens.tap(chatRow(Screens.viewWithText(root, "老王")));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommunityChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("9", chat.getBundleExtra("extra").getString("user_id"));
        assertEquals("老王", chat.getBundleExtra("extra").getString("nickname"));
    }

    @Test
    public void anotherMembersConversationsAreHisOwn() throws Exception {
        CommunityMineTest.signInBob();
        View root = Screens.open("community", "CommunityNoticeMsg", null, new Bundle()).getWindow().getDecorView();
        assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "暂无数据"));
        assertFalse(Screens.texts(root).contains("周末去爬山吗"));
    }

    @Test
    public void noticesOfAType_listOnlyThatType_andOpenTheirPost() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("noticetype", "1");
        bundle.putString("noticetitle", "回复我的");
        Activity screen = Screens.open("community", "CommunityMSGDetail", null, bundle);
        View root = screen.getWindow().getDecorView();
        assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "回复了你的帖子：红烧肉做法"));
        List<String> texts = Screens.texts(root);
        assertTrue(texts.toString(), texts.contains("回复我的") && texts.contains("回复了你的帖子：周末去哪吃"));
        assertFalse(texts.toString(), texts.contains("赞了你的帖子：红烧肉做法"));

        View row = (View) Screens.viewWithText(root, "回复了你的帖子：红烧肉做法").getParent();
        assertEquals(R.id.msg_detail_item_ll, row.getId());
        Screens.tap(row);
        Intent post = shadowOf(screen).getNextStartedActivity();
        assertNotNull(post);
        assertEquals(ModCommunityStyle1NoteDetail2Activity.class.getName(), post.getComponent().getClassName());
        assertEquals("502", post.getBundleExtra("extra").getString("id"));
    }
}
