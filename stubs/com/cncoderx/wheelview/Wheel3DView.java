// Stand-in for com.cncoderx:wheelview's Wheel3DView (not served by the registries here): a
// vertical picker wheel that draws the current entry with its neighbours and scrolls by dragging.
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Wheel3DView extends View {
    /** Entries drawn above and below the current one. */
    private static final int NEIGHBOURS = 2;

    private final List<CharSequence> entries = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private int currentIndex;
    private float scrolled;

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrolled = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging up moves to later entries, one per item height dragged.
                scrolled += distanceY;
                int steps = (int) (scrolled / itemHeight());
                if (steps != 0) {
                    scrolled -= steps * itemHeight();
                    setCurrentIndex(currentIndex + steps);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling moves on by one entry per item height of speed per tenth of a second.
                setCurrentIndex(currentIndex - Math.round(velocityY / 10 / itemHeight()));
                return true;
            }
        });
    }

    public void setEntries(List<? extends CharSequence> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        setCurrentIndex(currentIndex);
    }

    /** Clamped to the entries. */
    public void setCurrentIndex(int index) {
        currentIndex = Math.max(0, Math.min(index, entries.size() - 1));
        invalidate();
    }

    public CharSequence getCurrentItem() {
        return entries.get(currentIndex);
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (NEIGHBOURS * 2 + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Neighbours shrink and fade with their distance from the centre, like a turning drum.
        for (int offset = -NEIGHBOURS; offset <= NEIGHBOURS; offset++) {
            int index = currentIndex + offset;
            if (index < 0 || index >= entries.size()) {
                continue;
            }
            float scale = 1f - 0.2f * Math.abs(offset);
            paint.setColor(offset == 0 ? Color.WHITE : Color.LTGRAY);
            paint.setAlpha(Math.round(255 * scale));
            canvas.save();
            canvas.translate(centerX, centerY + offset * itemHeight());
            canvas.scale(1f, scale);
            CharSequence text = entries.get(index);
            canvas.drawText(text, 0, text.length(), 0, -(paint.ascent() + paint.descent()) / 2, paint);
            canvas.restore();
        }
    }
}
