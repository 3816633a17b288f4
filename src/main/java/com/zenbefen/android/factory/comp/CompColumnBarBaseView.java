/*
 * Supplies the two pieces the base column bar asks for: one TextView per tab and a cursor view.
 * Both read font size, padding, colour and spacing settings inherited from CompColumnBarBase when
 * they are built, so those settings must be set before the bar creates its items.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

/**
 * The plain column bar view: text items and a line under the selected one; the styles change
 * them.
 */
public class CompColumnBarBaseView extends CompColumnBarBase {

    public CompColumnBarBaseView(Context context) {
        super(context);
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        return new IColumnBarItem() {
            @Override
            public View getItemView(int position, TabData tabData) {
                // Each call builds a new TextView, and position is never read, so every item gets
                // the same fixed itemWidth and fills the bar's height.
                TextView tv = new TextView(mContext);
                tv.setText(tabData.getTitle());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine();
                tv.setPadding(tagPading, 0, tagPading, 0);
                tv.setTextColor(getColumnTextColor());
                tv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                return tv;
            }
        };
    }

    @Override
    public IColumnBarCursor getiColumnBarCursor() {
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                RelativeLayout cursor = new RelativeLayout(mContext);
                cursor.setBackgroundColor(cursorBackground);
                // The line is stored in the inherited mCursorLine field, so each getCursorView
                // call replaces the reference the base class holds with the newest line.
                mCursorLine = new View(mContext);
                mCursorLine.setBackgroundColor(cursorLineColor);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, cursorLineHeight);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The line spans the cursor's full width at its bottom, raised by
                // columnBottomLineDistance.
                lp.bottomMargin = columnBottomLineDistance;
                cursor.addView(mCursorLine, lp);
                return cursor;
            }
        };
    }
}
