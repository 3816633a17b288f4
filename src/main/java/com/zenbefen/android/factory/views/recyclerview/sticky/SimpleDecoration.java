/*
 * Draws a group header above the first row of each group and pins the header of the topmost
 * visible group to the top edge. getItemOffsets makes room above rows that start a group, and
 * onDrawOver paints over the children. It uses the listener's group names to find where groups
 * begin and end, and the listener's group view, measured and laid out to the header size, as the
 * header content. The Builder gathers the height and background before the decoration is created,
 * and the listener is asked on every layout and draw pass.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;

/**
 * Group headers for a RecyclerView: the first row of each group (a row whose group name differs
 * from the row before) gets a header of groupHeight above it, drawn from the listener's group
 * view on the group background; the header of the group at the top sticks there until the next
 * group's header pushes it up.
 */
public class SimpleDecoration extends RecyclerView.ItemDecoration {
    private final PowerGroupListener listener;
    private final int groupHeight;
    private final Paint backgroundPaint = new Paint();

    private SimpleDecoration(PowerGroupListener listener, int groupHeight, int groupBackground) {
        this.listener = listener;
        this.groupHeight = groupHeight;
        backgroundPaint.setColor(groupBackground);
    }

    private String groupName(int position) {
        // Negative positions, such as RecyclerView.NO_POSITION for a row being removed, have no
        // group.
        return position < 0 ? null : listener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = groupName(position);
        // Rows with no group name never start a group and get no header space.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Position 0 starts a group whenever it has a name; any other row starts one when its name
        // differs from the row above.
        return position == 0 || !TextUtils.equals(name, groupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Name of the last header drawn, so only the first visible row of each group draws one.
        String drawn = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = groupName(position);
            if (TextUtils.isEmpty(name) || TextUtils.equals(name, drawn)) {
                continue;
            }
            drawn = name;
            // The header's bottom follows the row's top but never goes above groupHeight, so a row
            // scrolled under the top edge keeps its header pinned there.
            int bottom = Math.max(groupHeight, child.getTop());
            // The next row of another group pushes this header up.
            if (i + 1 < parent.getChildCount()) {
                View next = parent.getChildAt(i + 1);
                int nextPosition = parent.getChildAdapterPosition(next);
                if (!TextUtils.equals(name, groupName(nextPosition)) && next.getTop() - groupHeight < bottom && isFirstInGroup(nextPosition)) {
                    // With groupHeight 60, a row from -40 to 30, and the next group's row at top
                    // 70, bottom goes from 60 to 70-60=10 and then back up to min(30,60)=30. The
                    // header slides up with the row, its bottom edge kept at the row's bottom.
                    bottom = Math.min(bottom, next.getTop() - groupHeight);
                    bottom = Math.max(bottom, child.getBottom() > 0 ? Math.min(child.getBottom(), groupHeight) : 0);
                }
            }
            // Below the top row, only rows that start a group draw a header, while the top row
            // always draws its group's header.
            if (i != 0 && !isFirstInGroup(position)) {
                continue;
            }
            int top = bottom - groupHeight;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            View groupView = listener.getGroupView(position);
            if (groupView != null) {
                // The group view is sized to the header strip on every draw, because no parent
                // lays it out.
                groupView.setLayoutParams(new ViewGroup.LayoutParams(right - left, groupHeight));
                groupView.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
                groupView.layout(0, 0, right - left, groupHeight);
                c.save();
                // The view was laid out at 0,0, so the canvas is moved to the header's place
                // before drawing and restored afterwards.
                c.translate(left, top);
                groupView.draw(c);
                c.restore();
            }
        }
    }

    public static class Builder {
        private final PowerGroupListener listener;
        /**
         * These defaults are used when the setters are not called.
         */
        private int groupHeight = 60;
        private int groupBackground = 0xFFF6F6F6;

        private Builder(PowerGroupListener listener) {
            this.listener = listener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setGroupBackground(int groupBackground) {
            this.groupBackground = groupBackground;
            return this;
        }

        /**
         * Each build creates a new decoration from the current values.
         */
        public SimpleDecoration build() {
            return new SimpleDecoration(listener, groupHeight, groupBackground);
        }
    }
}
