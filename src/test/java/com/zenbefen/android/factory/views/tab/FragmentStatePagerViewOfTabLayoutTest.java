/*
 * Builds a FragmentStatePagerViewOfTabLayout in a real FragmentActivity, gives it three columns
 * and three blank fragments, and checks that its column bar and ViewPager stay in step. When built
 * with 0 and two nulls, the view chooses CompColumnBarStyle2OfTabLayout. After setViewPagerAdapter
 * and enableTabBar, an idle main looper lets the bar create its title views before the test looks
 * them up.
 */
package com.zenbefen.android.factory.views.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.comp.CompColumnBarStyle2OfTabLayout;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A module's columns as pages under its column bar (style 2 by default): the bar shows a title a
 * column, a tap on a title selects its page, a page selected selects its title.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentStatePagerViewOfTabLayoutTest {

    @Test
    public void titlesAndPagesFollowEachOther() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentStatePagerViewOfTabLayout pagerView = new FragmentStatePagerViewOfTabLayout(activity, 0, null, null);
        assertTrue(pagerView.getCompColumnBarBase() instanceof CompColumnBarStyle2OfTabLayout);
        activity.setContentView(pagerView, new ViewGroup.LayoutParams(480, 800));

        List<TagBean> tags = Arrays.asList(new TagBean("1", "Local"), new TagBean("2", "World"), new TagBean("3", "Sports"));
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            fragments.add(new Fragment());
        }
        pagerView.setViewPagerAdapter(fragments, tags, true, activity.getSupportFragmentManager());
        pagerView.enableTabBar(true);
        ShadowLooper.idleMainLooper();

        assertEquals(3, pagerView.getViewPager().getAdapter().getCount());
        // With the bar enabled, the pager has a positive top padding.
        assertTrue(pagerView.getViewPager().getPaddingTop() > 0);
        // Title 1 belongs to the second column; it is cast to TextView to read its text and color.
        SimplePagerTitleView second = (SimplePagerTitleView) pagerView.getCompColumnBarBase().getTabLayout().getNavigator().getPagerTitleView(1);
        assertNotNull(second);
        assertEquals("World", ((TextView) second).getText().toString());

        // A tap on a title selects its page.
        ((View) second).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pagerView.getViewPager().getCurrentItem());
        assertEquals(1, pagerView.getCompColumnBarBase().getPosition());
        // The tapped title shows its selected color.
        assertEquals(second.getSelectedColor(), second.getCurrentTextColor());

        // A page selected (as by a swipe) selects its title.
        pagerView.getViewPager().setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(2, pagerView.getCurrentIndex());
        assertEquals(2, pagerView.getCompColumnBarBase().getPosition());
        // With index 2 current, title 1 is no longer selected and goes back to its normal color.
        assertEquals(second.getNormalColor(), second.getCurrentTextColor());
    }
}
