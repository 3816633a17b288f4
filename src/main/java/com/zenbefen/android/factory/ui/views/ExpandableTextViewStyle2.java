/*
 * A RelativeLayout that shows a block of text cut to a set number of lines, with a toggle label
 * laid over its bottom end. initWithAttrs builds both child TextViews from XML attributes. setText
 * hides the content, waits one second for layout, and shows the toggle only when the text runs
 * past the line limit. Clicking the toggle flips isExpand and runs a short Animation whose frames
 * set the max lines either to the full line count or back to defaultLine, and swap the label to
 * match.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbaseui.R;
import com.zenbefen.android.util.SizeUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class ExpandableTextViewStyle2 extends RelativeLayout {
    /**
     * Background of the toggle label, which sits over the content's last lines; the default 0
     * leaves it transparent.
     */
    private int expandTextBgColor = 0;
    private TextView contentView, expandView;
    private boolean isExpand;

    /**
     * Line spacing multiplier, passed to setLineSpacing with zero extra spacing on both child
     * views.
     */
    protected float lineSpace = 1.0f;
    private int defaultTextColor = 0xFF000000;
    /**
     * Fallback in pixels, because the size is read with getDimensionPixelSize and applied as
     * COMPLEX_UNIT_PX.
     */
    private int defaultTextSize = 12;
    /**
     * Collapsed line limit, read from the minLines attribute; a value below 1 makes setText show
     * all the text and no toggle.
     */
    private int defaultLine = 4;

    private String textStr = "";
    /**
     * textStr padded with tab characters; it replaces the displayed text only while the toggle is
     * visible.
     */
    private String expandTextStr = "";

    private int textColor;
    private float textSize;

    public ExpandableTextViewStyle2(Context context) {
        this(context, null);
    }

    public ExpandableTextViewStyle2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextViewStyle2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        initWithAttrs(context, attrs);
    }

    protected void initWithAttrs(Context context, AttributeSet attrs) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        expandTextBgColor = array.getColor(R.styleable.ExpandableTextView_tagBackgroundColor, expandTextBgColor);
        textColor = array.getColor(R.styleable.ExpandableTextView_textcolor, defaultTextColor);
        textSize = array.getDimensionPixelSize(R.styleable.ExpandableTextView_textsize, defaultTextSize);
        lineSpace = array.getFloat(R.styleable.ExpandableTextView_lineSpacingMultiplier, lineSpace);
        defaultLine = array.getInt(R.styleable.ExpandableTextView_minLines, defaultLine);
        textStr = array.getString(R.styleable.ExpandableTextView_expandtext);
        array.recycle();

        if (TextUtils.isEmpty(textStr)) {
            textStr = "";
        }
        expandTextStr = textStr + "\t\t";

        contentView = new TextView(getContext());

        contentView.setTextColor(textColor);
        contentView.setText(textStr);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setLineSpacing(0, lineSpace);
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        expandView = new TextView(getContext());
        expandView.setPadding(SizeUtils.dp2px(16), SizeUtils.dp2px(4), 0, 0);
        expandView.setTextColor(textColor);
        expandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        expandView.setLineSpacing(0, lineSpace);
        expandView.setBackgroundColor(expandTextBgColor);

        // The toggle is pinned to the bottom and end of the layout and added after contentView, so
        // it is drawn on top of the content text.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_END);
        addView(expandView, params);

        expandView.setText("展开");
        expandView.setVisibility(GONE);
        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                isExpand = !isExpand;
                contentView.clearAnimation();
                // The Animation only delivers frames over 350 ms; each frame applies the same line
                // limit and label, so the change shows from the first frame rather than growing
                // gradually.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        if (isExpand) {
                            // Using the current line count as the limit lets every line of the
                            // text show.
                            int lineCount = contentView.getLineCount();
                            contentView.setMaxLines(lineCount);
                            expandView.setText("收起");
                        } else {
                            contentView.setMaxLines(defaultLine);
                            expandView.setText("展开");
                        }

                    }
                };
                animation.setDuration(350);
                contentView.startAnimation(animation);
            }
        });

    }

    /**
     * This only stores the limit; it takes effect on the next setText call or toggle click.
     */
    public void setExpandLines(int lines) {
        this.defaultLine = lines;
    }

    public void setExpandViewTextColor(int color) {
        expandView.setTextColor(color);
    }

    /**
     * Example: defaultLine 4 and text that lays out to 6 lines gives, after the delay, a 4-line
     * limit, a visible toggle and the padded text; text of 3 lines gets no limit and no toggle.
     */
    public void setText(String text) {
        textStr = text;
        expandTextStr = textStr + "\t\t\t\t\t\t";
        if (defaultLine < 1) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setText(textStr);
            expandView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
            return;
        }

        contentView.setMaxLines(defaultLine);
        contentView.setText(textStr);
        // INVISIBLE rather than GONE keeps the view in layout, so its line count is known by the
        // time the posted check runs.
        contentView.setVisibility(INVISIBLE);

        // 等待布局完成后再根据行数决定是否显示展开按钮
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentView.getLineCount() > defaultLine) {
                    contentView.setMaxLines(defaultLine);
                    expandView.setVisibility(VISIBLE);
                    contentView.setText(expandTextStr);
                } else {
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    expandView.setVisibility(GONE);
                }
                contentView.setVisibility(VISIBLE);


            }
        }, 1000);


    }
}
