/*
 * Feeds small JSON strings to the user centre parsers and checks the fields they read. It also
 * checks which name the centre shows, the filter in TimeTickReceiver, and how LoginConstant clears
 * the binding screens. Every test stands alone except the last, which works on the static
 * binding_activities list.
 */
package com.zenbefen.android.factory.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenbefen.android.factory.UserJsonPares;
import com.zenbefen.android.factory.bean.BoardBean;
import com.zenbefen.android.factory.bean.MessagePersonBean;
import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.bean.User19CommunityForumBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.json.User19JsonUtil;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.UserCenterDataUtil;
import com.zenbefen.android.factory.util.json.WidgetJsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules that the user centre's screens rest on: how the menu boards, favourites, community
 * counts and personal messages are read, which name the centre shows, the minute tick, and
 * closing the mobile binding screens together.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterRulesTest {

    @Test
    public void menuBoardsTakeTheLinkOrElseTheUrlAndJoinTheIconParts() {
        // The first board's first module has both link and url, and its second module has only url
        // plus an icon object. The second board has no modules key at all.
        List<BoardBean> boards = UserJsonPares.parseBoardBean("[{\"id\":\"1\",\"name\":\"a\",\"css_id\":\"2\",\"modules\":["
                + "{\"name\":\"x\",\"link\":\"usercenter/ModUserCenterStyle19Favorite\",\"url\":\"http://u\"},"
                + "{\"name\":\"y\",\"url\":\"http://u/y\",\"icon\":{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"p/\",\"filename\":\"f.png\"}}]},"
                + "{\"id\":\"2\",\"css_id\":\"4\"}]");
        assertEquals(2, boards.size());
        assertEquals("2", boards.get(0).getCssid());
        // When both are present, link wins over url. Without a link, the url becomes the outlink.
        assertEquals("usercenter/ModUserCenterStyle19Favorite", boards.get(0).getModuleBeanList().get(0).getOutlink());
        assertEquals("http://u/y", boards.get(0).getModuleBeanList().get(1).getOutlink());
        assertEquals("http://h/d/p/f.png", boards.get(0).getModuleBeanList().get(1).getIcon());
        // a board without modules keeps no list at all
        assertNull(boards.get(1).getModuleBeanList());
        // Unparseable input yields an empty list.
        assertTrue(UserJsonPares.parseBoardBean("not json").isEmpty());
    }

    @Test
    public void favouritesSkipProgramOrdersAndReadTheExtends() {
        // Of two entries, the program_order one is dropped, so only one remains.
        ArrayList<User19BrowseBean> list = User19JsonUtil.getCollectList("["
                + "{\"app_uniqueid\":\"news\",\"update_time\":\"1\",\"extends\":{\"content_id\":\"101\",\"title\":\"t1\",\"module_id\":\"mixlist\"}},"
                + "{\"app_uniqueid\":\"program_order\",\"extends\":{\"content_id\":\"9\",\"title\":\"order\"}}]");
        assertEquals(1, list.size());
        assertEquals("t1", list.get(0).getTitle());
        // title and module_id come from the nested extends object, while update_time is read from
        // the entry itself.
        assertEquals("mixlist", list.get(0).getModule_id());
        assertEquals("1", list.get(0).getUpdate_time());
    }

    @Test
    public void communityCountsReadFansFromFanNum() {
        // fans_num is filled from the fan_num key, and the two-number forum_ids array becomes a
        // list of two.
        User19CommunityForumBean bean = User19JsonUtil.getForumUserBean("{\"fan_num\":\"12\",\"care_num\":\"5\",\"is_manager\":\"1\",\"forum_ids\":[3,4]}");
        assertEquals("12", bean.getFans_num());
        assertEquals("5", bean.getCare_num());
        assertEquals("1", bean.getIs_manager());
        assertEquals(2, bean.getForum_ids().size());
    }

    @Test
    public void personalMessagesReadTheReadFlagAndTheAvatar() {
        // The first avatar is an object and the second a plain string, and both forms must be
        // read.
        ArrayList<MessagePersonBean> list = WidgetJsonUtil.getPersonMessageList("["
                + "{\"id\":\"1\",\"message_id\":\"m1\",\"user_name\":\"Bob\",\"is_read\":\"1\",\"avatar\":{\"host\":\"http://h/\",\"filename\":\"a.png\"}},"
                + "{\"id\":\"2\",\"is_read\":\"0\",\"avatar\":\"http://x/b.png\"}]");
        assertEquals(2, list.size());
        assertTrue(list.get(0).isIs_read());
        assertEquals("m1", list.get(0).getMessage_id());
        // An object avatar is built from host followed by filename.
        assertEquals("http://h/a.png", list.get(0).getAvatar());
        assertFalse(list.get(1).isIs_read());
        assertEquals("http://x/b.png", list.get(1).getAvatar());
        // A JSON object in place of the array yields an empty list.
        assertTrue(WidgetJsonUtil.getPersonMessageList("{\"ErrorCode\":\"1\"}").isEmpty());
    }

    @Test
    public void theCentreShowsTheNickNameElseTheMemberName() {
        // The member name is shown until a nick name is set, after which the nick name wins. A
        // null bean yields an empty string.
        UserBean bean = new UserBean();
        bean.setMember_name("alice");
        assertEquals("alice", UserCenterDataUtil.getShowName(bean));
        bean.setNick_name("Alice");
        assertEquals("Alice", UserCenterDataUtil.getShowName(bean));
        assertEquals("", UserCenterDataUtil.getShowName(null));
    }

    @Test
    public void onlyTheMinuteTickReachesTheListener() {
        // A one-element array serves as the counter, because the lambda can only capture locals
        // that are effectively final.
        final int[] ticks = new int[1];
        TimeTickReceiver receiver = new TimeTickReceiver(() -> ticks[0]++);
        // A time change does not reach the listener. Only the minute tick does, and it counts
        // once.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals(0, ticks[0]);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_TIME_TICK));
        assertEquals(1, ticks[0]);
    }

    @Test
    public void clearingTheBindingScreensFinishesEveryOne() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // Both screens go into the static list. clearBindActivities must finish each one and empty
        // the list, so the next binding flow starts with no stale screens.
        LoginConstant.binding_activities.add(first);
        LoginConstant.binding_activities.add(second);
        LoginConstant.clearBindActivities();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(LoginConstant.binding_activities.isEmpty());
    }
}
