/*
 * Parses fixed JSON strings with the app's two JSON utility classes; no screen and no server take
 * part. The envelope checks show how an answer's error code and fields turn into what the screens
 * receive: a marker string, the data's JSON text, or nothing. The list checks show that image and
 * video paths are joined from their host, dir, filepath and filename parts. They also show that
 * input which cannot be parsed gives an empty list rather than null. Member lists come in two
 * shapes, a nested data.data list and a flat list of user fields, and both are read into the same
 * bean type.
 */
package com.zenbefen.android.factory.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.Harvest5SubscribeMemberListBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The rules the harvest screens rest on: reading the server's answers (envelope codes, account
 * lists without the shown account, items with their account and video, member lists in both
 * shapes).
 */
@RunWith(RobolectricTestRunner.class)
public class HarvestRulesTest {

    @Test
    public void envelopeCodesDecideWhatTheScreensGet() {
        // isValidateData needs a Context.
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Code 10007 is the one code mapped to "repeat"; any other non-zero code, such as 5 below,
        // gives the failure constant.
        assertEquals("repeat", ModHarvestJsonUtil.isValidateData(c, "{\"error_code\":\"10007\",\"error_message\":\"x\"}"));
        assertEquals(ModHarvestJsonUtil.HARVEST_SUCCESS, ModHarvestJsonUtil.isValidateData(c, "{\"error_code\":\"0\",\"success_message\":\"ok\"}"));
        // With code 0 and a data field, the data itself is returned as JSON text, here "[1,2]".
        assertEquals("[1,2]", ModHarvestJsonUtil.isValidateData(c, "{\"error_code\":\"0\",\"data\":[1,2]}"));
        assertEquals(ModHarvestJsonUtil.HARVEST_FAILURE, ModHarvestJsonUtil.isValidateData(c, "{\"error_code\":\"5\",\"error_message\":\"no\"}"));
        // Empty input gives the failure constant rather than an exception.
        assertEquals(ModHarvestJsonUtil.HARVEST_FAILURE, ModHarvestJsonUtil.isValidateData(c, ""));
        assertNull(ModHarvestJsonUtil.getValidateData(c, "{\"error_code\":\"5\"}"));
    }

    @Test
    public void accountListsLeaveOutTheShownAccount() {
        String json = "{\"data\":[{\"site_id\":\"11\",\"name\":\"A\",\"indexpic\":{\"host\":\"h/\",\"dir\":\"d/\",\"filepath\":\"p/\",\"filename\":\"a.png\"}},"
                + "{\"site_id\":\"12\",\"name\":\"B\"}]}";
        // An empty exclude id leaves every account in the list.
        ArrayList<SubscribeBean> all = Harvest5JsonUtil.getSubscribeList(json, "");
        assertEquals(2, all.size());
        // The path parts are joined as they stand: "h/" + "d/" + "p/" + "a.png" gives
        // "h/d/p/a.png".
        assertEquals("h/d/p/a.png", all.get(0).getIndexpic());
        // Passing "11" drops the account with that site id, leaving only B.
        ArrayList<SubscribeBean> others = Harvest5JsonUtil.getSubscribeList(json, "11");
        assertEquals(1, others.size());
        assertEquals("B", others.get(0).getName());
        // Input that cannot be parsed gives an empty list, never null.
        assertEquals(0, Harvest5JsonUtil.getSubscribeList("not json", "").size());
    }

    @Test
    public void itemsCarryTheirAccountAndVideo() throws Exception {
        JSONArray array = new JSONArray("[{\"id\":\"1\",\"title\":\"T\",\"module_id\":\"vod\",\"format_duration\":\"01:30\","
                + "\"video\":{\"host\":\"h/\",\"dir\":\"d\",\"filepath\":\"p/\",\"filename\":\"v.mp4\"},"
                + "\"subscribe\":{\"site_id\":\"11\",\"name\":\"A\",\"is_subscribe\":\"1\"}},{\"id\":\"2\",\"title\":\"U\"}]");
        ArrayList<Harvest5ItemBean> items = Harvest5JsonUtil.getItemBeanList(array);
        assertEquals(2, items.size());
        // The dir "d" has no trailing slash, yet the expected path "h/d/p/v.mp4" has one, so the
        // join supplies it.
        assertEquals("h/d/p/v.mp4", items.get(0).getVideo());
        // The duration is read from format_duration.
        assertEquals("01:30", items.get(0).getDuration());
        assertEquals("A", items.get(0).getSubscribeBean().getName());
        assertEquals("1", items.get(0).getSubscribeBean().getIs_subscribe());
        // An item with no video object has a null video, not an empty string.
        assertNull(items.get(1).getVideo());
    }

    @Test
    public void memberListsInBothShapes() {
        // The nested shape: the members sit under data.data, and the avatar comes from each
        // member's member object.
        ArrayList<Harvest5SubscribeMemberListBean> members = Harvest5JsonUtil.getSubscribeMemberList(
                "{\"data\":{\"data\":[{\"id\":\"1\",\"member_id\":\"7\",\"name\":\"N\",\"title\":\"T\",\"member\":{\"avatar\":\"a.png\"}}]}}");
        assertEquals(1, members.size());
        assertEquals("7", members.get(0).getMember_id());
        assertEquals("a.png", members.get(0).getMemberInfo().getAvatar());
        // A flat empty data list in the nested reader gives an empty list.
        assertEquals(0, Harvest5JsonUtil.getSubscribeMemberList("{\"data\":[]}").size());

        // The flat shape with user_ fields. The three entries give an avatar as a path object, as
        // a plain string, and not at all.
        ArrayList<Harvest5SubscribeMemberListBean> friends = Harvest5JsonUtil.getMySubscribeList(
                "{\"data\":[{\"user_id\":\"8\",\"user_name\":\"F\",\"avatar\":{\"host\":\"h/\",\"dir\":\"a/\",\"filepath\":\"b/\",\"filename\":\"c.png\"}},"
                        + "{\"user_id\":\"9\",\"user_name\":\"G\",\"avatar\":\"u.png\"},{\"user_id\":\"10\",\"user_name\":\"H\"}]}");
        assertEquals(3, friends.size());
        assertEquals("h/a/b/c.png", friends.get(0).getMemberInfo().getAvatar());
        assertEquals("u.png", friends.get(1).getMemberInfo().getAvatar());
        // With no avatar there is no member info at all, rather than an info whose avatar is null.
        assertNull(friends.get(2).getMemberInfo());
    }

}
