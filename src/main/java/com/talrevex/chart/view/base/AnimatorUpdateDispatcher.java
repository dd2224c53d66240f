package com.talrevex.chart.view.base;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Routes animator updates by kind. 0 and 1 need a ModelTrendView target. Any other kind does
 * nothing.
 */
public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final View target;

    public AnimatorUpdateDispatcher(int kind, View target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.kind) {
            case 0:
                ModelTrendView.onFlashingAnimatorUpdate((ModelTrendView) target, animator);
                break;
            case 1:
                ModelTrendView.onCircleAnimatorUpdate((ModelTrendView) target, animator);
                break;
            default:
                // The other kind scaled the scrubber of the player library's DefaultTimeBar
                // through its private fields; that branch is left out (README, "Left out").
                break;
        }
    }
}
