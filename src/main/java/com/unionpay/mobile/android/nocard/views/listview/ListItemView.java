/*
 * Builds one card row as a RelativeLayout. It holds a single-line title on the left and, when
 * either drawable is given, a right-aligned horizontal strip with an optional content image
 * followed by an optional clickable action icon. Card lists and group headers share it. setTitle
 * renders HTML, so BankCard's coloured error markup shows. setPosition and setActionListener touch
 * only the action icon and do nothing when the row has none.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.global.LayoutDimens;

final public class ListItemView extends RelativeLayout {

    private Context context = null;

    private TextView titleView = null;

    private ImageView actionIcon = null;
    
    public ListItemView(Context context, Drawable headerDrawable, 
            Drawable actionDrawable, Drawable contentDrawable) {
        super(context);

        this.context = context;

        if(null != headerDrawable) {
            this.setBackgroundDrawable(headerDrawable);
        }

        int padding = LayoutDimens.padding;
        this.setPadding(padding, padding, padding, padding);

        LinearLayout content = null;

        if((null != actionDrawable) || (null != contentDrawable)) {
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.setOrientation(LinearLayout.HORIZONTAL);
            // The strip needs an id so the title can be placed LEFT_OF it; its hashCode serves as
            // that id.
            content.setId(content.hashCode());

            if(null != contentDrawable) {
                ImageView imageView = new ImageView(context);
                imageView.setId(imageView.hashCode());
                imageView.setBackgroundDrawable(contentDrawable);
                content.addView(imageView);
            }

            if(null != actionDrawable) {
                // Kept in a field so setPosition and setActionListener can reach the icon later.
                actionIcon = new ImageView(this.context);
                actionIcon.setBackgroundDrawable(actionDrawable);
                int size = LayoutDimens.actionIconSize;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = LayoutDimens.smallMargin;
                content.addView(actionIcon, params);
            }

            // The strip is pinned to the right edge and vertically centred, with the standard
            // padding as its right margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutDimens.itemRowHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.rightMargin = LayoutDimens.padding;

            this.addView(content, params);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutDimens.itemRowHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        if(null != content) {
            // Keeps the title from running under the right strip; without a strip, the title can
            // use the full width.
            params.addRule(RelativeLayout.LEFT_OF, content.getId());
        }
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.rightMargin = params.leftMargin  = LayoutDimens.smallMargin;

        titleView = new TextView(context);
        titleView.setTextSize(20.0F);
        // Long text is cut in the middle on one line, so the start and the end of the text stay
        // visible.
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine();
        this.addView(titleView, params);
    }

    public void setPosition(int position) {
        if(null != actionIcon) {
            actionIcon.setTag(Integer.valueOf(position));
        }
    }

    public void setActionListener(OnClickListener listener) {
        if(null != actionIcon) {
            actionIcon.setOnClickListener(listener);
        }
    }
    
    public void setTitle(String title) {
        if(null != titleView) {
            // The text goes through Html.fromHtml, so markup is rendered and an empty string
            // clears the row.
            titleView.setText(Html.fromHtml(title));
        }
    }
}
