package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one style card; every field is final and set once in the constructor.
 */
public final class ItemStyleCardBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView badgeView;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    /**
     * Arguments run in a different order from the fields: subtitleView comes before
     * containerLayout, so callers must follow this signature.
     */
    public ItemStyleCardBinding(@NonNull RelativeLayout rootView, @NonNull TextView badgeView, @NonNull TextView subtitleView, @NonNull LinearLayout containerLayout, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.badgeView = badgeView;
        this.subtitleView = subtitleView;
        this.containerLayout = containerLayout;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
