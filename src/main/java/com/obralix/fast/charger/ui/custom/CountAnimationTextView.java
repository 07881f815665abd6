package com.obralix.fast.charger.ui.custom;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that counts its number from one value to another.
 */
public class CountAnimationTextView extends AppCompatTextView {

    private final ValueAnimator animator = new ValueAnimator();

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
    }

    public CountAnimationTextView setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public CountAnimationTextView setAnimationDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /**
     * Counts from `from` to `to`, ending on `to`. A count still running is stopped first.
     */
    public void countAnimation(int from, int to) {
        animator.cancel();
        animator.setIntValues(from, to);
        animator.start();
    }
}
