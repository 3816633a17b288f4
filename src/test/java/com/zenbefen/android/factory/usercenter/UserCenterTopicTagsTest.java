/*
 * Starts a stub server on the usercenter seed, with two tags on the first of the member's topics,
 * and checks that the topic list shows both tags on the same row. The server is set up here rather
 * than by UserCenterScreens, so the seed can be edited before it starts.
 */
package com.zenbefen.android.factory.usercenter;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/** A topic of the member's topic list shows every one of its tags. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTopicTagsTest {

    private static StubServer server;

    /** The part's seed, its topic given two tags, and its member "alice" to sign in. */
    @BeforeClass
    public static void startServer() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed/usercenter.json")), StandardCharsets.UTF_8));
        JSONObject data = seed.getJSONObject("data");
        // Only the first topic is changed; its tag becomes an array of two names.
        data.getJSONArray("/userInfo/bbs_post_index_my").getJSONObject(0)
                .put("tag", new JSONArray("[{\"name\":\"地铁\"},{\"name\":\"出行\"}]"));
        // The login list holds just the first seeded member, so signing in gives "alice".
        data.put("/member/login", new JSONArray().put(data.getJSONArray("/userInfo/m_member").getJSONObject(0)));
        server = StubServer.start(seed.toString(), 0);
        // Points the app at this server directly.
        ConfigureUtils.SERVER_ADDRESS = server.address();
    }

    @AfterClass
    public static void stopServer() {
        UserCenterScreens.stopServer(server);
    }

    @Test
    public void aTopicShowsAllItsTags() throws Exception {
        Screens.signIn("usercenter");
        View page = Screens.open("usercenter", "ModUserCenterStyle19MyTopic", null, null).getWindow().getDecorView();
        assertTrue(Screens.texts(page).toString(), Screens.waitForTextContaining(page, "出行"));
        // Both tags must appear in one text, not spread over separate views.
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).stream().anyMatch(t -> t.contains("地铁") && t.contains("出行")));
    }
}
