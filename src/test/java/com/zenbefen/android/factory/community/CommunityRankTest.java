/*
 * Opens the ranking screen against the shared stub server on a tall screen and reads the texts of
 * its view tree. The day ranking is chosen first, and tapping the week and month buttons reloads
 * the list. Rank order is checked through the order in which texts appear in the tree.
 */
package com.zenbefen.android.factory.community;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modcommunitystyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;


/**
 * The rankings: the post ranking of the day (its tab and day shown chosen), of the week after
 * choosing "周榜", an empty month, and the lively members with their post counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityRankTest extends CommunityPostServer {

    @Test
    public void rankShowsTheDaysPostsAndTheLivelyMembers() throws Exception {
        Activity activity = Screens.open("community", "ModCommunityStyle1Rank", null, new Bundle());
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "楼下谁家的猫走丢了"));
        assertTrue(waitForText(root, "鲍勃"));
        List<String> shown = texts(root);
        // "求借一把梯子" shows up only after the week is chosen, so its absence shows the day ranking is
        // the one loaded.
        assertFalse(shown.contains("求借一把梯子"));
        // The texts list follows view order, so a smaller index is shown higher: 鲍勃 must rank
        // above 老王.
        assertTrue(shown.indexOf("鲍勃") < shown.indexOf("老王"));
        assertTrue(shown.contains("12"));
        assertTrue(shown.contains("帖子榜"));
        assertTrue(shown.contains("活跃榜"));
        assertTrue(((RadioButton) activity.findViewById(R.id.rank_topview_1)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.day_rb)).isChecked());
    }

    @Test
    public void choosingWeekOrMonthShowsThatRanking() throws Exception {
        Activity activity = Screens.open("community", "ModCommunityStyle1Rank", null, new Bundle());
        View root = activity.getWindow().getDecorView();
        assertTrue(waitForText(root, "楼下谁家的猫走丢了"));
        Screens.tap(activity.findViewById(R.id.week_rb));
        // Waiting for the week-only post shows the reload has finished before the order is
        // compared. On the week ranking it must come above the day's top post.
        assertTrue(waitForText(root, "求借一把梯子"));
        List<String> shown = texts(root);
        assertTrue(shown.indexOf("求借一把梯子") < shown.indexOf("楼下谁家的猫走丢了"));

        Screens.tap(activity.findViewById(R.id.month_rb));
        // The month ranking is empty, so neither post may remain once the week's post has gone.
        Screens.waitUntil(() -> !texts(root).contains("求借一把梯子"));
        assertFalse(texts(root).contains("求借一把梯子"));
        assertFalse(texts(root).contains("楼下谁家的猫走丢了"));
    }
}
