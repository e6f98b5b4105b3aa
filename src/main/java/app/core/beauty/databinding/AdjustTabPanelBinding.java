/*
 * Holds the views of an adjustment tab panel: five tabs named beauty, cosmetic, filter, shape and
 * style, each with a LinearLayout and a TextView, plus the root view. Only the constructor and
 * getRoot are here, so the caller looks the views up and passes them in.
 */
package app.core.beauty.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdjustTabPanelBinding implements ViewBinding {
    /**
     * A plain View, which getRoot returns.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final LinearLayout llBeauty;

    @NonNull
    public final LinearLayout llCosmetic;

    @NonNull
    public final LinearLayout llFilter;

    @NonNull
    public final LinearLayout llShape;

    @NonNull
    public final LinearLayout llStyle;

    @NonNull
    public final TextView tvBeauty;

    @NonNull
    public final TextView tvCosmetic;

    @NonNull
    public final TextView tvFilter;

    @NonNull
    public final TextView tvShape;

    @NonNull
    public final TextView tvStyle;

    /**
     * Parameters come in the same order as the fields. Swapping two of the same type still
     * compiles but stores the wrong view, and no null check is made.
     */
    public AdjustTabPanelBinding(@NonNull View rootView, @NonNull LinearLayout llBeauty,
            @NonNull LinearLayout llCosmetic, @NonNull LinearLayout llFilter,
            @NonNull LinearLayout llShape, @NonNull LinearLayout llStyle,
            @NonNull TextView tvBeauty, @NonNull TextView tvCosmetic, @NonNull TextView tvFilter,
            @NonNull TextView tvShape, @NonNull TextView tvStyle) {
        this.rootView = rootView;
        this.llBeauty = llBeauty;
        this.llCosmetic = llCosmetic;
        this.llFilter = llFilter;
        this.llShape = llShape;
        this.llStyle = llStyle;
        this.tvBeauty = tvBeauty;
        this.tvCosmetic = tvCosmetic;
        this.tvFilter = tvFilter;
        this.tvShape = tvShape;
        this.tvStyle = tvStyle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
