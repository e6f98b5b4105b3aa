/*
 * Bundles the views of one row layout as public final fields, so callers reach them without any
 * lookup. A caller builds it by passing each view to the constructor, and getRoot hands back the
 * outer RelativeLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActionRowBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout settingsButton;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView titleText;

    /**
     * Arguments are stored by position only. rootLayout and the next argument share the
     * RelativeLayout type, so passing them in swapped order still compiles.
     */
    public ActionRowBinding(@NonNull RelativeLayout rootLayout,
            @NonNull RelativeLayout contentLayout, @NonNull ImageView iconView,
            @NonNull LinearLayout buttonLayout, @NonNull TextView titleText,
            @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.settingsButton = contentLayout;
        this.iconView = iconView;
        this.buttonLayout = buttonLayout;
        this.descriptionText = titleText;
        this.titleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
