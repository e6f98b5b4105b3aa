/*
 * Pairs a ConstraintLayout root with one image view for a thumbnail item. The constructor just
 * stores both, and getRoot returns the root for the caller to attach.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemThumbBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    public ItemThumbBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView) {
        this.rootLayout = rootView;
        this.iconView = iconView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
