/*
 * Checks that a post row built from parsed data shows the post's picture count, and that in the
 * mute sheet a day choice made after a custom time wins. The first test parses one post and binds
 * it into a row by hand, the same way CommunityPostRowTest does. The second test goes from the
 * manage screen to the mute screen, sets a custom time and then picks two days. It then reads the
 * mute that the server stored for member 8.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.zenbefen.android.factory.CommunityGagActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.views.CommunityItemView2;
import com.zenbefen.android.factory.views.CommunityItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * A large-cover post row shows how many pictures the post has; a mute for whole days chosen after
 * a custom time mutes for those days alone.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPictureCountAndMuteTest extends CommunityManageScreens {

    @Test
    public void aLargeCoverRowShowsItsPictureCount() {
        // One post with pics_num "3" and a cover image; the row is expected to show the count as
        // given.
        CommunityDataBean post = CommunityJsonParse.getModuleListData("[{\"id\":\"601\",\"title\":\"江边晚霞\",\"pics_num\":\"3\","
                + "\"indexpic\":{\"host\":\"http://127.0.0.1:8080/\",\"dir\":\"img/\",\"filepath\":\"\",\"filename\":\"p1.png\"}}]").get(0);
        CommunityItemView2 row = new CommunityItemView2(RuntimeEnvironment.getApplication());
        CommunityItemViewHolder holder = new CommunityItemViewHolder();
        // The row is given an empty module map; setImageSize and initView must run before setData
        // fills the holder.
        row.setModuleData(new HashMap<>());
        row.setImageSize();
        row.initView(holder, row, true);
        row.setData(holder, post);
        assertEquals(View.VISIBLE, holder.view_item_iv_num.getVisibility());
        assertEquals("3", holder.view_item_iv_num.getText().toString());
    }

    @Test
    public void twoDaysChosenAfterACustomTimeMuteForTwoDaysAlone() throws Exception {
        // The manage screen is opened for post 501 by member 8 in forum 11, with the flags that it
        // expects.
        Activity sheet = Screens.open("community", "CommunityManage", null, Screens.bundle("id", "501", "status", "1",
                "forum_id", "11", "userId", "8", "username", "鲍勃", "top", "0", "essence", "1", "hot", "0"));
        Screens.tap(sheet.findViewById(R.id.manage_button_gad));
        CommunityGagActivity gag = Screens.openStarted(sheet);
        Screens.tap(gag.findViewById(R.id.gag_layout_defined));
        // The custom time picker opens in a popup window, found as the application's latest popup.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) picker.findViewById(R.id.community_wheel_hour)).setValue(5);
        Screens.tap(picker.findViewById(R.id.btnSubmit));
        // Tapping the two-day option after the custom time must replace it.
        Screens.tap(gag.findViewById(R.id.gag_layout_2));
        Screens.tap(Screens.viewWithText(root(gag), "完成"));
        Screens.waitUntil(() -> item("/community/bbs_silenced", "user_id", "8") != null);
        Map<String, Object> mute = item("/community/bbs_silenced", "user_id", "8");
        // The stored mute is two days and zero hours, so the earlier five hours are not carried
        // over.
        assertEquals("2", mute.get("day"));
        assertEquals("0", mute.get("hours"));
    }
}
