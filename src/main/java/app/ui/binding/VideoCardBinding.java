/*
 * Exposes the views of a video card: a FrameLayout root, a ConstraintLayout, a thumbnail image,
 * three TextViews and a VideoView. The constructor stores each view in a public final field, and
 * getRoot returns the FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VideoCardBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView thumbnailView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView durationText;

    /**
     * The binding stores only the VideoView. Setting a video source and starting or stopping
     * playback are not done here.
     */
    @NonNull
    public final VideoView videoView;

    /**
     * The three TextView arguments come second, fifth and sixth, and mixing them up compiles
     * without error.
     */
    public VideoCardBinding(@NonNull FrameLayout rootLayout, @NonNull TextView titleText,
            @NonNull ConstraintLayout contentLayout, @NonNull ImageView thumbnailView,
            @NonNull TextView subtitleText, @NonNull TextView durationText,
            @NonNull VideoView videoView) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.thumbnailView = thumbnailView;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
