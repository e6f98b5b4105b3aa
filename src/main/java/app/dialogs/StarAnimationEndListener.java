/*
 * Animator listener that adds nothing to AnimatorListenerAdapter's end handling. RateUsDialog
 * registers it on lottieView.
 */
package app.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class StarAnimationEndListener extends AnimatorListenerAdapter {

    public StarAnimationEndListener(RateUsDialog dialog) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
