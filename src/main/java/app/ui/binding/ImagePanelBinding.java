/*
 * Keeps a ConstraintLayout panel and its ImageView as public final fields. The root is stored in
 * the field named root, and getRoot returns it unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImagePanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView imageView;

    public ImagePanelBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageView) {
        this.root = rootLayout;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
