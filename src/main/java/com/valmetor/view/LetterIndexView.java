/*
 * Draws 27 index entries in equal rows down the view and maps the height of a touch to one of
 * them. Touches report to the callback when the finger goes down and up, and which entry is under
 * it. currentLetter, set either by touches or from outside through setCurrentLetter, chooses which
 * entry is drawn highlighted.
 */
package com.valmetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of index letters (A-Z, #). Touching or sliding over it reports the letter under the
 * finger (once per change) and the finger going down/up; setCurrentLetter highlights a letter.
 */
public class LetterIndexView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterIndexCallback callback;
    /**
     * Starts on the first entry, so that entry is highlighted before any touch or setCurrentLetter
     * call.
     */
    private String currentLetter = LETTERS[0];

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCallback(LetterIndexCallback callback) {
        this.callback = callback;
    }

    public void setCurrentLetter(String letter) {
        // Redraws only on a real change, so repeated calls with the same entry do nothing.
        if (!letter.equals(currentLetter)) {
            currentLetter = letter;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each entry gets an equal share of the height. At 540 px the rows are 20 px tall and the
        // A baseline sits at 15 px, three quarters of the way down its row.
        float rowHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The current entry is drawn in orange and the others in grey.
            paint.setColor(LETTERS[i].equals(currentLetter) ? 0xffff7a1a : 0xff666666);
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * i + rowHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales the touch height to a row: at 540 px, y = 100 gives 100 / 540 * 27 = 5, which is
        // F. The next line clamps touches above or below the view to the first or last entry.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (callback != null) {
                    callback.onFingerDown(true);
                    // A down always reports its entry, even when it matches the current one.
                    callback.onLetterChanged(letter);
                }
                setCurrentLetter(letter);
                // Returning true for the down is what lets the view receive the following moves
                // and the up.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move that stays within the same row reports nothing.
                if (!letter.equals(currentLetter)) {
                    setCurrentLetter(letter);
                    if (callback != null) {
                        callback.onLetterChanged(letter);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.onFingerDown(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface LetterIndexCallback {
        void onFingerDown(boolean isFingerDown);

        void onLetterChanged(String letter);
    }
}
