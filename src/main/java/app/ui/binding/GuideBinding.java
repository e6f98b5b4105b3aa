/*
 * Holds four views of a guide item: a ConstraintLayout root, an image and two texts. It has no
 * inflate or bind of its own, so whoever builds it finds and supplies every view, and the @NonNull
 * marks rest on that caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class GuideBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView titleText;

    public GuideBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageView,
            @NonNull TextView contentText, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The root layout given to the constructor is the view this binding reports as its root.
        return rootLayout;
    }

}
