/*
 * Builds its whole view tree in init, which runs on every adapter change and on
 * notifyDataSetChanged: a HorizontalScrollView holding a frame with the indicator layer under the
 * title strip. After each layout it measures where the titles ended up, hands those bounds to the
 * indicator, then puts the indicator and the scroll position at currentIndex. Pager events update
 * currentIndex, each title's selection and enter/leave progress, the indicator and the scroll.
 * Padding, margin and adjust mode are read when init builds the titles, so set them before
 * setAdapter.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of page titles, made by the adapter, over an indicator line. In adjust mode the titles
 * share the width equally; otherwise they wrap their text and the row scrolls so that the selected
 * title stays at the scroll pivot (a fraction of the width). The pager's events come in through
 * onPageScrolled/onPageSelected/onPageScrollStateChanged (MagicIndicator passes them on).
 */
public class CommonNavigator extends FrameLayout {
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private boolean adjustMode;
    /**
     * 0.5 puts the selected title's centre in the middle of the row; 0 puts it at the left edge.
     */
    private float scrollPivotX = 0.5f;
    private int itemPaddingLeft;
    private int itemPaddingRight;
    private int itemMarginLeft;
    private int itemMarginRight;
    /**
     * Kept across rebuilds, so the selection survives a data change unless the adapter asks for a
     * reset or the index falls past the last title.
     */
    private int currentIndex;
    /**
     * Registered only on the current adapter, and any change rebuilds every view. isResetIndex is
     * read here while the adapter's notifyDataSetChanged(true) is still running, which is the only
     * time it is true.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (adapter != null && adapter.isResetIndex()) {
                currentIndex = 0;
            }
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Passing the same adapter again neither re-registers nor rebuilds.
        if (this.adapter == adapter) {
            return;
        }
        // The old adapter is unhooked so its later changes no longer rebuild this navigator.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Rebuilds even for a null adapter, which leaves an empty scroll view with no titles.
        init();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * true: the titles share the width equally and the row does not scroll.
     */
    public void setAdjustMode(boolean adjustMode) {
        // The views only take this on at the next init, but scrollToIndex reads it at once.
        this.adjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /**
     * Padding left and right of each title.
     */
    public void setTabItemPadding(int left, int right) {
        this.itemPaddingLeft = left;
        this.itemPaddingRight = right;
    }

    /**
     * Margin left and right of each title.
     */
    public void setTabItemMargin(int left, int right) {
        this.itemMarginLeft = left;
        this.itemMarginRight = right;
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return index >= 0 && index < titles.size() ? titles.get(index) : null;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Throws away all old views, titles and the indicator first, so everything shown always comes
     * from the current adapter.
     */
    private void init() {
        removeAllViews();
        titles.clear();
        indicator = null;
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        // In adjust mode the content is stretched to the scroll view's width, so the weighted
        // titles have the whole row to share.
        scrollView.setFillViewport(adjustMode);
        FrameLayout content = new FrameLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The indicator layer is added first, so it draws under the titles. The strip wraps its
        // titles unless adjust mode widens it below.
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        if (adjustMode) {
            // Both the content and the strip must fill the row for the weight-1 titles to split
            // the full width.
            content.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            titleContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // A title that is not a View cannot be added. It is also left out of titles, so
            // indices here count only the added titles and can fall short of getCount.
            if (!(title instanceof View)) {
                continue;
            }
            View view = (View) title;
            view.setPadding(itemPaddingLeft + view.getPaddingLeft(), view.getPaddingTop(), itemPaddingRight + view.getPaddingRight(), view.getPaddingBottom());
            // In adjust mode each title gets width 0 and weight 1, so four titles each take a
            // quarter. Otherwise a title is as wide as its content.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = itemMarginLeft;
            lp.rightMargin = itemMarginRight;
            titleContainer.addView(view, lp);
            titles.add(title);
        }
        // The indicator may be null. One that is not a View still gets bounds and events but is
        // never shown.
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // An index past the new title count falls back to the first title. With no titles it
        // becomes 0 and nothing is selected.
        if (currentIndex >= titles.size()) {
            currentIndex = 0;
        }
        // Every title gets its starting state here, so a rebuilt strip shows the kept selection
        // without waiting for a pager event.
        for (int i = 0; i < titles.size(); i++) {
            if (i == currentIndex) {
                titles.get(i).onSelected(i, titles.size());
            } else {
                titles.get(i).onDeselected(i, titles.size());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // This runs after every layout pass, so the indicator gets fresh bounds whenever titles
        // change size. The strip and the indicator layer both start at the frame's top-left, so
        // the bounds fit the indicator as they are.
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        List<Rect> positions = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            positions.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            // Puts the indicator on the current title with no offset, so a layout in the middle of
            // a swipe moves the line back onto the selected title.
            indicator.onPageScrolled(currentIndex, 0, 0);
        }
        // Jumps without animation, so the first layout already shows the selected title at the
        // pivot.
        scrollToIndex(currentIndex, false);
    }

    private void scrollToIndex(int index, boolean smooth) {
        // Adjust mode has nothing to scroll. An index out of range, including any index before
        // titles exist, is ignored.
        if (adjustMode || scrollView == null || index < 0 || index >= titleContainer.getChildCount()) {
            return;
        }
        View v = titleContainer.getChildAt(index);
        // Scrolls so the title's centre lands at the pivot. A title from 600 to 800 in a row 400
        // wide, with pivot 0.5, gives 700 - 200 = 500. HorizontalScrollView keeps the target
        // within its scroll range.
        int target = (int) (v.getLeft() + v.getWidth() / 2f - scrollView.getWidth() * scrollPivotX);
        if (smooth) {
            scrollView.smoothScrollTo(target, 0);
        } else {
            scrollView.scrollTo(target, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Only a partial swipe with a next title moves the pair's progress. Offset 0, or the last
        // title, changes no title. leftToRight is always passed as true here.
        if (position >= 0 && position < titles.size() && positionOffset > 0 && position + 1 < titles.size()) {
            titles.get(position).onLeave(position, titles.size(), positionOffset, true);
            titles.get(position + 1).onEnter(position + 1, titles.size(), positionOffset, true);
        }
    }

    public void onPageSelected(int position) {
        // The index is stored first, so the next layout or rebuild keeps this selection.
        currentIndex = position;
        for (int i = 0; i < titles.size(); i++) {
            if (i == position) {
                titles.get(i).onSelected(i, titles.size());
                // Each title also gets a full enter or leave of 1, which puts scaling titles at
                // their end state even when no scroll came before.
                titles.get(i).onEnter(i, titles.size(), 1f, true);
            } else {
                titles.get(i).onDeselected(i, titles.size());
                titles.get(i).onLeave(i, titles.size(), 1f, true);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        // Scrolls smoothly here, unlike the jump in onLayout.
        scrollToIndex(position, true);
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Rebuilds from the adapter. currentIndex is kept unless it no longer fits.
     */
    public void notifyDataSetChanged() {
        init();
    }
}
