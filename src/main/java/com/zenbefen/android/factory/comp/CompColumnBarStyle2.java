/*
 * Builds a tab-style column bar in which every tab is a centred single-line TextView and a
 * separate inflated cursor view marks the selected tab. The base class asks for views through the
 * cursor and item factories returned here, and calls initTagWidth to work out tab widths. When the
 * bar is shown, the action bar is hidden and the tab layout is made taller by Variable.BARHEIGHT,
 * with the same amount of top padding, so the tabs sit in the space the action bar used.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compcolumnbarstyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

public class CompColumnBarStyle2 extends CompColumnBarBaseView {
    protected LinearLayout.LayoutParams tagviewpar;

    public CompColumnBarStyle2(Context context) {
        super(context);
    }

    /**
     * The new instance holds the application context, not the passed one, so it does not keep an
     * Activity alive.
     */
    public static CompColumnBarStyle2 getInstance(Context context) {
        return new CompColumnBarStyle2(context.getApplicationContext());
    }


    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        return super.setIColumnBarCursor(iColumnBarCursor);
    }

    @Override
    public IColumnBarCursor getiColumnBarCursor() {
        // Each getCursorView call inflates a fresh view and overwrites the shared mCursorView and
        // mCursorLine fields.
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                mCursorView = LayoutInflater.from(mContext).inflate(R.layout.comp_columnbar_cursor, null);
                mCursorLine = mCursorView.findViewById(R.id.comp_columnbar_cursorline);
                mCursorView.setBackgroundColor(cursorBackground);
                mCursorLine.setBackgroundColor(cursorLineColor);
                // The cast assumes the cursor line's parent in comp_columnbar_cursor is a
                // RelativeLayout; any other parent throws ClassCastException.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
                lp.height = cursorLineHeight;
                mCursorLine.setLayoutParams(lp);
                // The bottom padding lifts the cursor line by columnBottomLineDistance above the
                // bar's bottom edge.
                mCursorView.setPadding(0, 0, 0, columnBottomLineDistance);
                return mCursorView;
            }
        };
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        return new IColumnBarItem() {
            @Override
            public View getItemView(int poisiton, TabData tabData) {
                TextView tagview = Util.getNewTextView(mContext);
                tagview.setText(tabData.getTitle());
                tagview.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                tagview.setPadding(tagPading, Util.toDip(2), tagPading, Util.toDip(2));
                tagview.setSingleLine();
                tagview.setGravity(Gravity.CENTER);
                tagview.setTextColor(getColumnTextColor());
                // itemWidth of zero or less, including WRAP_CONTENT set by initTagWidth, leaves
                // the tab sized to its text. tagviewpar is replaced on each call, so it holds the
                // params of the last item built.
                tagviewpar = new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                tagview.setLayoutParams(tagviewpar);
                return tagview;
            }
        };
    }

    @Override
    public CompColumnBarBase setColumnItemZoom(boolean columnItemZoom) {
        // The argument is ignored, so item zoom is always on for this style.
        return super.setColumnItemZoom(true);
    }

    @Override
    public void showColunmBar() {
        super.showColunmBar();
        actionBar.setHide_actionBar(true);
        setActionbarHeight();
        Util.setVisibility(actionBar, View.GONE);
    }

    public void setActionbarHeight() {
        if (tabLayout != null) {
            // The tab layout needs to be taller by BARHEIGHT because the top padding below takes
            // that much space; only totalHeight is left for the tabs.
            setColumnHeight(Variable.BARHEIGHT + totalHeight);
            tabLayout.setPadding(0, Variable.BARHEIGHT, 0, 0);
        }
    }

    public void setColumnHeight(int columnHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        if (params != null) {
            params.height = columnHeight;
            tabLayout.setLayoutParams(params);
        } else {
            // This branch converts columnHeight with Util.toDip, while the branch above stores it
            // unchanged.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(columnHeight));
            tabLayout.setLayoutParams(lp);
        }
    }

    @Override
    protected void initTagWidth() {
        // With four or fewer tags, equal widths are forced whatever columnAverage was.
        columnAverage = tagsList.size() > 4 ? columnAverage : true;
        if (columnAverage) {
            // itemCount is the smaller of maxCount and the tag count, and it is the divisor, so
            // there must be at least one tag and maxCount must be positive. For example, WIDTH
            // 1080, extraWidthPixels 0, three tags and maxCount 5 give 1080 / 3 = 360.
            int itemCount = maxCount < tagsList.size() ? maxCount : tagsList.size();
            // The padding term is always 0 here because this branch runs only when columnAverage
            // is true.
            itemWidth = (Variable.WIDTH - (int) extraWidthPixels) / itemCount - (columnAverage ? 0 : tagPading * 2);
            isHasFadeView = false;
        } else {
            itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }
}
