package com.zenbefen.android.factory.contribute;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.zenbefen.android.factory.ModContribute11AttachesSelectFragment;
import com.zenbefen.android.factory.ModContributeStyle11Edit1Activity;
import com.zenbefen.android.factory.ModContributeStyle11EditActivity;
import com.zenbefen.android.factory.ModContributeStyle11Fragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.fragment.ModContributeStyle11MineFragment;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.util.rom.PermissionUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import stubserver.StubServer;

/**
 * Writing a contribution in both editors, as the tab's send button opens them (Go2Util,
 * "ModContributeStyle11Edit" and, for sendStyle 1, "ModContributeStyle11Edit1"): the sorts of
 * contribute_sort are offered, the first one chosen; a text shorter than the sort's least number
 * of characters is not sent; a sent contribution lands in the server's store (in this order, on
 * one store, with its writer: a member's shows in his 我的); the second editor offers its attachments by kind, each in
 * ModContribute11AttachesSelectFragment, and a picture picked there shows in its grid.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContributeEditTest {

    private static final String SENT = "/contribute/contribute_show_self";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("contribute");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /**
     * A sent contribution makes each contribute list still on the app's event bus refresh, those
     * of earlier tests too, whose servers are gone: their answers are handled here, in the test
     * that sent it, and not while the next test is set up, where their toasts find no application.
     */
    @After
    public void handleTheAnswersStillComing() throws Exception {
        Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> requests.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> sent() {
        return (List<Map<String, Object>>) server.data(SENT);
    }

    private static int sentCount() {
        return sent() == null ? 0 : sent().size();
    }

    private static ModContributeStyle11EditActivity openEditor() throws Exception {
        ModContributeStyle11EditActivity activity = Screens.open("contribute", "ModContributeStyle11Edit", null, null);
        TextView sort = activity.findViewById(R.id.contribute_send_title);
        waitUntil(() -> "爆料".equals(sort.getText().toString()));
        assertEquals("爆料", sort.getText().toString());
        return activity;
    }

    @Test
    public void a_textShorterThanTheSortsLeastIsNotSent() throws Exception {
        ModContributeStyle11EditActivity activity = openEditor();
        ((EditText) activity.findViewById(R.id.contribute_edit_content)).setText("路灯");
        int before = sentCount();
        activity.findViewById(R.id.contribute_style2_commit_bt).performClick();
        waitUntil(() -> sentCount() > before);
        assertEquals(before, sentCount());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void b_contributionIsSentToTheChosenSort() throws Exception {
        ModContributeStyle11EditActivity activity = openEditor();
        activity.findViewById(R.id.contribute_send_title_layout).performClick();
        GridView sorts = activity.findViewById(R.id.choose_plate_grid);
        waitUntil(() -> sorts.getChildCount() == 2);
        sorts.performItemClick(sorts.getChildAt(1), 1, 1);
        assertEquals("建议", ((TextView) activity.findViewById(R.id.contribute_send_title)).getText().toString());
        ((EditText) activity.findViewById(R.id.contribute_edit_content)).setText("路口红绿灯不亮了");
        int before = sentCount();
        activity.findViewById(R.id.contribute_style2_commit_bt).performClick();
        waitUntil(() -> sentCount() == before + 1 && activity.isFinishing());
        assertEquals(before + 1, sentCount());
        assertEquals("路口红绿灯不亮了", sent().get(0).get("content"));
        assertEquals("2", String.valueOf(sent().get(0).get("sort_id")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void c_secondEditorSendsTitleAndText() throws Exception {
        ModContributeStyle11Edit1Activity activity = Screens.open("contribute", "ModContributeStyle11Edit1", null, null);
        TextView sort = activity.findViewById(R.id.contribute_send_label);
        waitUntil(() -> "爆料".equals(sort.getText().toString()));
        assertEquals("爆料", sort.getText().toString());
        ((EditText) activity.findViewById(R.id.contribute_edit_title)).setText("井盖松动");
        ((EditText) activity.findViewById(R.id.contribute_edit_content)).setText("幸福路口的井盖踩上去会晃");
        View confirm = Screens.viewWithText(activity.getWindow().getDecorView(), "提交");
        int before = sentCount();
        confirm.performClick();
        waitUntil(() -> sentCount() == before + 1 && activity.isFinishing());
        assertEquals(before + 1, sentCount());
        Map<String, Object> item = sent().get(0);
        assertEquals("井盖松动", item.get("title"));
        assertEquals("幸福路口的井盖踩上去会晃", item.get("content"));
        assertEquals("1", String.valueOf(item.get("sort_id")));
    }

    @Test
    public void d_secondEditorAttachesAPickedPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.getCameraPermission());
        ModContributeStyle11Edit1Activity activity = Screens.open("contribute", "ModContributeStyle11Edit1", null, null);
        View root = activity.getWindow().getDecorView();
        // the kinds that contribute_getUserRight allows, each a page of ModContribute11AttachesSelectFragment
        assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "上传图片"));
        assertTrue(Screens.texts(root).containsAll(Arrays.asList("图片", "视频", "音频")));
        View add = Screens.viewWithText(root, "上传图片");
        while (!add.hasOnClickListeners()) {
            add = (View) add.getParent();
        }
        Screens.tap(add);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("street", ".jpg");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // the picture's cell comes before the add cell
        GridView grid = Screens.visible(activity, ModContribute11AttachesSelectFragment.class).getView().findViewById(R.id.noScrollgridview);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void e_aContributionSentShowsInMineOfItsWriter() throws Exception {
        Screens.signIn("contribute");
        ModContributeStyle11EditActivity activity = openEditor();
        ((EditText) activity.findViewById(R.id.contribute_edit_content)).setText("公园的长椅坏了两张");
        activity.findViewById(R.id.contribute_style2_commit_bt).performClick();
        waitUntil(activity::isFinishing);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModContributeStyle11Fragment tab = Screens.openTab(main, "报料", ModContributeStyle11Fragment.class);
        tab.getView().findViewById(R.id.contribute_bottom_right).performClick();
        View page = Screens.visible(main, ModContributeStyle11MineFragment.class).getView();
        assertTrue(texts(page).toString(), waitForText(page, "公园的长椅坏了两张"));
        // not those sent signed out
        assertFalse(texts(page).contains("路口红绿灯不亮了"));
        Screens.signOut();
    }

    /** Opens the second editor on a server whose contribute_getUserRight answers rights; the texts it shows once set up. */
    private static List<String> secondEditorWithRights(String rights) throws Exception {
        StubServer classServer = server;
        server = Screens.startServer("contribute", Screens.alice(), "/contribute/contribute_getUserRight", rights);
        Screens.use(server);
        try {
            ModContributeStyle11Edit1Activity activity = Screens.open("contribute", "ModContributeStyle11Edit1", null, null);
            View root = activity.getWindow().getDecorView();
            assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "上传图片"));
            return Screens.texts(root);
        } finally {
            Screens.stopServer(server);
            server = classServer;
            Screens.use(server);
        }
    }

    @Test
    public void f_secondEditorOffersEveryKindWhenTheRightsAnswerIsNotJson() throws Exception {
        assertTrue(secondEditorWithRights("\"暂无权限信息\"").containsAll(Arrays.asList("图片", "视频", "音频")));
    }

    @Test
    public void g_secondEditorOffersOnlyTheKindsAllowed() throws Exception {
        List<String> texts = secondEditorWithRights("{\"send_img\": \"1\", \"send_video\": \"1\", \"send_audio\": \"0\"}");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("图片", "视频")));
        assertFalse(texts.toString(), texts.contains("音频"));
    }
}
