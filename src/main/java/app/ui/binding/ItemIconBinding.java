/*
 * Pairs a ConstraintLayout root with a single image view, stored in ivLoading from the iconView
 * argument. getRoot returns the root, and the constructor does no lookup or checking.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemIconBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivLoading;

    public ItemIconBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView) {
        this.root = rootView;
        this.ivLoading = iconView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
