/*
 * Cleans up the curtain view's animator when an animation ends, then notifies an optional end
 * callback.
 */
package app.camera.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.core.util.Consumer;

import com.prilaren.whatsappbeautycam.widget.CameraCurtainView;

public class CurtainAnimatorListener extends AnimatorListenerAdapter {
    public final CameraCurtainView curtainView;
    public final Consumer endCallback;

    public CurtainAnimatorListener(CameraCurtainView curtainView, Consumer endCallback) {
        this.curtainView = curtainView;
        this.endCallback = endCallback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // All update and lifecycle listeners, this one included, are removed first so that a
        // reused animator fires no stale callbacks; the callback is then given null.
        this.curtainView.animator.removeAllUpdateListeners();
        this.curtainView.animator.removeAllListeners();
        Consumer consumer = this.endCallback;
        if (consumer != null) {
            consumer.accept(null);
        }
    }
}
