// Stand-in for the view-animation builder library com.view.animation.core (not served by the
// registries here): the same chain, built on Android's ObjectAnimator and AnimatorSet.
package com.view.animation.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains steps of view animations. Each step animates its views' properties; a step added with
 * {@link #andAnimate} runs together with the step before it, one added with {@link #thenAnimate}
 * runs after it.
 */
public class AnimatorBuilder {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnStopListener {
        void onStop();
    }

    private static class Step {
        final View[] views;
        final boolean afterPrevious;
        final List<String> properties = new ArrayList<>();
        final List<float[]> values = new ArrayList<>();
        long duration = -1;
        int repeatCount;
        int repeatMode = ObjectAnimator.RESTART;

        Step(View[] views, boolean afterPrevious) {
            this.views = views;
            this.afterPrevious = afterPrevious;
        }
    }

    private final List<Step> steps = new ArrayList<>();
    private OnStartListener startListener;
    private OnStopListener stopListener;
    private AnimatorSet animatorSet;

    private AnimatorBuilder(View... views) {
        steps.add(new Step(views, false));
    }

    public static AnimatorBuilder animate(View... views) {
        return new AnimatorBuilder(views);
    }

    private Step current() {
        return steps.get(steps.size() - 1);
    }

    private AnimatorBuilder property(String name, float... values) {
        current().properties.add(name);
        current().values.add(values);
        return this;
    }

    public AnimatorBuilder alpha(float... values) {
        return property("alpha", values);
    }

    public AnimatorBuilder rotation(float from, float to) {
        return property("rotation", from, to);
    }

    public AnimatorBuilder fadeIn() {
        return alpha(0.0f, 1.0f);
    }

    public AnimatorBuilder duration(long duration) {
        current().duration = duration;
        return this;
    }

    public AnimatorBuilder repeatCount(int repeatCount) {
        current().repeatCount = repeatCount;
        return this;
    }

    public AnimatorBuilder repeatMode(int repeatMode) {
        current().repeatMode = repeatMode;
        return this;
    }

    public AnimatorBuilder andAnimate(View... views) {
        steps.add(new Step(views, false));
        return this;
    }

    public AnimatorBuilder thenAnimate(View... views) {
        steps.add(new Step(views, true));
        return this;
    }

    public AnimatorBuilder onStart(OnStartListener listener) {
        startListener = listener;
        return this;
    }

    /** Called when the run ends, and also when it is cancelled. */
    public AnimatorBuilder onStop(OnStopListener listener) {
        stopListener = listener;
        return this;
    }

    public AnimatorBuilder start() {
        animatorSet = new AnimatorSet();
        Animator previous = null;
        for (Step step : steps) {
            List<Animator> animators = new ArrayList<>();
            for (View view : step.views) {
                for (int i = 0; i < step.properties.size(); i++) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, step.properties.get(i), step.values.get(i));
                    if (step.duration >= 0) {
                        animator.setDuration(step.duration);
                    }
                    animator.setRepeatCount(step.repeatCount);
                    animator.setRepeatMode(step.repeatMode);
                    animators.add(animator);
                }
            }
            AnimatorSet stepSet = new AnimatorSet();
            stepSet.playTogether(animators);
            if (previous == null) {
                animatorSet.play(stepSet);
            } else if (step.afterPrevious) {
                animatorSet.play(stepSet).after(previous);
            } else {
                animatorSet.play(stepSet).with(previous);
            }
            previous = stepSet;
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            // AnimatorSet.cancel() also ends the set, so this covers cancelling too.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animatorSet.start();
        return this;
    }

    public void cancel() {
        animatorSet.cancel();
    }
}
