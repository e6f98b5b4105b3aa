/*
 * Holds a ConstraintLayout list item's image, title label and one plain View as public final
 * fields. getRoot returns the ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ListItemBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View usingDot;

    /**
     * Fields take the arguments by position, so the last argument, named divider here, ends up in
     * the usingDot field.
     */
    public ListItemBinding2(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageView,
            @NonNull TextView titleText, @NonNull View divider) {
        this.rootView = rootLayout;
        this.imageView = imageView;
        this.titleText = titleText;
        this.usingDot = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
