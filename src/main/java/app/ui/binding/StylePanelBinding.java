/*
 * Keeps a root View, an icon and an AdjustStyleView as public final fields set by the constructor.
 * getRoot returns the root View unchanged, and the style view keeps its own type, so using it
 * needs no cast.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.panel.view.AdjustStyleView;

public final class StylePanelBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final AdjustStyleView styleView;

    public StylePanelBinding(@NonNull View rootView, @NonNull ImageView iconView,
            @NonNull AdjustStyleView styleView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.styleView = styleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
