/*
 * Keeps direct references to the six views of a detail row. They are handed in through the
 * constructor and exposed as public final fields, and getRoot returns the outer RelativeLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView actionText;

    public DetailItemBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull LinearLayout contentLayout,
            @NonNull TextView valueText, @NonNull TextView actionText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.valueText = valueText;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
