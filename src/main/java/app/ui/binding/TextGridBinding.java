/*
 * Holds a root View and five TextViews, labelText1 to labelText5, each stored once by the
 * constructor. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextGridBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView labelText1;

    @NonNull
    public final TextView labelText2;

    @NonNull
    public final TextView labelText3;

    @NonNull
    public final TextView labelText4;

    @NonNull
    public final TextView labelText5;

    /**
     * All five labels share the TextView type and are assigned purely by position. The first
     * TextView argument becomes labelText1 and the fifth becomes labelText5, so a swap compiles
     * silently.
     */
    public TextGridBinding(@NonNull View rootView, @NonNull TextView labelText1,
            @NonNull TextView labelText2, @NonNull TextView labelText3,
            @NonNull TextView labelText4, @NonNull TextView labelText5) {
        this.rootView = rootView;
        this.labelText1 = labelText1;
        this.labelText2 = labelText2;
        this.labelText3 = labelText3;
        this.labelText4 = labelText4;
        this.labelText5 = labelText5;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
