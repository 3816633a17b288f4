/*
 * Paints group bars with plain text over a vertical list. getItemOffsets leaves mGroupHeight of
 * space above each group's first item, and onDrawOver fills that space with a coloured bar and the
 * group name. The top child's bar is drawn pinned to the top edge. Group names come from
 * GroupListener on every pass. All settings live on one instance that the Builder changes in
 * place.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.sticky.listener.GroupListener;

/**
 * Group headers for a vertical list: the first item of each group (by GroupListener's name) gets
 * a bar above it with the group name, and the bar of the group at the top stays pinned there,
 * pushed up by the next group's bar.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {
    private GroupListener mGroupListener;
    private int mGroupHeight;
    private int mTextSideMargin;
    private boolean isAlignLeft = true;
    private final Paint mGroupPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private StickyDecoration(GroupListener groupListener) {
        mGroupListener = groupListener;
    }

    private String getGroupName(int position) {
        // With no listener, or for a child without an adapter position, there is no group and no
        // bar.
        if (mGroupListener == null || position < 0) {
            return null;
        }
        return mGroupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = getGroupName(position);
        if (name == null) {
            return false;
        }
        // A null name on the previous row also counts as a change, so position 0 and the first
        // named row after unnamed rows both start groups.
        return position == 0 || !TextUtils.equals(name, getGroupName(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInGroup(position)) {
            outRect.top = mGroupHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = getGroupName(position);
            if (name == null) {
                continue;
            }
            if (i == 0) {
                // the pinned bar: at the top, moved up when the last item of its group leaves
                int bottom = Math.max(mGroupHeight, child.getTop());
                // The next group is read by adapter position, not from the next child, and only
                // within the state's item count.
                String next = position + 1 < state.getItemCount() ? getGroupName(position + 1) : null;
                // With mGroupHeight 60 and the top child spanning -50 to 40 as the last row of its
                // group, bottom becomes 40. The bar then spans -20 to 40 and leaves the screen
                // together with the row.
                if (next != null && !TextUtils.equals(name, next) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
                drawGroup(c, name, left, right, bottom);
            } else if (isFirstInGroup(position)) {
                // Later children draw their bar in the gap that getItemOffsets left above them, so
                // the bar sits flush on the item. These bars are drawn after the pinned one and
                // cover it where they overlap.
                drawGroup(c, name, left, right, child.getTop());
            }
        }
    }

    private void drawGroup(Canvas c, String name, int left, int right, int bottom) {
        int top = bottom - mGroupHeight;
        c.drawRect(left, top, right, bottom, mGroupPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the text's font box in the bar. With height 60, fm.top -30 and fm.bottom 8, the
        // box is 38 tall with 11 left above and below it, and the baseline lands at bottom - 19.
        float baseline = bottom - (mGroupHeight - (fm.bottom - fm.top)) / 2 - fm.bottom;
        if (isAlignLeft) {
            c.drawText(name, left + mTextSideMargin, baseline, mTextPaint);
        } else {
            // For right alignment the text is measured, so that it ends mTextSideMargin from the
            // right edge.
            c.drawText(name, right - mTextSideMargin - mTextPaint.measureText(name), baseline, mTextPaint);
        }
    }

    public static class Builder {
        /**
         * All setters write into this one instance, and build returns it. Setters called after
         * build still change the live decoration, and repeated builds share the same object.
         */
        private final StickyDecoration mDecoration;

        private Builder(GroupListener groupListener) {
            mDecoration = new StickyDecoration(groupListener);
        }

        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupBackground(int background) {
            mDecoration.mGroupPaint.setColor(background);
            return this;
        }

        public Builder setGroupHeight(int groupHeight) {
            // Stays 0 when this is not called, which gives no offsets and zero-height bars.
            mDecoration.mGroupHeight = groupHeight;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            mDecoration.mTextPaint.setColor(color);
            return this;
        }

        public Builder setGroupTextSize(int textSize) {
            mDecoration.mTextPaint.setTextSize(textSize);
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            mDecoration.mTextSideMargin = margin;
            return this;
        }

        public Builder isAlignLeft(boolean alignLeft) {
            mDecoration.isAlignLeft = alignLeft;
            return this;
        }

        public StickyDecoration build() {
            return mDecoration;
        }
    }
}
