// Stand-in for XRefreshView (com.andview.refreshview), which Maven Central does not serve: only the members
// that the app calls.
package com.andview.refreshview.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Stand-in for XRefreshView's span lookup (com.andview.refreshview, not on Maven Central): one
 * span per item.
 */
public class XSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public int getSpanSize(int position) {
        // Footer included; XRefreshView gives its footer a full row.
        return 1;
    }
}
