/*
 * Builds a fixed-height title bar entirely in code. A full-width centre layout holds the title,
 * with a row of item views on each side, and a divider and a progress line sit on the bar's bottom
 * edge. Left views and menus share one path, addItem, which tags each view with its integer id and
 * keeps one view per id. It also sizes the view to the bar when asked and routes its clicks to the
 * single OnMenuClickListener. The back view is simply the left item with id -2, so replacing,
 * removing or re-adding it uses the same id lookups.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * The title bar of a screen: left views (the back view has id -2), a title in the centre, menu
 * views on the right, a divider line under it and a thin progress line along its bottom edge.
 * A click on a left view or a menu is handed to the OnMenuClickListener with the view's id.
 */
public class BaseActionBar extends RelativeLayout {

    /** The id of the back view on the left. */
    public static final int BACK_ID = -2;

    /** Hears clicks on the left views and the menus. */
    public interface OnMenuClickListener {
        void onMenuClick(int id, View view);
    }

    protected Context mContext;
    protected int actionBarHeight;
    protected LinearLayout leftLayout;
    protected RelativeLayout centerLayout;
    protected LinearLayout rightLayout;
    protected TextView titleView;
    protected View divider;
    protected ProgressBar progressBar;
    protected ImageView backView;
    protected OnMenuClickListener menuClickListener;

    public BaseActionBar(Context context) {
        this(context, null);
    }

