package app.core.main.support;

import android.view.animation.DecelerateInterpolator;

/**
 * Eases the banner step in and out. It replaces LinearSmoothScroller's DecelerateInterpolator field,
 * so it must be one.
 */
public class BannerScrollInterpolator extends DecelerateInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0) + 0.5f;
    }
}
