package com.talrevex.chart.view.base;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Routes animator updates by kind. 0 and 1 need a ModelTrendView target. Any other kind needs a
 * DefaultTimeBar, or the cast throws.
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
                DefaultTimeBar bar = (DefaultTimeBar) target;
                bar.R_2 = (Float) animator.getAnimatedValue();
                bar.invalidate(bar.b);
                break;
        }
    }
}
