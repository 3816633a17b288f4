/*
 * Shows a Pop anchored to a view in one of two ways: a static one-shot with text content, or a
 * Builder that supplies a custom view. The SHOW_ constants are the position values passed as
 * showWhere.
 */
package com.zenbefen.android.dialog;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.dialog.v2.Pop;

public class HGPop {
    public static final int SHOW_UP = 0;
    public static final int SHOW_LEFT = 1;
    public static final int SHOW_RIGHT = 2;
    public static final int SHOW_DOWN = 3;


    private Context context;
    private View anchorView;
    private View customView;
    /**
     * One of the SHOW_ constants; it is not validated, and 0, which is SHOW_UP, is used when never
     * set.
     */
    private int showWhere;


    public static class Builder {
        private HGPop hgPop = new HGPop();

        public Builder(Context context) {
            hgPop.context = context;
        }

        public Builder setAnchorView(View anchorView) {
            hgPop.anchorView = anchorView;
            return this;
        }

        public Builder setCustomView(View view) {
            hgPop.customView = view;
            return this;
        }

        public Builder setShowWhere(int showWhere) {
            hgPop.showWhere = showWhere;
            return this;
        }

        public HGPop build() {
            return hgPop;
        }
    }


    public static void showPop(Context context, String content, View anchorView, int showWhere) {
        Pop.build(context, anchorView, content, showWhere, 0).showPop();
    }

    public void showPop() {
        // Uses the Builder's fields as they are, with no check that anchorView or customView were
        // set.
        Pop.build(context, anchorView, showWhere, customView).showPop();
    }


}
