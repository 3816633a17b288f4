/*
 * Hosts a two-tab pager below a titled action bar, with ModUser19ReceiveCommentFragment in the
 * first tab and ModUser19ReceiveZanFragment in the second. getContentView builds the layout once
 * and reuses it on later calls, and initContent wires the column bar, its cursor and the child
 * fragments into a FragmentPagerView. columnContent lists the tabs in the same order as the
 * fragments list. onPause and onResume pass on to the child selected by index.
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
 * @title 我的消息
 */
public class ModUserCenterStyle19MyNoticeFragment extends BaseSimpleFragment {
    private FragmentPagerView pagerView;
    private List<Fragment> fragments;
    /**
     * A RelativeLayout that hides the inherited field of the same name, so code in this class
     * reads and writes this one.
     */
    private RelativeLayout mContentView;

    /**
     * Tags "1" and "2", in the same order as the children added in initContent: the comment list
     * first, then ModUser19ReceiveZanFragment.
     */
    private ArrayList<TabData> columnContent = new ArrayList<TabData>() {
        {
            add(new TabData("评论", new TagBean("1", "评论")));
            add(new TabData("点赞", new TagBean("2", "点赞")));
        }
    };

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Built only on the first call; later calls reuse the cached view and its children, so
        // registration on the event bus happens once.
        if (mContentView == null) {
            mContentView = new RelativeLayout(mContext);
            moduleBatteryBar = true;
            initContent();
            EventUtil.getInstance().register(this);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        // A reused view may still be attached to its old parent, and Android refuses to add a view
        // that already has a parent, so it is detached first.
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitleColor(Color.parseColor("#ffffff"));
        actionBar.setTitle("我的消息");
    }

    @Override
    public void onMenuClick(int menuId, View contentView) {
        // Only menu id -2 is handled, by going back; other ids are ignored.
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
        // The column bar is set up only if the pager created one; the pages are attached either
        // way.
        if (pagerView.getCompColumnBarBase() != null) {
            pagerView.getCompColumnBarBase().setTagsList(columnContent).showColunmBar();
            pagerView.getCompColumnBarBase().setIColumnBarCursor(new CompColumnBarBase.IColumnBarCursor() {
                @Override
                public View getCursorView() {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.comp_columnbar_cursor, null);
                    View cursorLine = view.findViewById(R.id.comp_columnbar_cursorline);
                    cursorLine.setVisibility(View.VISIBLE);
                    // The cursor colour comes from attrs/tabmoduleselectcolor, with white as the
                    // fallback.
                    int selectColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/tabmoduleselectcolor", "#ffffff");
                    view.setBackgroundColor(selectColor);
                    return view;
                }
            });
        }

        fragments = new ArrayList<Fragment>();
        // One Bundle holding only sign is shared by both children, unlike the topic container,
        // which gives each child its own type.
        Bundle bundle = new Bundle();

        ModUser19ReceiveCommentFragment moduser19ReceiveCommentFragment = new ModUser19ReceiveCommentFragment();

        ModUser19ReceiveZanFragment moduser19ReceiveZanFragment = new ModUser19ReceiveZanFragment();

        bundle.putString("sign", sign);
        moduser19ReceiveCommentFragment.setArguments(bundle);
        moduser19ReceiveZanFragment.setArguments(bundle);


        fragments.add(moduser19ReceiveCommentFragment);
        fragments.add(moduser19ReceiveZanFragment);
        // The child fragment manager makes the pages children of this fragment.
        pagerView.setViews(fragments, getChildFragmentManager());
        mContentView.addView(pagerView);
    }

    /**
     * Picks which child receives the forwarded pause and resume; it starts at 0, the comment list.
     */
    private int index;

    @Override
    public void onPause() {
        super.onPause();
        // Skips the call when the list is null, empty or shorter than index, or the slot is null.
        if (fragments != null && fragments.size() > 0 && fragments.size() > index && fragments.get(index) != null) {
            fragments.get(index).onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Uses the same guards as onPause before passing on the resume.
        if (fragments != null && fragments.size() > 0 && fragments.size() > index && fragments.get(index) != null) {
            fragments.get(index).onResume();
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

}
