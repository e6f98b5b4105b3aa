/*
 * Typed references to the camera guide's views: a RelativeLayout root, two ConstraintLayout step
 * containers, and for each step an arrow, a rectangle image and two texts. All fields are final
 * and set only by the constructor.
 */
package app.beauty.camera.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CameraGuideBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout clStep1;

    @NonNull
    public final ConstraintLayout clStep2;

    @NonNull
    public final ImageView ivStep1Arrow;

    @NonNull
    public final ImageView ivStep2Arrow;

    @NonNull
    public final ImageView step1Rect;

    @NonNull
    public final ImageView step2Rect;

    @NonNull
    public final TextView tvStep1;

    @NonNull
    public final TextView tvStep1Next;

    @NonNull
    public final TextView tvStep2;

    @NonNull
    public final TextView tvStep2Btn;

    /**
     * Only stores the given views; the caller must have found them in the inflated layout and pass
     * them in this order.
     */
    public CameraGuideBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout clStep1,
            @NonNull ConstraintLayout clStep2, @NonNull ImageView ivStep1Arrow,
            @NonNull ImageView ivStep2Arrow, @NonNull ImageView step1Rect,
            @NonNull ImageView step2Rect, @NonNull TextView tvStep1, @NonNull TextView tvStep1Next,
            @NonNull TextView tvStep2, @NonNull TextView tvStep2Btn) {
        this.rootView = rootView;
        this.clStep1 = clStep1;
        this.clStep2 = clStep2;
        this.ivStep1Arrow = ivStep1Arrow;
        this.ivStep2Arrow = ivStep2Arrow;
        this.step1Rect = step1Rect;
        this.step2Rect = step2Rect;
        this.tvStep1 = tvStep1;
        this.tvStep1Next = tvStep1Next;
        this.tvStep2 = tvStep2;
        this.tvStep2Btn = tvStep2Btn;
    }

    /**
     * rootView is typed as RelativeLayout but goes out through the View return type that
     * ViewBinding requires.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
