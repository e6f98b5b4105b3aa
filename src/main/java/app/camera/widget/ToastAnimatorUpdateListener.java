/*
 * A per-frame animator listener bound to a toast view.
 */
package app.camera.widget;

import android.animation.ValueAnimator;

import com.prilaren.whatsappbeautycam.widget.RepeatToastView;

public class ToastAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final RepeatToastView toastView;

    public ToastAnimatorUpdateListener(RepeatToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
