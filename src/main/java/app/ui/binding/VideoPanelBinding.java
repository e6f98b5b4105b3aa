/*
 * Holds the views of a video panel: two ConstraintLayouts, the outer one as the root, a
 * LinearLayout, four TextViews and a VideoView. The constructor stores each in a public final
 * field, and getRoot returns the outer ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VideoPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * contentLayout has the same type as rootLayout but is a separate view; getRoot never returns
     * it.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final VideoView videoView;

    /**
     * Four TextView parameters sit side by side, titleText through statusText, so their order must
     * match exactly. rootLayout and contentLayout also share a type.
     */
    public VideoPanelBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout infoLayout,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView durationText, @NonNull TextView countText,
            @NonNull TextView statusText, @NonNull VideoView videoView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.countText = countText;
        this.statusText = statusText;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
