/*
 * Drives the address screens against one stub server that lives for the whole class, and reads the
 * server's stored address list back through addresses() to check each write. Every test signs in
 * first. MethodSorters.NAME_ASCENDING runs a_ to d_ in letter order, and each test starts from the
 * list the one before left behind: one seeded address, edited in b, a second added in c, the first
 * deleted in d. Running one test alone, or renaming a test so it sorts elsewhere, changes the
 * counts that the later asserts expect.
 */
package com.zenbefen.android.factory.goldmall;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.ModGoldMallStyle1AddressManageActivity;
import com.zenbefen.android.factory.ModGoldMallStyle1NewAddressActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modgoldmallstyle1.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The member's delivery addresses: the list, adding one, editing one and deleting one; each write
 * lands in the server's address list (in this order, on one server store).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GoldMallAddressTest {

    /**
     * Path under which the stub server holds the address list; addresses() reads it so that the
     * tests check what was written, not only what the screens show.
     */
    private static final String ADDRESSES = "/goldmall/jfmallsc_apijfmall_contact_show";
    /**
     * Static, so one store outlives all four tests; the test order set by the sorter depends on
     * this.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class, so every test sees the writes of the tests before it.
        server = Screens.startServer("goldmall");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every screen opens as a signed-in member whose addresses the
        // server holds.
        Screens.signIn("goldmall");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> addresses() {
        // Unchecked cast: the stored value is taken as a list of field maps, one per address in
        // list order; test c shows that a new address is appended at the end.
        return (List<Map<String, Object>>) server.data(ADDRESSES);
    }

    @Test
    public void a_listShowsTheAddresses() throws Exception {
        // Opened with no extras, so the manage screen loads the list from the server by itself.
        ModGoldMallStyle1AddressManageActivity activity = Screens.open("goldmall", "ModGoldMallStyle1AddressManage", null, null);
        View root = activity.findViewById(R.id.goldmall_manage_address_listview);
        // waitForText polls until the asynchronous load fills the list; if it never does, the
        // message prints every text found.
        assertTrue(texts(root).toString(), waitForText(root, "张三"));
        assertTrue(texts(root).contains("13800000000"));
        assertTrue(texts(root).contains("北京 北京 朝阳区 建国路1号"));
        assertTrue(texts(root).contains("默认地址"));
    }

    @Test
    public void b_editedAddressIsUpdatedOnTheServer() throws Exception {
        // The extras mirror the stored address, including addressID 1, so the screen opens with
        // the fields filled in; is_default 1 is why the switch is checked as on below.
        Bundle bundle = Screens.bundle("addressID", "1", "receiver", "张三", "contact_number", "13800000000",
                "local_area", "北京 北京 朝阳区", "address", "建国路1号", "is_default", "1");
        ModGoldMallStyle1NewAddressActivity activity = Screens.open("goldmall", "ModGoldMallStyle1NewAddress", null, bundle);
        EditText detail = activity.findViewById(R.id.goldmall_bulit_address_detail);
        assertEquals("建国路1号", detail.getText().toString());
        assertTrue(((com.zenbefen.android.factory.view.SwitchView) activity.findViewById(R.id.goldmall_bulit_address_set_default)).isOpened());
        detail.setText("建国路8号");
        activity.findViewById(R.id.goldmall_bulit_address_preserve).performClick();
        // Waits on the server rather than the screen, because the save is asynchronous and the
        // edited entry must replace the first one.
        waitUntil(() -> "建国路8号".equals(addresses().get(0).get("address")));
        // A size that is still 1 shows that saving with an addressID updated the entry instead of
        // appending a second one.
        assertEquals(1, addresses().size());
        assertEquals("建国路8号", addresses().get(0).get("address"));
        assertEquals("张三", addresses().get(0).get("receiver"));
    }

    @Test
    public void c_newAddressIsSavedToTheServer() throws Exception {
        // No extras, so the screen starts empty and saving creates a new address.
        ModGoldMallStyle1NewAddressActivity activity = Screens.open("goldmall", "ModGoldMallStyle1NewAddress", null, null);
        ((EditText) activity.findViewById(R.id.goldmall_bulit_address_username)).setText("李四");
        ((EditText) activity.findViewById(R.id.goldmall_bulit_address_userphone)).setText("13900000000");
        ((TextView) activity.findViewById(R.id.goldmall_bulit_address_area_tv)).setText("上海 上海 浦东新区");
        ((EditText) activity.findViewById(R.id.goldmall_bulit_address_detail)).setText("世纪大道2号");
        // The switch starts off (see the rules test), so one click makes this address the default.
        activity.findViewById(R.id.goldmall_bulit_address_set_default).performClick();
        activity.findViewById(R.id.goldmall_bulit_address_preserve).performClick();
        // After b there is exactly one address, so the new one becomes the second entry; waiting
        // for size 2 keeps the reads below from running before the post lands.
        waitUntil(() -> addresses().size() == 2);
        Map<String, Object> added = addresses().get(1);
        assertEquals("李四", added.get("receiver"));
        assertEquals("13900000000", added.get("contact_number"));
        assertEquals("上海 上海 浦东新区", added.get("local_area"));
        assertEquals("世纪大道2号", added.get("address"));
        // Compared as text, so a stored flag of either the number 1 or the string 1 passes.
        assertEquals("1", String.valueOf(added.get("is_default")));
    }

    @Test
    public void d_deletingAnAddressRemovesItFromTheServerAndTheList() throws Exception {
        ModGoldMallStyle1AddressManageActivity activity = Screens.open("goldmall", "ModGoldMallStyle1AddressManage", null, null);
        View root = activity.findViewById(R.id.goldmall_manage_address_listview);
        // Waiting for the second address's receiver shows the list reflects test c before anything
        // is deleted.
        assertTrue(texts(root).toString(), waitForText(root, "李四"));
        assertEquals(2, addresses().size());
        // the first row is 张三's
        GoldMallScreens.clickAround(Screens.viewWithText(root, "删除"), R.id.goldmall_manage_address_delete);
        // The server shrinking to one entry confirms the delete; the entry that remains must be
        // the one added in c.
        waitUntil(() -> addresses().size() == 1);
        assertEquals(1, addresses().size());
        assertEquals("李四", addresses().get(0).get("receiver"));
        // The list refreshes after the server does, so it is polled on its own until the deleted
        // row's text is gone.
        waitUntil(() -> !texts(root).contains("张三"));
        assertTrue(texts(root).toString(), !texts(root).contains("张三"));
        assertTrue(texts(root).contains("李四"));
    }
}
