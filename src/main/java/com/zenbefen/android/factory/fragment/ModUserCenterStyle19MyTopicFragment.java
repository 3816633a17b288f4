/*
 * Hosts a two-tab pager below a titled action bar, with two ModUser19MyFollowTopicFragment
 * instances told apart only by their type argument. getContentView builds the content once, caches
 * it and detaches it from any old parent. initContent sets up the column bar, its cursor and the
 * pages. The tag ids in columnContent match the type values given to the children in the same
 * order. onPause and onResume pass on to the child selected by index.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 我的话题
 */
public class ModUserCenterStyle19MyTopicFragment extends BaseSimpleFragment {
    private FragmentPagerView pagerView;
    private List<Fragment> fragments;
    /**
     * A RelativeLayout that hides the inherited field of the same name within this class.
     */
    private RelativeLayout mContentView;

    /**
     * Tag ids "1" and "2" line up with the type arguments "1" and "2" given to the first and
     * second child.
     */
    private ArrayList<TabData> columnContent = new ArrayList<TabData>() {
        {
            add(new TabData("我发布的", new TagBean("1", "我发布的")));
            add(new TabData("我参与的", new TagBean("2", "我参与的")));
        }
    };


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Only the first call builds the pager and registers on the event bus; later calls return
        // the cached view.
        if (mContentView == null) {
            mContentView = new RelativeLayout(mContext);
            moduleBatteryBar = true;
            initContent();
            EventUtil.getInstance().register(this);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        // Android throws if a view that still has a parent is added elsewhere, so a reused view is
        // detached first.
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitleColor(Color.parseColor("#ffffff"));
        actionBar.setTitle("我的话题");
    }

    @Override
    public void onMenuClick(int menuId, View contentView) {
        // Only menu id -2 triggers goBack; any other id does nothing.
        switch (menuId) {
            case -2:
                goBack();
                break;
        }
    }

    private void initContent() {
        pagerView = new FragmentPagerView(mContext, R.layout.donation_mine_layout, module_data, null);
        pagerView.setEnablePager(true);
        pagerView.enableTabBar(true);
        // Cursor and tags are configured only when the pager exposes a column bar.
        if (pagerView.getCompColumnBarBase() != null) {
            pagerView.getCompColumnBarBase().setTagsList(columnContent).showColunmBar();
            pagerView.getCompColumnBarBase().setIColumnBarCursor(new CompColumnBarBase.IColumnBarCursor() {
                @Override
                public View getCursorView() {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.comp_columnbar_cursor, null);
                    View cursorLine = view.findViewById(R.id.comp_columnbar_cursorline);
                    cursorLine.setVisibility(View.VISIBLE);
                    // The cursor colour is read from attrs/tabmoduleselectcolor, with white as the
                    // fallback.
                    int selectColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/tabmoduleselectcolor", "#ffffff");
                    view.setBackgroundColor(selectColor);
                    return view;
                }
            });
        }

        fragments = new ArrayList<Fragment>();
        // A separate Bundle per child is needed because the two differ in type; one shared Bundle
        // would leave both with type "2" after the last putString.
        Bundle bFollowed = new Bundle();
        Bundle bFollows = new Bundle();

        // Two instances of the same class; only their arguments decide which list each shows.
        ModUser19MyFollowTopicFragment moduser19MyFollowTopicFragment = new ModUser19MyFollowTopicFragment();

        ModUser19MyFollowTopicFragment moduser19FollowFollowTopicFragment = new ModUser19MyFollowTopicFragment();


        bFollowed.putString("sign", sign);
        bFollowed.putString("type", "1");
        bFollows.putString("sign", sign);
        bFollows.putString("type", "2");

        // Each bundle goes to its own child: bFollowed with type "1" to the first tab, bFollows
        // with type "2" to the second.
        moduser19MyFollowTopicFragment.setArguments(bFollowed);
        moduser19FollowFollowTopicFragment.setArguments(bFollows);

        fragments.add(moduser19MyFollowTopicFragment);
        fragments.add(moduser19FollowFollowTopicFragment);

        // Pages are registered through the child fragment manager, so they belong to this
        // fragment.
        pagerView.setViews(fragments, getChildFragmentManager());
        mContentView.addView(pagerView);
    }

    /**
     * Selects the child that receives the forwarded pause and resume; 0 is the first tab.
     */
    private int index = 0;

    @Override
    public void onPause() {
        super.onPause();
        // Guards against a null or empty list, an index beyond its size and a null slot before
        // forwarding.
        if (fragments != null && fragments.size() > 0 && fragments.size() > index && fragments.get(index) != null) {
            fragments.get(index).onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (fragments != null && fragments.size() > 0 && fragments.size() > index && fragments.get(index) != null) {
            // Uses the same guards as onPause before passing on the resume.
            fragments.get(index).onResume();
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

}
