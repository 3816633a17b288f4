/*
 * Draws the letters given through setIndexText in equal slices of its height and maps each touch's
 * y position to one of those slices. The index under the finger is kept in choose. When the finger
 * moves onto a new slice, the bar tells the listener, fills the text view and redraws with that
 * letter highlighted. Lifting or cancelling the touch clears the choice and hides the text view.
 */
package com.zenbefen.android.factory.util.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical bar of section letters beside the city list; touching or dragging over a letter
 * reports it to the listener and shows it in the given text view until the finger lifts.
 */
public class SideBar extends View {
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private List<String> letters = new ArrayList<String>();
    /**
     * Index of the letter under the finger, or -1 when none. onDraw uses it for the highlight, and
     * dispatchTouchEvent uses it to avoid repeating a callback for the same letter.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    /**
     * The letters shown, top to bottom.
     */
    public void setIndexText(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.size() == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division gives every letter the same slot, e.g. a height of 540 with 27 letters
        // gives 20 px each; any leftover pixels stay blank at the bottom.
        int singleHeight = height / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.WHITE);
            paint.setAntiAlias(true);
            // Text size is capped at 30 once a slot is taller than 40 px, otherwise it is three
            // quarters of the slot: a 20 px slot gives 15.
            paint.setTextSize(singleHeight > 40 ? 30 : singleHeight * 3 / 4f);
            float xPos = width / 2f - paint.measureText(letters.get(i)) / 2;
            // The baseline sits at the bottom of slot i, e.g. slot 2 of 20 px draws at y = 60.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
            // The reset clears colour, size and anti-aliasing, which is why all three are set
            // again at the top of each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.size() == 0) {
            // With no letters every touch is consumed and ignored, so index math never divides
            // into an empty list.
            return true;
        }
        int action = event.getAction();
        // Maps y to a slot, e.g. y = 300 on a 540 px bar with 27 letters gives (int)(15.0) = 15. A
        // drag above or below the bar gives an index outside the list, which the range check below
        // ignores.
        int c = (int) (event.getY() / getHeight() * letters.size());
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // Comparing with choose means a drag inside one slot fires the listener once, not on every
        // move event.
        if (choose != c && c >= 0 && c < letters.size()) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(c));
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letters.get(c));
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
