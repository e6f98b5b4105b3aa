/*
 * Holds the views of a top panel: album, back, flashlight, ratio and switch-camera buttons, and a
 * ratio sub-panel with four choices, ratio11, ratio34, ratio916 and ratioFull. The constructor
 * stores them as given and getRoot returns rootView. No inflate or bind method is here, so the
 * caller finds the views itself.
 */
package app.core.beauty.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CameraTopPanelBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView btnAlbum;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final ImageView btnFlashlight;

    @NonNull
    public final ImageView btnRatio;

    @NonNull
    public final ImageView btnSwitchCamera;

    /**
     * A ConstraintLayout; the four ratio views are held in their own fields rather than read from
     * it.
     */
    @NonNull
    public final ConstraintLayout ratioSubPanel;

    @NonNull
    public final ImageView ratio11;

    @NonNull
    public final ImageView ratio34;

    @NonNull
    public final ImageView ratio916;

    @NonNull
    public final ImageView ratioFull;

    /**
     * Parameters follow the field order. The ratio views share one type, so passing them out of
     * order compiles but swaps the buttons.
     */
    public CameraTopPanelBinding(@NonNull View rootView, @NonNull ImageView btnAlbum,
            @NonNull ImageView btnBack, @NonNull ImageView btnFlashlight,
            @NonNull ImageView btnRatio, @NonNull ImageView btnSwitchCamera,
            @NonNull ConstraintLayout ratioSubPanel, @NonNull ImageView ratio11,
            @NonNull ImageView ratio34, @NonNull ImageView ratio916, @NonNull ImageView ratioFull) {
        this.rootView = rootView;
        this.btnAlbum = btnAlbum;
        this.btnBack = btnBack;
        this.btnFlashlight = btnFlashlight;
        this.btnRatio = btnRatio;
        this.btnSwitchCamera = btnSwitchCamera;
        this.ratioSubPanel = ratioSubPanel;
        this.ratio11 = ratio11;
        this.ratio34 = ratio34;
        this.ratio916 = ratio916;
        this.ratioFull = ratioFull;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
