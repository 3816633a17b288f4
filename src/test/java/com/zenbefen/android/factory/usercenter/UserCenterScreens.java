/*
 * Helpers that the user centre tests layer over Screens. startServer seeds the stub server from
 * usercenter.json, with the first seeded member as the one who signs in. signIn adds a test's own
 * member to the server's login and member lists, signs out whoever was signed in, then logs in as
 * that member. signOut and stopServer also clear the member that MemberManager keeps, so no member
 * carries over from one test or class to the next. click finds the view showing a text and taps
 * its nearest clickable ancestor.
 */
package com.zenbefen.android.factory.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.stub.login.SignInService;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * What the user centre tests add to Screens: the member "alice" who signs in is the whole member of
 * the part's seed (/userInfo/m_member), signing out also clears the member that the app keeps, a
 * test's own member signing in, and a tap on what shows a text.
 */
final class UserCenterScreens {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private UserCenterScreens() {
    }

    /** Starts the server with stubs/server/seed/usercenter.json, its member "alice" to sign in and a test's own data (as Screens). */
    static StubServer startServer(String... ownData) throws Exception {
        // The path is relative to the working directory the tests run in; a missing file throws,
        // and the class's tests then never start.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed/usercenter.json")), StandardCharsets.UTF_8));
        // Only element 0 of the seed's "data" → "/userInfo/m_member" array is passed on; any
        // further seeded members are not used as the sign-in member. ownData is passed through
        // unchanged.
        return Screens.startServer("usercenter", seed.getJSONObject("data").getJSONArray("/userInfo/m_member").getJSONObject(0), ownData);
    }

    /** Signs in, in place of whoever was, a test's own member (his name also his nick name), whom the server then holds. */
    @SuppressWarnings("unchecked")
    static void signIn(StubServer server, String id, String name) throws Exception {
        // Map.of rejects nulls, so id and name must be non-null. For id "31" and name "carol" the
        // token is "tok-carol". The HashMap copy makes the entry mutable.
        Map<String, Object> member = new HashMap<>(Map.of("id", id, "member_id", id, "member_name", name, "nick_name", name, "access_token", "tok-" + name, "avatar", "", "avatar_status", "0"));
        // contains compares maps by equality, so signing in the same id and name again adds
        // nothing. The member list gets its own copy, so a change to one list's entry does not
        // show in the other.
        if (!((List<Object>) server.data("/member/login")).contains(member)) {
            ((List<Object>) server.data("/member/login")).add(member);
            ((List<Object>) server.data("/userInfo/m_member")).add(new HashMap<>(member));
        }
        // The previous member is signed out first, so the login below replaces them rather than
        // stacking on them.
        signOut();
        // The name is set before the login, so the sign-in answers as the member just added. It
        // must equal that member's member_name.
        SignInService.memberName = name;
        // The test fails here unless the login reports exactly Boolean.TRUE.
        assertEquals(Boolean.TRUE, Screens.login("usercenter"));
    }

    /**
     * Clearing the member after the server stops keeps the next class from starting signed in as
     * this class's member.
     */
    static void stopServer(StubServer server) {
        Screens.stopServer(server);
        MemberManager.onUserInfoClear();
    }

    static void signOut() {
        Screens.signOut();
        MemberManager.onUserInfoClear();
    }

    /** Taps (as Screens.tap) the nearest view, from the one that shows text up, that has a click listener. */
    static void click(View root, String text) throws InterruptedException {
        // The lookup fails at once if no view shows the text, so the climb below never starts from
        // null.
        View view = Screens.viewWithText(root, text);
        assertNotNull("nothing shows " + text, view);
        // The climb stops at the first view with a click listener. It ends at null when the root
        // is passed, and the assert below then fails.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing to tap at " + text, view);
        Screens.tap(view);
    }
}
