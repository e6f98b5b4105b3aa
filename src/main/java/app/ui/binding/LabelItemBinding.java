/*
 * Binds a ConstraintLayout item that holds a divider and a text label. The divider is typed only
 * as View, so only View methods are available on it without a cast. getRoot returns the
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LabelItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView labelText;

    public LabelItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull View divider,
            @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
