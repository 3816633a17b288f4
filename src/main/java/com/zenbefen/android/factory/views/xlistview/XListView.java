package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zenbefen.android.factory.views.ListViewLayout;

/**
 * A list that can offer pull-to-refresh and load-more; the search history uses it as a plain list
 * with both turned off.
 */
public class XListView extends ListView {

    /** The load-more footer (set by the layout that adds it). */
    public XListViewFooter mFooterView;

    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private int headerHeight;
    private int footerHeight;

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Heights in pixels of the refresh header and the load-more footer.
     */
    public void init(int headerHeight, int footerHeight) {
        this.headerHeight = headerHeight;
        this.footerHeight = footerHeight;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    /**
     * Ends a refresh or load-more in progress: the list layout that holds it hides its refresh
     * tip and resets its footer.
     */
    public void stopRefresh() {
        if (getParent() instanceof ListViewLayout) {
            ((ListViewLayout) getParent()).stopRefresh();
        }
    }
}
