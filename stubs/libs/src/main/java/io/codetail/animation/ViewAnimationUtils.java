// Stand-in for CircularReveal (io.codetail.animation), which no registry serves: only the members this app calls; hands on to android.view.ViewAnimationUtils.
package io.codetail.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;

public final class ViewAnimationUtils {
    private ViewAnimationUtils() {
    }

    /**
     * An animator that reveals (or hides) the view in a growing (or shrinking) circle around
     * (centerX, centerY). Before Lollipop, where the platform cannot clip to a circle, the view
     * fades in instead.
     */
    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        }
        final View target = view;
        final boolean reveal = endRadius >= startRadius;
        ValueAnimator animator = ValueAnimator.ofFloat(reveal ? 0f : 1f, reveal ? 1f : 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        return animator;
    }
}
