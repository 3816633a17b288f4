/*
 * Drives the moderator screens with the signed-in member from CommunityManageScreens and checks
 * both what they show and what the stub server keeps after each action. The manage sheet and mute
 * screen open from a bundle built by post(), while the review, muted member and managed forum
 * screens fetch their lists from the server. Writes are confirmed by waiting until the matching
 * item appears, changes or vanishes in a server collection found by item().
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
import android.widget.PopupWindow;

import com.zenbefen.android.factory.CommunityGagActivity;
import com.zenbefen.android.factory.CommunityPostManagerActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modcommunitystyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * The moderator's screens: the posts waiting for review (passing one from its detail), the manage
 * sheet of a post (pin, and which actions a post's state offers), muting a member for a time, the
 * muted members (search, lifting a mute) and the forums that the member manages.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityManageTest extends CommunityManageScreens {

    /**
     * Builds the bundle the manage sheet opens with: post 501 in forum 11 by user 8, with only the
     * status varying. With top "0", essence "1" and hot "0", a passed post offers the pin,
     * unset-good and set-hot labels, which the pin test checks.
     */
    private static Bundle post(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("id", "501");
        bundle.putString("status", status);
        bundle.putString("forum_id", "11");
        bundle.putString("userId", "8");
        bundle.putString("username", "鲍勃");
        bundle.putString("top", "0");
        bundle.putString("essence", "1");
        bundle.putString("hot", "0");
        return bundle;
    }

    @Test
    public void postsToReview_listThePendingOnes_andPassingOneFromItsDetailIsKept() throws Exception {
        Activity screen = Screens.open("community", "CommunityManagePost", null, null);
        assertTrue(Screens.texts(root(screen)).toString(), Screens.waitForText(root(screen), "转让二手自行车"));
        List<String> texts = Screens.texts(root(screen));
        assertTrue(texts.toString(), texts.contains("哪家火锅好吃") && texts.contains("全部版块"));
        // The review list shows only pending posts, so a seeded post that is not pending must be
        // absent, and the all-forums label is shown.
        assertFalse(texts.toString(), texts.contains("红烧肉要放冰糖吗"));

        // Tapping the row as a whole, found through listRow, opens the review detail for that
        // post.
        Screens.tap(listRow(Screens.viewWithText(root(screen), "转让二手自行车")));
        CommunityPostManagerActivity detail = Screens.openStarted(screen);
        assertTrue(Screens.texts(root(detail)).toString(), Screens.waitForText(root(detail), "九成新，价格面议"));
        assertTrue(Screens.texts(root(detail)).contains("鲍勃"));
        Screens.tap(detail.findViewById(R.id.cpmf_footer_pass));
        // Passing is seen on the server as status "1" on the review record with post_id 905.
        Screens.waitUntil(() -> "1".equals(item("/community/bbs_post_index_manage", "post_id", "905").get("status")));
        assertEquals("1", item("/community/bbs_post_index_manage", "post_id", "905").get("status"));
    }

    @Test
    public void manageSheet_ofAPassedPost_pinsIt() throws Exception {
        Activity sheet = Screens.open("community", "CommunityManage", null, post("1"));
        List<String> texts = Screens.texts(root(sheet));
        assertTrue(texts.toString(), texts.contains("置顶") && texts.contains("取消精华") && texts.contains("设为热帖"));
        // A passed post offers no pass action.
        assertFalse(texts.toString(), texts.contains("通过"));
        Screens.tap(Screens.viewWithText(root(sheet), "置顶"));
        // Pinning writes a flag record for post 501 of type is_top with value "1", and the sheet
        // finishes afterwards.
        Screens.waitUntil(() -> item("/community/post_flags", "id", "501") != null);
        Map<String, Object> flag = item("/community/post_flags", "id", "501");
        assertEquals("is_top", flag.get("type"));
        assertEquals("1", flag.get("value"));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void manageSheet_ofAPendingPost_offersPassAndCallbackOnly() throws Exception {
        // Status "0" makes the sheet offer the pending actions and drop pinning.
        Activity sheet = Screens.open("community", "CommunityManage", null, post("0"));
        List<String> texts = Screens.texts(root(sheet));
        assertTrue(texts.toString(), texts.contains("通过") && texts.contains("打回") && texts.contains("删除"));
        assertFalse(texts.toString(), texts.contains("置顶"));
    }

    @Test
    public void muting_fromTheManageSheet_keepsTheMemberForumAndDays() throws Exception {
        Activity sheet = Screens.open("community", "CommunityManage", null, post("1"));
        Screens.tap(sheet.findViewById(R.id.manage_button_gad));
        CommunityGagActivity gag = Screens.openStarted(sheet);
        assertTrue(Screens.texts(root(gag)).contains("禁言用户：鲍勃，请选择禁言时长"));
        // The first duration is marked when the screen opens; choosing the third moves the mark,
        // hiding the first rather than removing it.
        assertEquals(View.VISIBLE, gag.findViewById(R.id.gag_img1).getVisibility());
        Screens.tap(gag.findViewById(R.id.gag_layout_3));
        assertEquals(View.VISIBLE, gag.findViewById(R.id.gag_img3).getVisibility());
        assertEquals(View.INVISIBLE, gag.findViewById(R.id.gag_img1).getVisibility());
        Screens.tap(Screens.viewWithText(root(gag), "完成"));
        // The mute record ties member 8 to forum 11 from the bundle and to the third duration,
        // stored as day "3".
        Screens.waitUntil(() -> item("/community/bbs_silenced", "user_id", "8") != null);
        Map<String, Object> mute = item("/community/bbs_silenced", "user_id", "8");
        assertEquals("11", mute.get("forum_id"));
        assertEquals("3", mute.get("day"));
    }

    @Test
    public void mutedMembers_areSearchedByName_andAMuteIsLifted() throws Exception {
        Activity screen = Screens.open("community", "CommunityManageUser", null, null);
        assertTrue(Screens.texts(root(screen)).toString(), Screens.waitForText(root(screen), "鲍勃"));
        assertTrue(Screens.texts(root(screen)).contains("小李"));

        // The search tip is tapped before typing into the key field; filtering by a name part
        // drops the other member from the list.
        Screens.tap(screen.findViewById(R.id.user_manager_search_tipLL));
        ((EditText) screen.findViewById(R.id.user_manager_search_keyET)).setText("李");
        Screens.waitUntil(() -> !Screens.texts(root(screen)).contains("鲍勃"));
        assertTrue(Screens.texts(root(screen)).contains("小李"));
        assertFalse(Screens.texts(root(screen)).contains("鲍勃"));

        View row = listRow(Screens.viewWithText(root(screen), "小李"));
        Screens.tap(row.findViewById(R.id.fans_item_right_ll));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View popView = pop.getContentView();
        // The row's right-hand part opens a popup with the member's forum and time left, and
        // lifting the mute goes through a confirm dialog.
        assertTrue(Screens.texts(popView).toString(), Screens.texts(popView).contains("本地新闻") && Screens.texts(popView).contains("1天2时30分"));
        Screens.tap(Screens.viewWithText(popView, "解除禁言"));
        confirm("确定");
        Screens.waitUntil(() -> item("/community/bbs_silenced_getsilenced", "user_id", "12") == null);
        assertEquals(null, item("/community/bbs_silenced_getsilenced", "user_id", "12"));
        // Only member 12's mute is lifted; member 8's record stays.
        assertNotNull(item("/community/bbs_silenced_getsilenced", "user_id", "8"));
    }

    @Test
    public void managedForums_listWithTheirCounts_andOpenTheForum() throws Exception {
        Bundle bundle = new Bundle();
        // The forums are listed for the user id passed in the bundle.
        bundle.putString("user_id", "7");
        Activity screen = Screens.open("community", "CommunityManageForum", null, bundle);
        assertTrue(Screens.texts(root(screen)).toString(), Screens.waitForText(root(screen), "美食天地"));
        List<String> texts = Screens.texts(root(screen));
        assertTrue(texts.toString(), texts.contains("本地新闻") && texts.contains("34") && texts.contains("9"));
        // findViewById returns the first matching row, and tapping it starts the forum detail with
        // id 11 and its native_ui in the "extra" bundle.
        Screens.tap(screen.findViewById(R.id.bbs_item_main));
        Intent forum = shadowOf(screen).getNextStartedActivity();
        assertNotNull(forum);
        assertEquals("11", forum.getBundleExtra("extra").getString("id"));
        assertEquals("ModCommunityStyle1ForumDetail1", forum.getBundleExtra("extra").getString("native_ui"));
    }
}
