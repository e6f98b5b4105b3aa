/*
 * Groups a LinearLayout row with its two images and its text label as public final fields filled
 * in by the constructor. getRoot returns the row itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IconTextRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView labelText;

    /**
     * leftIcon and rightIcon have the same type, so passing them in swapped order compiles, and
     * the mix-up only shows on screen.
     */
    public IconTextRowBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon, @NonNull TextView labelText) {
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
