/*
 * Lays out a RelativeLayout holding tabLayout, which stacks a HorizontalScrollView with no scroll
 * bar over a one-pixel grey divider at the bottom. Inside the scroll view, a RelativeLayout
 * carries the horizontal tagsLayout row and, behind it, the cursor view. A subclass supplies the
 * item and cursor factories. The caller sets the tags and then calls showColunmBar, which rebuilds
 * the row and hands selection to setCurrentIndex. Clicks, rebuilds and pager updates all go
 * through setCurrentIndex, the one place that marks items selected, sizes and moves the cursor,
 * and scrolls the row.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The plain column bar (without the tab layout): a scrolling row of column items, made by the
 * IColumnBarItem, over a cursor, made by the IColumnBarCursor, that moves under the selected one.
 * A tap on an item selects it and tells the OnPageSelectListener. Its look comes from the
 * module's attrs/CompColumnBar settings.
 */
public abstract class CompColumnBarBase extends RelativeLayout {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected BaseActionBar actionBar;
    protected RelativeLayout tabLayout;
    protected HorizontalScrollView scrollView;
    protected LinearLayout tagsLayout;
    protected View mCursorView;
    protected View mCursorLine;
    protected View driverView;
    /**
     * Set by setTagsList; showColunmBar makes one item view per entry, in the same order, into
     * itemViews, so an index means the same column in both lists.
     */
    protected List<TabData> tagsList = new ArrayList<>();
    protected List<View> itemViews = new ArrayList<>();
    protected IColumnBarCursor iColumnBarCursor;
    protected OnPageSelectListener pageSelectListener;
    /**
     * Index of the selected item; showColunmBar resets it to 0 when it is past the end of the
     * rebuilt row.
     */
    protected int position;
    protected int totalHeight;
    /**
     * WRAP_CONTENT until initTagWidth computes an even share; it only sizes item views that come
     * without LinearLayout parameters.
     */
    protected int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    protected int tagPading;
    /**
     * The most items that share the width in averaged mode; with more tags the items keep that
     * share and the row scrolls.
     */
    protected int maxCount = 5;
    protected float extraWidthPixels;
    protected boolean columnAverage;
    protected boolean columnItemZoom;
    protected boolean isHasFadeView;
    protected int columnFontSize;
    protected int columnBackground;
    protected int columnTextColor;
    protected int columnSelectedTextColor;
    protected int cursorBackground;
    protected int cursorLineColor;
    protected int cursorLineHeight;
    protected int columnBottomLineDistance;

    public CompColumnBarBase(Context context) {
        super(context);
        this.mContext = context;
        tabLayout = new RelativeLayout(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        RelativeLayout content = new RelativeLayout(context);
        tagsLayout = new LinearLayout(context);
        tagsLayout.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(tagsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabLayout.addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        driverView = new View(context);
        driverView.setBackgroundColor(0xffe0e0e0);
        LayoutParams driverParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        driverParams.addRule(ALIGN_PARENT_BOTTOM);
        tabLayout.addView(driverView, driverParams);
        // module_data is still null on this first read, and setModuleData reads the settings again
        // once a map is given; totalHeight must be set here because the next line uses it for
        // tabLayout's height.
        readSettings();
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight));
    }

