/*
 * Binds a ConstraintLayout item made of a divider, held as a plain View, and a text label. The
 * constructor sets all three fields once, and getRoot returns the ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView labelText;

    public TextItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull View divider,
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
