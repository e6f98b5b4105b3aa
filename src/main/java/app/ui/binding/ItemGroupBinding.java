/*
 * Binds a group item. bind finds the icon, selection line and name views under a ConstraintLayout
 * root and wraps them, throwing with the resource name of the first missing view. The constructor
 * only stores references, so direct callers must pass views that already exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cherisher.beauty.camera.videocall.R;

public final class ItemGroupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final View selectedLineView;

    public ItemGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView, @NonNull View selectedLineView, @NonNull TextView nameView) {
        this.rootLayout = rootView;
        this.iconView = iconView;
        this.selectedLineView = selectedLineView;
        this.nameView = nameView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemGroupBinding bind(@NonNull View rootView) {
        // Looks up each child view; leaves the block with the id of the first missing one.
        int id;
        // The lookups run icon, selection line, then name. That order decides which id is reported
        // when several views are absent.
        missingId: {
            id = R.id.iv_group_icon;
            ImageView iconView = (ImageView) rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.selected_line;
            // The selection line is kept as a plain View, so any widget type under that id is
            // accepted without a cast.
            View selectedLineView = rootView.findViewById(id);
            if (selectedLineView == null) {
                break missingId;
            }

            id = R.id.tv_group_name;
            TextView nameView = (TextView) rootView.findViewById(id);
            if (nameView == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException when the root is some
            // other layout type.
            return new ItemGroupBinding((ConstraintLayout) rootView, iconView, selectedLineView, nameView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
