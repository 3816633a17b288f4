/*
 * A GridView that draws thin grid lines over its cells after the children are drawn. Each of the
 * first four children gets a line under it, and each cell that is not last in its row gets a line
 * at its right edge. The column count is inferred from the view's width and the first child's
 * width.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GiftGridView extends GridView {
    public GiftGridView(Context context) {
        super(context);
    }

    public GiftGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Lines are drawn after super.dispatchDraw so they sit on top of the cells.
        super.dispatchDraw(canvas);
        View localView = getChildAt(0);
        // 没有子项或子项尚未测量时不画分隔线
        if (localView == null || localView.getWidth() == 0) {
            return;
        }
        // Integer division: for example, a 1080-pixel grid with 270-pixel cells gives 4 columns.
        int columnNumber = getWidth() / localView.getWidth();
        int childCount = getChildCount();
        // A new stroke paint, 3 pixels wide, is made on each draw.
        Paint localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setStrokeWidth(3);
        localPaint.setColor(Color.parseColor("#22ffffff"));
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            // Only children 0 to 3 get a bottom line, which is the first row when there are four
            // columns.
            if (i < 4) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                        cellView.getRight(), cellView.getBottom(), localPaint);
            }
            // Cells whose 1-based index is a multiple of columnNumber end a row and get no
            // right-hand line; with 4 columns these are children 3 and 7.
            if ((i + 1) % columnNumber != 0) {
                canvas.drawLine(cellView.getRight(), cellView.getTop(),
                        cellView.getRight(), cellView.getBottom(), localPaint);
            }
        }

    }


}