    public BaseActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // 45 dp in pixels: 135 at density 3, and 124 at density 2.75 (123.75 rounded). The rows,
        // the divider and the progress line are all placed from this value, so it must be set
        // before init runs.
        actionBarHeight = dp(45);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);

        // The centre is added first and spans the whole width, so the title is centred on the full
        // bar, not between the side rows. The left and right rows are added after it, so they draw
        // on top and take the touches where they overlap it.
        centerLayout = new RelativeLayout(mContext);
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, actionBarHeight);
        addView(centerLayout, centerParams);
        titleView = new TextView(mContext);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        centerLayout.addView(titleView, titleParams);

        leftLayout = new LinearLayout(mContext);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, actionBarHeight);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);

        rightLayout = new LinearLayout(mContext);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, actionBarHeight);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);

        divider = new View(mContext);
        divider.setBackgroundColor(0xffdddddd);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // A top margin of height minus one puts the 1 px line on the last pixel row of the 45 dp
        // band.
        dividerParams.topMargin = actionBarHeight - 1;
        addView(divider, dividerParams);

        progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(2));
        // The 2 dp progress line uses the same trick, and at density 3 the margin is 135 - 6 =
        // 129. Because it is added after the divider, it draws over the divider while visible.
        progressParams.topMargin = actionBarHeight - dp(2);
        addView(progressBar, progressParams);

        backView = new ImageView(mContext);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        // The back view goes through the normal left-item path. It has no layout params yet, so it
        // becomes a square of the bar's height, and it shows no image until setBackView.
        addLeftView(BACK_ID, backView);
    }

    private int dp(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel instead of
        // truncating them.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnMenuClickListener(OnMenuClickListener l) {
        this.menuClickListener = l;
    }

    /** The bar's height as laid out: the bar itself and the status bar room above it (top padding). */
    public int getActionBarHeight() {
        // With a 135 px band and 60 px of top padding this returns 195.
        return actionBarHeight + getPaddingTop();
    }

    // ---------------------------------------------------------------- title

    public void setTitle(String title) {
        titleView.setText(title);
        Util.setVisibility(titleView, View.VISIBLE);
    }

    /** Sets the title, cutting it to 10 characters followed by "..." when it is longer. */
    public void setTitleWithLength(String title) {
        // A 12-character title "abcdefghijkl" becomes "abcdefghij...". Titles of 10 characters or
        // fewer, and null, pass through unchanged.
        if (title != null && title.length() > 10) {
            title = title.substring(0, 10) + "...";
        }
        setTitle(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** The view in the centre: the title text, or the view that setTitleView put there. */
    public View getTitleView() {
        // Before setTitleView, the first child is the title text itself. An empty centre falls
        // back to the title text view even though it is detached then.
        if (centerLayout.getChildCount() > 0) {
            return centerLayout.getChildAt(0);
        }
        return titleView;
    }

    /** Puts the view in the centre in place of the title text. */
    public void setTitleView(View view) {
        // The title text is removed along with everything else, and null leaves the centre empty;
        // setTitle alone does not put the text back.
        centerLayout.removeAllViews();
        if (view == null) {
            return;
        }
        // A view can have only one parent, and addView throws if it still has one, so the view is
        // detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // RelativeLayout params set by the caller are kept. Any other kind, or none, is replaced
        // by wrap-content params centred in the bar.
        if (view.getLayoutParams() instanceof LayoutParams) {
            centerLayout.addView(view);
            return;
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        centerLayout.addView(view, params);
    }

    /** Empties the centre: no title text and no title view. */
    public void removeTitleViews() {
        centerLayout.removeAllViews();
    }

    public View getCenterLayout() {
        return centerLayout;
    }

    public View getRightLayout() {
        return rightLayout;
    }

    // ---------------------------------------------------------------- left views

    public View getBackView() {
        return backView;
    }

    /** Shows the drawable as the back view, putting the back view back on the left if it was removed. */
    public void setBackView(int resId) {
        backView.setImageResource(resId);
        // The back view is re-added only when it is detached, for example after setBackView(View).
        // It then replaces the custom back view at that view's place in the row; otherwise its
        // position and size stay as they were.
        if (backView.getParent() == null) {
            addLeftView(BACK_ID, backView);
        }
    }

    /**
     * Shows the drawable as the back view; with fitSize it gets the bar's height as its square,
     * otherwise it keeps the drawable's own size (a logo, say).
     */
    public void setBackView(int resId, boolean fitSize) {
        backView.setImageResource(resId);
        if (backView.getParent() != null) {
            ((ViewGroup) backView.getParent()).removeView(backView);
        }
        // Clearing the params makes addItem build new ones. fitSize true gives a square of the
        // bar's height, and false gives wrap-content both ways, so the drawable keeps its own
        // size.
        backView.setLayoutParams(null);
        addLeftView(BACK_ID, backView, fitSize);
    }

    /**
     * Puts the view (a "cancel" text, say) in the back view's place; a tap on it reaches
     * onMenuClick(-2, view) like the back view.
     */
    public void setBackView(View view) {
        removeLeftView(BACK_ID);
        // Removing the old view first makes the new one go to the end of the left row rather than
        // taking the old index. A view without params is fitted to the bar's height.
        addLeftView(BACK_ID, view, view.getLayoutParams() == null);
    }

    /** Adds the view on the left under the id, sized to the bar unless it has layout params of its own. */
    public View addLeftView(int id, View view) {
        // A null view yields fitSize false, and addItem then returns without adding anything; the
        // null is returned.
        return addLeftView(id, view, view != null && view.getLayoutParams() == null);
    }

    /**
     * Adds the view on the left under the id; with fitSize the view gets the bar's height and a
     * width of its own, otherwise it keeps its own layout params. A click on it reaches
     * onMenuClick(id, view).
     */
    public View addLeftView(int id, View view, boolean fitSize) {
        addItem(leftLayout, id, view, fitSize);
        return view;
    }

    public void removeLeftView(int id) {
        removeItem(leftLayout, id);
    }

    public void removeAllLeftView() {
        leftLayout.removeAllViews();
    }

    // ---------------------------------------------------------------- menus

    /** Adds an image menu showing the drawable. */
    public View addMenu(int id, int resId) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(resId);
        return addMenu(id, imageView, true);
    }

    /** Adds the view on the right under the id, sized to the bar unless it has layout params of its own. */
    public View addMenu(int id, View view) {
        return addMenu(id, view, view != null && view.getLayoutParams() == null);
    }

    /**
     * Adds the view on the right under the id; with fitSize the view gets the bar's height and a
     * width of its own, otherwise it keeps its own layout params. A click on it reaches
     * onMenuClick(id, view).
     */
    public View addMenu(int id, View view, boolean fitSize) {
        addItem(rightLayout, id, view, fitSize);
        return view;
    }

    public void removeMenu(int id) {
        removeItem(rightLayout, id);
    }

    public void removeAllMenu() {
        rightLayout.removeAllViews();
    }

    private void addItem(LinearLayout layout, final int id, final View view, boolean fitSize) {
        if (view == null) {
            return;
        }
        // One view per id: a second view for the same id takes the place of the first.
        View old = findItem(layout, id);
        // An index of -1 means append. Otherwise the replacement goes where the old view was, so a
        // menu re-added under its id keeps its place.
        int index = -1;
        if (old != null) {
            index = layout.indexOfChild(old);
            layout.removeView(old);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The id is stored as a keyed tag so findItem can find the view again. Each row is
        // searched on its own, so the same id can exist once on each side.
        view.setTag(com.zenbefen.android.app4x.R.id.actionbar_item_id_base, id);
        // This replaces any click listener the view already had. The id is captured here, but
        // menuClickListener is read at click time, so the listener may be set before or after
        // items are added.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(id, v);
                }
            }
        });
        if (fitSize || view.getLayoutParams() == null) {
            // With fitSize, an ImageView gets a square of the bar's height (135 by 135 px at
            // density 3), and other views keep a wrapped width at the bar's height. A view with no
            // params and no fitSize wraps both ways; a view with its own params and no fitSize
            // keeps them.
            int width = (fitSize && view instanceof ImageView) ? actionBarHeight : LinearLayout.LayoutParams.WRAP_CONTENT;
            int height = fitSize ? actionBarHeight : LinearLayout.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(params);
        }
        if (index >= 0) {
            layout.addView(view, index);
        } else {
            layout.addView(view);
        }
    }

    private View findItem(LinearLayout layout, int id) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            Object tag = child.getTag(com.zenbefen.android.app4x.R.id.actionbar_item_id_base);
            // Returns the first child tagged with the id. Children added without addItem carry no
            // tag and are skipped.
            if (tag instanceof Integer && (Integer) tag == id) {
                return child;
            }
        }
        return null;
    }

    private void removeItem(LinearLayout layout, int id) {
        View view = findItem(layout, id);
        if (view != null) {
            layout.removeView(view);
        }
    }

    // ---------------------------------------------------------------- divider and progress

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setDividerVisible(boolean visible) {
        Util.setVisibility(divider, visible ? View.VISIBLE : View.GONE);
    }

    public void hideDivider() {
        setDividerVisible(false);
    }

    /** Shows the progress line at percent (0 to 100). */
    public void setProgress(int percent) {
        // The line is made visible before the value is set; ProgressBar clamps values outside 0 to
        // 100 into that range.
        progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(percent);
    }

    public void hideProgress() {
        hideProgress(true);
    }

    /** Hides the progress line; with reset its value goes back to 0, otherwise it stays. */
    public void hideProgress(boolean reset) {
        if (reset) {
            progressBar.setProgress(0);
        }
        progressBar.setVisibility(GONE);
    }

    // ---------------------------------------------------------------- hiding

    /** Hides the bar for good (GONE), for screens and containers that show none. */
    public void setHide_actionBar(boolean hide_actionBar) {
        // false changes nothing: this method never shows the bar again.
        if (hide_actionBar) {
            setVisibility(GONE);
        }
    }
}
