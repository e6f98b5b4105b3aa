/*
 * An animator listener that hides the given toast view once its animation ends.
 */
package app.camera.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.prilaren.whatsappbeautycam.widget.RepeatToastView;

public class ToastAnimatorEndListener extends AnimatorListenerAdapter {

    public final RepeatToastView toastView;

    public ToastAnimatorEndListener(RepeatToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The adapter's own end handling runs before RepeatToastView.hideFrom is called.
        super.onAnimationEnd(animation);
        RepeatToastView.hideFrom(toastView);
    }
}
