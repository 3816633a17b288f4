/*
 * Builds coloured spans, inline images and coloured tag labels for community texts. Both public
 * addDrawable overloads end in one private builder that places an ImageSpan over a single
 * character, adding a space when the position is at or past the end. setIdentification puts labels
 * made by appendTag ahead of the post text and sets the result on the view.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.compbase.R;

/**
 * Styled texts for the community lists and details.
 */
public class SpannableStringUtil {

    /** Colours of the post tags: top, hot, essence, video. */
    private static final int TAG_TOP_COLOR = 0xFFE53935;
    private static final int TAG_HOT_COLOR = 0xFFFB8C00;
    private static final int TAG_ESSENCE_COLOR = 0xFF43A047;
    private static final int TAG_VIDEO_COLOR = 0xFF1E88E5;

    /**
     * The text with the characters from start to end in the colour.
     */
    public static SpannableString addColor(Context context, String text, int start, int end, int color) {
        SpannableString spannable = new SpannableString(text);
        // start and end must lie within the text, with start not after end, or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The text with the drawable (bounds already set) at the position: it takes the place of the
     * character there, or is added after the text when the position is its length.
     */
    public static SpannableString addDrawable(Context context, String text, int position, Drawable drawable) {
        return addDrawable(text, position, drawable, ImageSpan.ALIGN_BOTTOM);
    }

    /**
     * As addDrawable(context, text, position, drawable) with a drawable resource at its own size
     * and the ImageSpan alignment (0 bottom, 1 baseline, 2 center).
     */
    public static SpannableString addDrawable(Context context, String text, int position, int resId, int verticalAlignment) {
        // When getDrawable returns null, the text comes back without an image.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic
            // size; with empty bounds nothing would be drawn.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return addDrawable(text, position, drawable, verticalAlignment);
    }

    private static SpannableString addDrawable(String text, int position, Drawable drawable, int verticalAlignment) {
        String content = text == null ? "" : text;
        // Clamping lets a caller put the image after the text: for "abc" with position 3 or 5, the
        // content becomes "abc " and the image covers index 3 to 4. A negative position is not
        // clamped and makes setSpan throw.
        if (position >= content.length()) {
            position = content.length();
            content = content + " ";
        }
        SpannableString spannable = new SpannableString(content);
        // The space is added even without a drawable, so in that case the result is one character
        // longer than the text.
        if (drawable != null) {
            spannable.setSpan(new ImageSpan(drawable, verticalAlignment), position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Shows the content after tags for a post that is on top, hot, essence or has a video, in
     * that order. With isHtml the content is read as HTML.
     */
    public static void setIdentification(Context context, TextView textView, String content, boolean isHtml, boolean hasVideo,
                                         boolean isEssence, boolean isHot, boolean isTop) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each flag appends one label. With only isTop and hasVideo set, the text reads: top
        // label, space, video label, space, then the content.
        if (isTop) {
            appendTag(builder, context.getString(R.string.utils_tag_top), TAG_TOP_COLOR);
        }
        if (isHot) {
            appendTag(builder, context.getString(R.string.utils_tag_hot), TAG_HOT_COLOR);
        }
        if (isEssence) {
            appendTag(builder, context.getString(R.string.utils_tag_essence), TAG_ESSENCE_COLOR);
        }
        if (hasVideo) {
            appendTag(builder, context.getString(R.string.utils_tag_video), TAG_VIDEO_COLOR);
        }
        if (content != null) {
            // fromHtml returns styled text, so HTML styling such as bold stays in the builder
            // after the tags; a null content leaves only the tags.
            builder.append(isHtml ? android.text.Html.fromHtml(content) : content);
        }
        textView.setText(builder);
    }

    private static void appendTag(SpannableStringBuilder builder, String tag, int color) {
        // The spans run from the old length to the new one, so they cover just this label; the
        // space appended afterwards stays unstyled and separates the labels.
        int start = builder.length();
        builder.append(tag);
        builder.setSpan(new BackgroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
    }

    /**
     * The grey "no title" text for items without a title.
     */
    public static SpannableString showNoTheme(Context context) {
        String text = context.getString(R.string.utils_no_theme);
        // Spanning 0 to the length colours the whole text.
        return addColor(context, text, 0, text.length(), 0xFF999999);
    }
}
