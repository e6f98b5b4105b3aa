/*
 * Bundles the root ConstraintLayout of a filter item with its icon, title and overlay views. The
 * constructor only stores the references it receives, and getRoot returns the root. No lookup
 * happens here, so the caller must supply views it has already found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemFilterBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final View overlayView;

    @NonNull
    public final TextView titleView;

    public ItemFilterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView, @NonNull TextView titleView, @NonNull View overlayView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.overlayView = overlayView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
