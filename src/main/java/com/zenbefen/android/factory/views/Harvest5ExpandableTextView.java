/*
 * Keeps the full text from callers in mOriginText. After each layout that needs more than three
 * lines, it shows a cut copy ending in "..." and the coloured hint instead. mSettingText marks
 * that internal setText, so the cut copy never replaces mOriginText and onLayout skips cutting
 * while it runs. Changing the colour sets the stored text again, which lays out anew and re-cuts
 * with the new colour.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A title text of a harvest item that shows at most a few lines; longer text ends with "...全文"
 * drawn in the expand hint colour (the theme colour that the holder sets).
 */
public class Harvest5ExpandableTextView extends AppCompatTextView {
    private static final String EXPAND_HINT = "全文";
    private static final String ELLIPSIS = "...";
    private static final int COLLAPSED_LINES = 3;

    private int mToExpandHintColor = 0xFF2F8DDF;
    private CharSequence mOriginText;
    private boolean mSettingText;

    public Harvest5ExpandableTextView(Context context) {
        super(context);
    }

    public Harvest5ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Harvest5ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmToExpandHintColor(int color) {
        mToExpandHintColor = color;
        if (mOriginText != null) {
            setText(mOriginText);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only text from callers is remembered; the cut copy set by onLayout is not.
        if (!mSettingText) {
            mOriginText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        if (layout == null || mSettingText || TextUtils.isEmpty(mOriginText) || layout.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        // cut the text at the end of the last shown line, leaving room for the hint
        int end = layout.getLineEnd(COLLAPSED_LINES - 1) - (ELLIPSIS.length() + EXPAND_HINT.length());
        // Five characters (the three of "..." plus the two of "全文") come off the end of the third
        // line. If that line ends at character 60, the first 55 are kept and the new text is again
        // 60 characters long. Nothing is cut when the result would be empty or falls outside the
        // stored text.
        if (end <= 0 || end > mOriginText.length()) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(mOriginText.subSequence(0, end));
        builder.append(ELLIPSIS);
        int hintStart = builder.length();
        builder.append(EXPAND_HINT);
        builder.setSpan(new ForegroundColorSpan(mToExpandHintColor), hintStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSettingText = true;
        setText(builder);
        mSettingText = false;
    }
}
