/*
 * Keeps the RelativeLayout root of a header item together with an icon and its badge, price,
 * subtitle and title text views. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHeaderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView badgeView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView priceView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    /**
     * The parameters run badge, price, icon, subtitle, title, which differs from the field
     * declaration order. Callers passing views by position must follow this list.
     */
    public ItemHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView badgeView, @NonNull TextView priceView, @NonNull ImageView iconView, @NonNull TextView subtitleView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.badgeView = badgeView;
        this.priceView = priceView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
