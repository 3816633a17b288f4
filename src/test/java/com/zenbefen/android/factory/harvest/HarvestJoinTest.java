/*
 * Opens the join activity through Screens.open with an account's id and name, fills its EditTexts,
 * taps join, and reads what the stub server stored under "/harvest/harvest_members". The server is
 * shared by the class, and the session is signed out after each test so that a signed-in state
 * never carries over. The first test signs in, fills all four fields and expects exactly one
 * stored member with the sent values. The second test leaves the verify code empty and expects the
 * stored count to stay unchanged. Because the server is shared, it measures the count before
 * acting instead of assuming zero.
 */
package com.zenbefen.android.factory.harvest;

import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModHarvestStyle5JoinActivity;
import com.zenbefen.android.factory.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Joining an account as a member: the join form, opened from the account the way its user centre
 * opens it, sends the filled form, which the server keeps; an incomplete form sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HarvestJoinTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("harvest");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @After
    public void signOut() {
        Screens.signOut();
    }

    /**
     * The parameters are the account's id and name, as the user centre passes them. Returning the
     * decor view lets findViewById reach the form's fields.
     */
    private static View openJoin() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "11");
        params.put("name", "城市早报");
        return Screens.open(ModHarvestStyle5JoinActivity.class, "harvest", "ModHarvestStyle5Join", params, null).getWindow().getDecorView();
    }

    private static void fill(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> members() {
        // Returns the raw list the server stored, or null before any member has been stored.
        return (List<Object>) server.data("/harvest/harvest_members");
    }

    @Test
    public void theFilledFormIsKeptByTheServer() throws Exception {
        Screens.signIn("harvest");
        View screen = openJoin();
        fill(screen, R.id.edit_name, "王五");
        fill(screen, R.id.edit_sfz, "110101199001011234");
        fill(screen, R.id.edit_phone, "13800000000");
        fill(screen, R.id.edit_verify_code, "1234");
        Screens.tap(screen.findViewById(R.id.txt_join));
        // The join request reaches the server asynchronously, so the test polls until a member is
        // stored.
        waitUntil(() -> members() != null && !members().isEmpty());
        assertEquals(1, members().size());
        Map<String, Object> member = (Map<String, Object>) members().get(0);
        assertEquals("王五", member.get("name"));
        // String.valueOf makes the check pass whether the stored value is a number or a string.
        assertEquals("11", String.valueOf(member.get("site_id")));
        assertEquals("7", String.valueOf(member.get("member_id")));
        assertEquals("13800000000", String.valueOf(member.get("mobile")));
    }

    @Test
    public void aFormWithoutTheVerifyCodeSendsNothing() throws Exception {
        // A null list counts as 0, so this works whether or not the other test ran first.
        int before = members() == null ? 0 : members().size();
        View screen = openJoin();
        fill(screen, R.id.edit_name, "赵六");
        fill(screen, R.id.edit_sfz, "110101199001015678");
        fill(screen, R.id.edit_phone, "13900000000");
        Screens.tap(screen.findViewById(R.id.txt_join));
        // The condition never holds, so this call only lets time pass for any request to arrive
        // before the count is compared.
        waitUntil(() -> false);
        assertEquals(before, members() == null ? 0 : members().size());
        // Besides the unchanged count, the filled name must appear in no stored member.
        assertTrue(members() == null || members().stream().noneMatch(m -> "赵六".equals(((Map<?, ?>) m).get("name"))));
    }
}
