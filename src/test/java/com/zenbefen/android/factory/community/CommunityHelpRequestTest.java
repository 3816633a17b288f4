/*
 * Drives the help request screens in Robolectric against the community stub server inherited from
 * CommunityPostServer, checking both what the screens show and what the server keeps. Helpers read
 * the server's post index and first postable forum, open the ask form the way the help list does,
 * and open a detail with just an "id" in its bundle, as the form does after sending. Tests that
 * act as a member call Screens.signIn first; the others run signed out. The tall screen qualifier
 * gives the views room to lay out, which the height check on the call button relies on.
 */
package com.zenbefen.android.factory.community;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.zenbefen.android.factory.CommunitySubmitReportActivity;
import com.zenbefen.android.factory.HelpLBSNavActivity;
import com.zenbefen.android.factory.ModCommunityStyle1HelpDetail1Activity;
import com.zenbefen.android.factory.ModCommunityStyle1HelpEditActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modcommunitystyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;


/**
 * A help request: asking (the help lists' ask buttons open the form for a signed-in member, the
 * form takes the first forum, sending it leaves the request on the server and opens its detail
 * under that forum's title; a form without content or phone number sends nothing), its detail on
 * the seeded data with the route page from the location button, the call button that dials only a
 * number the asker did not hide, and its menu (reporting another's request, deleting one's own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityHelpRequestTest extends CommunityPostServer {

    /**
     * Reads the post index that the stub server holds; the unchecked cast is needed because the
     * server hands back Object. The send test expects a new request to land at index 0 of this
     * list.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> posts() {
        return (List<Map<String, Object>>) server.data("/community/bbs_post_index");
    }

    /**
     * Reads one field of the first forum offered for posting and turns it into a string with
     * String.valueOf, so a numeric id still compares equal to the string form of the sent
     * forum_id.
     */
    @SuppressWarnings("unchecked")
    private static String firstForum(String field) {
        return String.valueOf(((List<Map<String, Object>>) server.data("/community/bbs_forum_for_post")).get(0).get(field));
    }

    /** The form as the help list's ask button opens it. */
    private static Activity openForm() throws Exception {
        Activity list = Screens.open("community", "ModCommunityStyle1HelpList", null, new Bundle());
        View ask = Screens.viewWithText(list.getWindow().getDecorView(), "我要求助");
        assertNotNull(ask);
        Screens.tap(ask);
        Activity form = Screens.openStarted(list);
        assertTrue(form instanceof ModCommunityStyle1HelpEditActivity);
        // Seeing the first forum's title shows the form has loaded its forums and picked the first
        // one, so fields are filled only after that.
        assertTrue(waitForText(form.getWindow().getDecorView(), firstForum("title")));
        return form;
    }

    private static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void aSentHelpRequestIsKeptByTheServerAndItsDetailOpens() throws Exception {
        Screens.signIn("community");
        // The count taken before sending is what the wait below compares against, so the test
        // needs no id for the new post.
        int before = posts().size();
        Activity form = openForm();
        fill(form, R.id.post_edit_title, "求推荐修车师傅");
        fill(form, R.id.post_edit_content_tv, "电动车坏了，附近有靠谱的修车师傅吗");
        fill(form, R.id.post_edit_phone_tv, "13900000000");
        // After this tap the sent post must carry mobile_hide "0", so this toggle is what leaves
        // the number shown to others.
        Screens.tap(form.findViewById(R.id.iv_show_phone));
        Screens.tap(Screens.viewWithText(form.getWindow().getDecorView(), "完成"));
        Screens.waitUntil(() -> posts().size() > before);

        Map<String, Object> sent = posts().get(0);
        assertEquals("求推荐修车师傅", sent.get("title"));
        assertEquals("电动车坏了，附近有靠谱的修车师傅吗", sent.get("content"));
        assertEquals("13900000000", sent.get("mobile"));
        assertEquals("0", sent.get("mobile_hide"));
        assertEquals(firstForum("id"), String.valueOf(sent.get("forum_id")));
        assertEquals("1", String.valueOf(sent.get("complete_status")));
        // Sending finishes the form, and the detail is the activity that the form itself starts.
        assertTrue(form.isFinishing());
        Activity detail = Screens.openStarted(form);
        assertTrue(detail instanceof ModCommunityStyle1HelpDetail1Activity);
        assertTrue(waitForText(detail.getWindow().getDecorView(), "求推荐修车师傅"));
        assertTrue(Screens.waitForTextContaining(detail.getWindow().getDecorView(), "Alice"));
        // under the title of the forum it was sent to
        assertTrue(texts(detail.getWindow().getDecorView()).toString(), texts(detail.getWindow().getDecorView()).contains(firstForum("title")));
    }

    @Test
    public void theHelpListByForumOpensTheFormToo() throws Exception {
        Screens.signIn("community");
        Activity list = Screens.open("community", "ModCommunityStyle1HelpList2", null, new Bundle());
        assertTrue(waitForText(list.getWindow().getDecorView(), "求借一把梯子"));
        Screens.tap(list.findViewById(R.id.community1_new_help_send));
        // The intent is only read, not launched: it must name the edit activity and carry
        // post_type "1" inside its "extra" bundle.
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(ModCommunityStyle1HelpEditActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getBundleExtra("extra").getString("post_type"));
    }

    @Test
    public void aFormWithoutContentOrPhoneSendsNothing() throws Exception {
        Screens.signIn("community");
        int before = posts().size();
        Activity form = openForm();
        View send = Screens.viewWithText(form.getWindow().getDecorView(), "完成");
        Screens.tap(send);
        // The empty form fails on content first; the phone check reports only once content is
        // filled, so the checks run in that order.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        fill(form, R.id.post_edit_content_tv, "求助");
        Screens.tap(send);
        assertEquals("联系电话不能为空", ShadowToast.getTextOfLatestToast());
        // A never-true condition keeps the wait from ending early, so a send that had been started
        // would have time to reach the server before the count is compared.
        Screens.waitUntil(() -> false);
        assertEquals(before, posts().size());
    }

    @Test
    public void askingWhileSignedOutOpensNoForm() throws Exception {
        Activity list = Screens.open("community", "ModCommunityStyle1HelpList", null, new Bundle());
        Screens.tap(Screens.viewWithText(list.getWindow().getDecorView(), "我要求助"));
        Screens.waitUntil(() -> false);
        // Signed out, the ask button starts nothing and shows the sign-in toast instead.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** The detail as the help form opens it after sending: "id" in the bundle. */
    private static Activity detail(String id, String title) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Activity activity = Screens.open("community", "ModCommunityStyle1HelpDetail1", null, bundle);
        assertTrue(waitForText(activity.getWindow().getDecorView(), title));
        return activity;
    }

    @Test
    public void detailShowsTheRequestAndItsRoutePageTheAddress() throws Exception {
        // Post 701 in the seed has a shown phone number and an address, so both header buttons
        // act.
        Activity activity = detail("701", "楼下谁家的猫走丢了");
        // This snapshot is taken once the title appears; the author's name is waited for
        // separately on the live view.
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(Screens.waitForTextContaining(activity.getWindow().getDecorView(), "鲍勃"));
        assertTrue(shown.contains("橘色小猫，戴红色项圈，见到请联系"));
        assertTrue(shown.contains("幸福小区3号楼"));

        assertTrue(activity.findViewById(R.id.button_header_call_iv).getHeight() > 0);
        assertTrue(shown.contains("电话"));
        Screens.tap(activity.findViewById(R.id.button_header_location_iv));
        Activity nav = Screens.openStarted(activity);
        assertTrue(nav instanceof HelpLBSNavActivity);
        List<String> route = texts(nav.getWindow().getDecorView());
        // The route header must match exactly, including the three spaces before the arrow.
        assertTrue(route.contains("我的位置   → 幸福小区3号楼"));
        assertTrue(route.containsAll(List.of("驾车", "公交", "步行")));
        // Walking is the mode chosen when the route page opens, and its back button finishes it.
        assertTrue(((RadioButton) nav.findViewById(R.id.lbs_nav_walk_btn)).isChecked());
        Screens.tap(nav.findViewById(R.id.detail_header_left));
        assertTrue(nav.isFinishing());
    }

    @Test
    public void callDialsAShownNumber() throws Exception {
        Activity activity = detail("701", "楼下谁家的猫走丢了");
        Screens.tap(activity.findViewById(R.id.button_header_call_iv));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The call button starts a dial intent whose data is a tel: URI of the number seeded for
        // post 701.
        assertEquals("tel:13800000001", dial.getData().toString());
    }

    /** The menu that the detail's "more" button opens. */
    private static View menu(Activity detail) throws Exception {
        Screens.tap(detail.findViewById(R.id.community_detail_more_layout));
        // The menu is a popup window, found as the latest one the application shadow has seen
        // rather than through the activity.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView();
    }

    @Test
    public void theMenuReportsAnothersRequestAndDeletesOnesOwn() throws Exception {
        Screens.signIn("community");
        Activity other = detail("701", "楼下谁家的猫走丢了");
        View menu = menu(other);
        // On another member's request the delete entry is gone and report opens the report screen.
        assertEquals(View.GONE, menu.findViewById(R.id.communitynote_operate_del_layout).getVisibility());
        Screens.tap(menu.findViewById(R.id.communitynote_operate_report_layout));
        assertEquals(CommunitySubmitReportActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        Activity own = detail("703", "谁有多余的纸箱");
        menu = menu(own);
        // On the signed-in member's own request 703 the set entry is hidden, and delete asks for
        // confirmation through the last dialog.
        assertEquals(View.GONE, menu.findViewById(R.id.communitynote_operate_set_layout).getVisibility());
        Screens.tap(menu.findViewById(R.id.communitynote_operate_del_layout));
        CommunityManageScreens.confirm("确定");
        // Deleting finishes the detail once the server answers, after which 703 must be absent
        // from the server's index.
        Screens.waitUntil(() -> own.isFinishing());
        assertTrue(own.isFinishing());
        assertTrue(posts().stream().noneMatch(post -> "703".equals(post.get("id"))));
    }

    @Test
    public void aHiddenNumberOrMissingPlaceOpensNothing() throws Exception {
        // Post 702 hides its number and has no place, so each button only shows a toast and no
        // activity is started.
        Activity activity = detail("702", "求借一把梯子");
        View call = activity.findViewById(R.id.button_header_call_iv);
        Screens.tap(call);
        assertEquals("暂无电话信息", ShadowToast.getTextOfLatestToast());
        Screens.tap(activity.findViewById(R.id.button_header_location_iv));
        assertEquals("暂无位置信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
