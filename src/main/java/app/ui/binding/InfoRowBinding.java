/*
 * Exposes the views of an information row as public final fields set once by the constructor. The
 * row is a RelativeLayout with title and subtitle labels, an icon, a LinearLayout and a value
 * label, and getRoot returns the RelativeLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InfoRowBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView valueText;

    /**
     * Three of the arguments are TextViews, so their order must match the parameter list exactly.
     * A mix-up still compiles and only shows up as text in the wrong place.
     */
    public InfoRowBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull ImageView iconView,
            @NonNull LinearLayout contentLayout, @NonNull TextView valueText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
