/*
 * When an animation finishes, hides the given animation view and shows the dialog's lottieView in
 * its place. RateUsDialog attaches it to the intro star animation, so the interactive star view
 * takes over when the intro ends.
 */
package app.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class LottieEndVisibilityListener extends AnimatorListenerAdapter {
    public LottieEndVisibilityListener(final RateUsDialog dialog, LottieAnimationView lotView) {
        this.dialog = dialog;
        this.animationView = lotView;
    }

    public final RateUsDialog dialog;
    public final LottieAnimationView animationView;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (dialog.lottieView != null) {
            animationView.setVisibility(View.INVISIBLE);
            dialog.lottieView.setVisibility(View.VISIBLE);
        }
    }
}
