/*
 * Holds the icon and the label of a small item as public final fields, each set once by the
 * constructor. getRoot returns the RelativeLayout passed as the first argument, typed as a plain
 * View as the ViewBinding contract requires.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IconLabelBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelText;

    public IconLabelBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView iconView,
            @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
