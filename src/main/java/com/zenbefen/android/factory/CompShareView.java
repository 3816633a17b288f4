/*
 * Builds a horizontal row of tappable entries, each a vertical column with an icon looked up by
 * the entry's platform sign and its name beneath it. Both setData overloads store the entries, the
 * icon map and the bundle. Every setData or setIconSize call rebuilds all children from scratch,
 * so the size setters can come before or after the data. A tap goes to the share call back first,
 * then to the function listener, then to the entry's own send with the stored bundle.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.utils.share.IShare;

import java.util.ArrayList;
import java.util.Map;

/**
 * One row of the share panel: an icon and a name for each entry (share platforms, or the
 * functions such as copy link and collection). Tapping an entry tells the call back and sends
 * the panel's bundle with that entry.
 */
public class CompShareView extends LinearLayout {

    /**
     * Told which entry was tapped, before it sends.
     */
    public interface IShareCallBack {
        void next(IShare shareItem);
    }

    /**
     * Keyed by each entry's getPlatSign(); a missing key or a null map leaves that icon empty.
     */
    private Map<String, Integer> iconResMap;
    private ArrayList<IShare> shares;
    private Bundle bundle;
    /**
     * Only the platform overload of setData sets this; the function overload keeps whatever an
     * earlier call left.
     */
    private boolean isFullVideo;
    private IShareCallBack iShareCallBack;
    private IShareCallBack funcListener;

    /**
     * Zero or less falls back to wrap content when the row is built.
     */
    private int itemWidth = LayoutParams.WRAP_CONTENT;
    /**
     * Stays 0 until a setIconSize call; build treats 0 as wrap content for both sides of the
     * square icon.
     */
    private int iconWidth;
    /**
     * Interpreted as sp in build.
     */
    private int fontSize = 12;
    private int fontTextColor = Color.parseColor("#333333");
    /**
     * Used as the left and right padding and, halved, as the gap between icon and name. For
     * example, 20 gives 20 px sides and a 10 px gap; integer division makes 15 give a 7 px gap.
     */
    private int itemPadding;
    private int itemTopPadding;

    public CompShareView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CompShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The share platforms; on a full screen video the names are white.
     */
    public void setData(Activity activity, Map<String, Integer> iconResMap, ArrayList<IShare> shares, Bundle bundle, boolean isFullVideo) {
        this.iconResMap = iconResMap;
        this.shares = shares;
        this.bundle = bundle;
        this.isFullVideo = isFullVideo;
        build();
    }

    /**
     * The function entries.
     */
    public void setData(Map<String, Integer> iconResMap, Bundle bundle, ArrayList<IShare> funcs) {
        this.iconResMap = iconResMap;
        this.shares = funcs;
        this.bundle = bundle;
        build();
    }

    public void setIconSize(int itemWidth, int iconWidth, int fontSize, int fontTextColor, int itemPadding, int itemTopPadding) {
        this.itemWidth = itemWidth;
        this.iconWidth = iconWidth;
        this.fontSize = fontSize;
        this.fontTextColor = fontTextColor;
        this.itemPadding = itemPadding;
        this.itemTopPadding = itemTopPadding;
        build();
    }

    /**
     * Leaves item width, text colour and top padding as they were.
     */
    public void setIconSize(int iconWidth, int fontSize, int itemPadding) {
        this.iconWidth = iconWidth;
        this.fontSize = fontSize;
        this.itemPadding = itemPadding;
        build();
    }

    /**
     * Both listeners are read at tap time, so setting them after build still takes effect.
     */
    public void setiShareCallBack(IShareCallBack iShareCallBack) {
        this.iShareCallBack = iShareCallBack;
    }

    public void setFuncListener(IShareCallBack funcListener) {
        this.funcListener = funcListener;
    }

    private void build() {
        // Clears the earlier children so repeated rebuilds don't stack a second set of entries.
        removeAllViews();
        if (shares == null) {
            return;
        }
        for (final IShare share : shares) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(itemPadding, itemTopPadding, itemPadding, itemTopPadding);

            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Integer res = iconResMap == null ? null : iconResMap.get(share.getPlatSign());
            if (res != null) {
                icon.setImageResource(res);
            }
            // Width and height get the same value, so the icon box is always square.
            int size = iconWidth > 0 ? iconWidth : LayoutParams.WRAP_CONTENT;
            item.addView(icon, new LayoutParams(size, size));

            TextView name = new TextView(getContext());
            name.setText(share.getName());
            name.setGravity(Gravity.CENTER);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // A full screen video overrides any colour given to setIconSize.
            name.setTextColor(isFullVideo ? Color.WHITE : fontTextColor);
            LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = itemPadding / 2;
            item.addView(name, nameParams);

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both listeners are told before send, and neither can stop the send.
                    if (iShareCallBack != null) {
                        iShareCallBack.next(share);
                    }
                    if (funcListener != null) {
                        funcListener.next(share);
                    }
                    share.send(bundle);
                }
            });
            // The item width is applied per entry, so all entries share one width when it is set.
            addView(item, new LayoutParams(itemWidth > 0 ? itemWidth : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
