/*
 * Keeps the views of a video player layout: a RelativeLayout root, a ConstraintLayout of controls,
 * a progress SeekBar, three ImageViews, a title label and a SurfaceView. The constructor stores
 * all of them as public final fields, and getRoot returns the RelativeLayout.
 */
package app.ui.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ConstraintLayout controlsLayout;

    /**
     * Only a reference is kept; the binding sets neither the bar's range nor a change listener.
     */
    @NonNull
    public final SeekBar progressSeekBar;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final TextView titleText;

    /**
     * A SurfaceView draws into its own surface. The binding holds only the view, so waiting for
     * that surface and attaching a player to it are not done here.
     */
    @NonNull
    public final SurfaceView surfaceView;

    public VideoPlayerBinding(@NonNull RelativeLayout rootLayout,
            @NonNull ConstraintLayout controlsLayout, @NonNull SeekBar progressSeekBar,
            @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
            @NonNull ImageView actionIcon, @NonNull TextView titleText,
            @NonNull SurfaceView surfaceView) {
        this.rootLayout = rootLayout;
        this.controlsLayout = controlsLayout;
        this.progressSeekBar = progressSeekBar;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.actionIcon = actionIcon;
        this.titleText = titleText;
        this.surfaceView = surfaceView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