    private void readSettings() {
        String bar = "attrs/CompColumnBar/";
        totalHeight = Util.toDip(ConfigureUtils.getMultiNum(module_data, bar + "columnHeight", 40));
        columnFontSize = ConfigureUtils.getMultiNum(module_data, bar + "columnFontSize", 15);
        columnBackground = ConfigureUtils.getMultiColor(module_data, bar + "columnBackgroundColor", "#ffffff");
        columnTextColor = ConfigureUtils.getMultiColor(module_data, bar + "columnTextColor", "#666666");
        // The default is the main colour without its alpha byte, as six hex digits: a MAIN_COLOR
        // of 0xFF3399CC gives "#3399CC".
        columnSelectedTextColor = ConfigureUtils.getMultiColor(module_data, bar + "columnSelectedTextColor", String.format("#%06X", 0xFFFFFF & Variable.MAIN_COLOR));
        cursorBackground = ConfigureUtils.getMultiColor(module_data, bar + "cursorBackground", "#00000000");
        cursorLineColor = ConfigureUtils.getMultiColor(module_data, bar + "cursorLineColor", String.format("#%06X", 0xFFFFFF & Variable.MAIN_COLOR));
        cursorLineHeight = Util.toDip(ConfigureUtils.getMultiNum(module_data, bar + "cursorLineHeight", 2));
        columnBottomLineDistance = Util.toDip(ConfigureUtils.getMultiNum(module_data, bar + "columnBottomLineDistance", 0));
        tagPading = Util.toDip(ConfigureUtils.getMultiNum(module_data, bar + "columnItemSpace", 10));
        // Only the bar's own background is painted here; the item text colours are read later,
        // through getColumnTextColor.
        setBackgroundColor(columnBackground);
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        readSettings();
        // tabLayout already has parameters from the constructor's addView, so only their height is
        // changed to the reread totalHeight.
        ViewGroup.LayoutParams tabParams = tabLayout.getLayoutParams();
        tabParams.height = totalHeight;
        tabLayout.setLayoutParams(tabParams);
    }

    public void setActionBar(BaseActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * The view of a column item of the style.
     */
    public abstract IColumnBarItem getiColumnBarItem();

    /**
     * The cursor of the style (a given one wins, see setIColumnBarCursor).
     */
    public abstract IColumnBarCursor getiColumnBarCursor();

    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        this.iColumnBarCursor = iColumnBarCursor;
        // When tags are already shown, the row is rebuilt at once so the new cursor replaces the
        // old one; otherwise the next showColunmBar picks it up.
        if (!tagsList.isEmpty()) {
            showColunmBar();
        }
        return this;
    }

    /**
     * Whether the selected item is drawn larger.
     */
    public CompColumnBarBase setColumnItemZoom(boolean columnItemZoom) {
        this.columnItemZoom = columnItemZoom;
        return this;
    }

    public void setColumnAverage(boolean columnAverage) {
        this.columnAverage = columnAverage;
    }

