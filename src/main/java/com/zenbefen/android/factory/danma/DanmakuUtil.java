/*
 * Each addDanmaku call records the text, builds a single-line TextView, places it in the next of
 * five rows, and runs a six-second translationX animation that removes the view when it ends. The
 * row counter and the text list belong to the instance, so all lines over one player share them.
 * getCurrentPosition counts from construction.
 */
package com.zenbefen.android.factory.danma;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bullet comments (danmaku) over a player: addDanmaku floats a line of text from the right
 * edge to the left and removes it when it has passed. Lines go to rows from the top in turn.
 */
public class DanmakuUtil {
    private static final int ROWS = 5;
    private static final long DURATION = 6000;

    private final ViewGroup container;
    private final long startTime = SystemClock.elapsedRealtime();
    private final List<String> shown = new ArrayList<>();
    private int nextRow;

    public DanmakuUtil(ViewGroup container) {
        this.container = container;
    }

    /**
     * @param text      the comment
     * @param priority  1 for the user's own comment, shown at once
     * @param padding   padding around the text in px
     * @param isLive    whether the comment came in live
     * @param border    whether the user's own comment gets a border
     * @param time      the player position the comment belongs to
     * @param textSize  text size in sp
     * @param textColor text colour
     */
    public void addDanmaku(String text, int priority, int padding, boolean isLive, boolean border, long time, int textSize, int textColor) {
        // Null or empty text, or a null container, returns before the text is recorded or the row
        // advances.
        if (text == null || text.length() == 0 || container == null) {
            return;
        }
        shown.add(text);
        final TextView view = new TextView(container.getContext());
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        view.setSingleLine(true);
        view.setPadding(padding, padding, padding, padding);
        if (border) {
            GradientDrawable drawable = new GradientDrawable();
            // The border is a 2 px outline in the text colour, with no fill colour set.
            drawable.setStroke(2, textColor);
            view.setBackground(drawable);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Row height is the text size plus 8 sp, in px, plus the padding above and below. Text of
        // 16 sp at scaledDensity 2 with padding 10 gives (16 + 8) × 2 + 20 = 68 px, so row 3
        // starts 204 px down.
        float lineHeight = (textSize + 8) * container.getResources().getDisplayMetrics().scaledDensity + padding * 2;
        lp.topMargin = (int) (lineHeight * nextRow);
        // After row 4 the counter wraps to 0, so the sixth line shares the first line's row.
        nextRow = (nextRow + 1) % ROWS;
        container.addView(view, lp);
        // The width is read when the line is added, so the line starts one container width to the
        // right of its place and ends one width to the left of it.
        float width = container.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", width, -width);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(view);
            }
        });
        animator.start();
    }

    /**
     * The time the danmaku layer has been showing, in ms.
     */
    public long getCurrentPosition() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the
        // value grows steadily from construction and has no link to the player.
        return SystemClock.elapsedRealtime() - startTime;
    }

    /**
     * The texts added so far, oldest first.
     */
    public List<String> getShownTexts() {
        return shown;
    }
}
