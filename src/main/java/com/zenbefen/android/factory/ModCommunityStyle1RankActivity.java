/*
 * Shows a two-page ranking screen. A pair of segmented radio buttons and a swipeable pager hold a
 * weekly-rank fragment and a liveliness fragment, and both fragments are handed the module sign.
 * The header buttons and the pager keep each other in step through the shared index field: radio
 * checks move the pager, and page swipes check the matching button. A second radio group, visible
 * on the first page, asks the weekly-rank fragment to search by day, week or month. onCreate must
 * find the views before building the pager, and do both before wiring the listeners, since the
 * listeners use them.
 */
package com.zenbefen.android.factory;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.fragment.CommunityLivelyFragment;
import com.zenbefen.android.factory.fragment.CommunityWeekRankFragment;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

public class ModCommunityStyle1RankActivity extends BaseSimpleActivity{

    private MyViewPager viewPager;
    private RadioGroup mRadioGroup;
    private RadioButton rank_topview_1, rank_topview_2;
    private RadioGroup date_group;
    private ArrayList<Fragment> fragments;
    private CommunityWeekRankFragment weekRankFragment;
    private CommunityLivelyFragment livelyFragment;
    /**
     * Both the outline and the checked fill of the header buttons use this colour.
     */
    private int defaultColor = Color.WHITE;
    private ImageView lively_sign;
    /**
     * Evaluated at construction, so Util.dip2px must already work before onCreate; 16dp becomes
     * the radius of the outer corners.
     */
    private int corner = Util.dip2px(16);
    /**
     * GradientDrawable takes radii as x/y pairs for top-left, top-right, bottom-right and
     * bottom-left, so this rounds only the left side and rightCorner only the right side; side by
     * side, the two buttons form one pill.
     */
    private float[] leftCorner = new float[]{corner, corner, 0, 0, 0, 0, corner, corner};
    private float[] rightCorner = new float[]{0, 0, corner, corner, corner, corner, 0, 0};
    /**
     * Page position shared by the radio listener and the page listener; 0 is the weekly rank and 1
     * the liveliness list.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_help_rank_layout);
        initViews();
        initViewPager();
        setListener();
    }
    
    @Override
    protected void initActionBar() {
    	super.initActionBar();
    	actionBar.setTitle("\u6392\u884c\u699c");
    }

    private void initViews() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rank_group);
        rank_topview_1 = (RadioButton) findViewById(R.id.rank_topview_1);
        rank_topview_2 = (RadioButton) findViewById(R.id.rank_topview_2);
        date_group = (RadioGroup) findViewById(R.id.date_group);
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        lively_sign = (ImageView) findViewById(R.id.community_lively_sign);
        // Checked buttons take the first colour and all others the white fallback; the empty state
        // set must come last because ColorStateList uses the first matching entry.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked},
                new int[] { }
        };
        int[] colors = new int[] {
                0xff23a9ff, Color.WHITE
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        rank_topview_1.setTextColor(colorList);
        rank_topview_2.setTextColor(colorList);
        // The left button gets left-rounded corners and the right one right-rounded corners,
        // matching their place in the group.
        rank_topview_1.setBackgroundDrawable(getModuleIconSelector(true));
        rank_topview_2.setBackgroundDrawable(getModuleIconSelector(false));
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        // Both fragments share this one Bundle carrying the sign.
        bundle.putString("sign", sign);
        weekRankFragment = new CommunityWeekRankFragment();
        weekRankFragment.setArguments(bundle);
        fragments.add(weekRankFragment);
        livelyFragment = new CommunityLivelyFragment();
        livelyFragment.setArguments(bundle);
        fragments.add(livelyFragment);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // When the fragment manager already holds a fragment for this position, as after
                // recreation, the adapter returns that one instead of the list entry. The list and
                // weekRankFragment are therefore pointed at the instance actually shown, so date
                // filter changes reach the fragment on screen.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                if (position == 0) {
                    weekRankFragment = (CommunityWeekRankFragment) fragment;
                }
                return fragment;
            }
        });
        viewPager.setCurrentItem(0);
    }

    private void setListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A check whose id matches neither button leaves index as it was, so the pager
                // stays on the current page.
                if (checkedId == rank_topview_1.getId()) {
                    index = 0;
                } else if (checkedId == rank_topview_2.getId()) {
                    index = 1;
                }
                viewPager.setCurrentItem(index, true);
            }
        });

        date_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Day, week and month map to the search codes "1", "2" and "3"; this group is
                // visible on page 0 and hidden on page 1.
                if (checkedId == R.id.day_rb) {
                    weekRankFragment.goSeach("1");
                } else if (checkedId == R.id.week_rb) {
                    weekRankFragment.goSeach("2");
                } else if (checkedId == R.id.month_rb) {
                    weekRankFragment.goSeach("3");
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the button here fires the radio listener, which calls setCurrentItem
                // for the page already shown; ViewPager ignores that, so the two listeners do not
                // loop.
                index = position;
                switch (position) {
                    case 0:
                        rank_topview_1.setChecked(true);
                        date_group.setVisibility(View.VISIBLE);
                        lively_sign.setVisibility(View.GONE);
                        break;
                    case 1:
                        rank_topview_2.setChecked(true);
                        date_group.setVisibility(View.GONE);
                        lively_sign.setVisibility(View.VISIBLE);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds the background for one header button: a transparent body with a 1dp outline when
     * unchecked, and a body filled with defaultColor when checked or selected.
     */
    public StateListDrawable getModuleIconSelector(boolean isLeft) {
        GradientDrawable gradientDrawableNormal = new GradientDrawable();
        if (isLeft) {
            gradientDrawableNormal.setCornerRadii(leftCorner);
        } else {
            gradientDrawableNormal.setCornerRadii(rightCorner);
        }
        gradientDrawableNormal.setShape(GradientDrawable.RECTANGLE);
        gradientDrawableNormal.setStroke(Util.dip2px(1), defaultColor);
        gradientDrawableNormal.setColor(Color.TRANSPARENT);

        GradientDrawable gradientDrawablePressed = new GradientDrawable();
        if (isLeft) {
            gradientDrawablePressed.setCornerRadii(leftCorner);
        } else {
            gradientDrawablePressed.setCornerRadii(rightCorner);
        }
        gradientDrawablePressed.setShape(GradientDrawable.RECTANGLE);
        gradientDrawablePressed.setStroke(Util.dip2px(1), defaultColor);
        gradientDrawablePressed.setColor(defaultColor);

        StateListDrawable listDrawable = new StateListDrawable();
        // States are matched in the order they are added, so the catch-all empty state goes last;
        // checked and selected share the filled drawable.
        listDrawable.addState(new int[]{android.R.attr.state_checked}, gradientDrawablePressed);
        listDrawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawablePressed);
        listDrawable.addState(new int[]{}, gradientDrawableNormal);
        return listDrawable;
    }

}