    public void setExtraWidthPixels(float extraWidthPixels) {
        this.extraWidthPixels = extraWidthPixels;
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    /**
     * Shows or hides the line under the bar.
     */
    public void showDriver(boolean show) {
        Util.setVisibility(driverView, show ? VISIBLE : GONE);
    }

    public CompColumnBarBase setTagsList(List<TabData> tagsList) {
        // A null list becomes an empty one; the given list is kept by reference, and nothing is
        // redrawn until showColunmBar runs.
        this.tagsList = tagsList == null ? new ArrayList<TabData>() : tagsList;
        return this;
    }

    /**
     * The items' widths: equal parts of the width when averaged, else their text.
     */
    protected void initTagWidth() {
        if (columnAverage && !tagsList.isEmpty()) {
            // Example: Variable.WIDTH 1080, extraWidthPixels 0 and 8 tags give count 5 and items
            // 216 wide, so five fit on screen and three scroll in; with 3 tags each item is 360
            // wide.
            int count = Math.min(maxCount, tagsList.size());
            itemWidth = (int) ((Variable.WIDTH - extraWidthPixels) / count);
        } else {
            // Without averaging, or with no tags to divide the width by, each item sizes to its
            // content.
            itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * The text colours of the items: selected and not.
     */
    public ColorStateList getColumnTextColor() {
        // The selected state is listed first because a ColorStateList uses the first matching
        // state set; the empty set matches every state, so it must stay last as the fallback.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{columnSelectedTextColor, columnTextColor});
    }

    /**
     * Makes the items and the cursor and selects the current item.
     */
    public void showColunmBar() {
        initTagWidth();
        // Clearing the old views and itemViews first keeps itemViews aligned index for index with
        // tagsList after a rebuild.
        tagsLayout.removeAllViews();
        itemViews.clear();
        IColumnBarItem item = getiColumnBarItem();
        for (int i = 0; i < tagsList.size(); i++) {
            final int index = i;
            View view = item.getItemView(i, tagsList.get(i));
            // A click selects its own item and then tells the listener; the index is captured per
            // item, so the listener gets the tapped column's position.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentIndex(index);
                    if (pageSelectListener != null) {
                        pageSelectListener.onPageSelect(index);
                    }
                }
            });
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // An item view that already carries LinearLayout parameters keeps them; itemWidth
            // applies only to items without such parameters.
            if (!(lp instanceof LinearLayout.LayoutParams)) {
                lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            tagsLayout.addView(view, lp);
            itemViews.add(view);
        }
        // The previous cursor is detached first, because a view that still has a parent cannot be
        // added to another ViewGroup.
        if (mCursorView != null && mCursorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCursorView.getParent()).removeView(mCursorView);
        }
        // A cursor set through setIColumnBarCursor wins over the style's own; a null cursor or a
        // null view leaves the bar without one.
        IColumnBarCursor cursor = iColumnBarCursor != null ? iColumnBarCursor : getiColumnBarCursor();
        mCursorView = cursor == null ? null : cursor.getCursorView();
        if (mCursorView != null) {
            ((ViewGroup) tagsLayout.getParent()).addView(mCursorView, 0, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The old selection is kept when the new list is long enough; with an empty list, position
        // becomes 0 and setCurrentIndex returns before it touches the cursor.
        if (position >= itemViews.size()) {
            position = 0;
        }
        setCurrentIndex(position);
    }

    /**
     * The pager moved to the page: the bar follows (animate: the items scroll smoothly).
     */
    public void updatePosition(int index, boolean animate) {
        // Goes only through setCurrentIndex, so the page-select listener is not called back for a
        // move that came from the pager.
        setCurrentIndex(index);
    }

    /**
     * The height the bar takes over the pages.
     */
    public int totalHeightOfBar() {
        return totalHeight;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Selects the item: its text takes the selected colour and the cursor moves under it.
     */
    public void setCurrentIndex(final int index) {
        position = index;
        // Every item is updated, so an out-of-range index leaves none selected; the selected state
        // switches an item's text to the selected colour from getColumnTextColor.
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            v.setSelected(i == index);
            if (columnItemZoom) {
                // With zoom on, the selected item is scaled by 1.1 and every other item is put
                // back to 1.
                float scale = i == index ? 1.1f : 1f;
                v.setScaleX(scale);
                v.setScaleY(scale);
            }
        }
        if (index < 0 || index >= itemViews.size()) {
            return;
        }
        final View target = itemViews.get(index);
        // Posted so that width and left are read after layout; on a freshly built row they would
        // still be 0.
        target.post(new Runnable() {
            @Override
            public void run() {
                if (mCursorView != null) {
                    LayoutParams lp = (LayoutParams) mCursorView.getLayoutParams();
                    lp.width = target.getWidth();
                    // The cursor sits in the same RelativeLayout as tagsLayout, which starts at
                    // its left edge, so the item's left within the row is also the cursor's left
                    // margin.
                    lp.leftMargin = target.getLeft();
                    mCursorView.setLayoutParams(lp);
                }
                // Scrolls so the item sits about a third of the way in from the left edge: a left
                // of 900 in a 1080-wide view scrolls to 540, and the first items clamp to 0.
                scrollView.smoothScrollTo(Math.max(0, target.getLeft() - scrollView.getWidth() / 3), 0);
            }
        });
    }

    /**
     * Makes the cursor under the selected item.
     */
    public interface IColumnBarCursor {
        /**
         * May return null, in which case showColunmBar shows no cursor.
         */
        View getCursorView();
    }

    /**
     * Makes the view of a column item.
     */
    public interface IColumnBarItem {
        /**
         * Called once per tag with its index; a returned view that has LinearLayout parameters
         * keeps its own size.
         */
        View getItemView(int position, TabData tabData);
    }
}
