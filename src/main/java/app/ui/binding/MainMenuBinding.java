/*
 * Gathers the twenty-three views of a menu layout into public final fields: seventeen
 * RelativeLayouts including the root, three ImageViews, two LinearLayout panels and one TextView.
 * The constructor takes them by position, in the same order as the fields are declared, and
 * getRoot returns the outer RelativeLayout. Nothing here attaches listeners or changes the views;
 * the fields only give callers direct access to them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MainMenuBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout beautyLayout;

    @NonNull
    public final RelativeLayout filterLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final RelativeLayout stickerLayout;

    @NonNull
    public final RelativeLayout makeupLayout;

    @NonNull
    public final RelativeLayout cameraLayout;

    @NonNull
    public final RelativeLayout galleryLayout;

    @NonNull
    public final RelativeLayout shareLayout;

    @NonNull
    public final RelativeLayout settingsLayout;

    @NonNull
    public final RelativeLayout effectLayout;

    @NonNull
    public final RelativeLayout musicLayout;

    @NonNull
    public final RelativeLayout textLayout;

    @NonNull
    public final RelativeLayout emojiLayout;

    /**
     * This field is a RelativeLayout like the fields around it; only its name echoes FrameLayout.
     */
    @NonNull
    public final RelativeLayout frameLayout;

    @NonNull
    public final RelativeLayout backgroundLayout;

    @NonNull
    public final RelativeLayout moreLayout;

    @NonNull
    public final ImageView topIcon;

    @NonNull
    public final ImageView bottomIcon;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final TextView titleText;

    /**
     * Seventeen arguments share the RelativeLayout type, so the compiler cannot catch two of them
     * passed in each other's place. Callers must follow the parameter order exactly: for example,
     * filterLayout comes third and stickerLayout fifth, with iconView between them.
     */
    public MainMenuBinding(@NonNull RelativeLayout rootLayout,
            @NonNull RelativeLayout beautyLayout, @NonNull RelativeLayout filterLayout,
            @NonNull ImageView iconView, @NonNull RelativeLayout stickerLayout,
            @NonNull RelativeLayout makeupLayout, @NonNull RelativeLayout cameraLayout,
            @NonNull RelativeLayout galleryLayout, @NonNull RelativeLayout shareLayout,
            @NonNull RelativeLayout settingsLayout, @NonNull RelativeLayout effectLayout,
            @NonNull RelativeLayout musicLayout, @NonNull RelativeLayout textLayout,
            @NonNull RelativeLayout emojiLayout, @NonNull RelativeLayout frameLayout,
            @NonNull RelativeLayout backgroundLayout, @NonNull RelativeLayout moreLayout,
            @NonNull ImageView topIcon, @NonNull ImageView bottomIcon,
            @NonNull RelativeLayout bottomLayout, @NonNull LinearLayout leftPanel,
            @NonNull LinearLayout rightPanel, @NonNull TextView titleText) {
        // The assignments are one to one, so no view is shared between two fields unless the
        // caller passes the same view twice.
        this.rootLayout = rootLayout;
        this.beautyLayout = beautyLayout;
        this.filterLayout = filterLayout;
        this.iconView = iconView;
        this.stickerLayout = stickerLayout;
        this.makeupLayout = makeupLayout;
        this.cameraLayout = cameraLayout;
        this.galleryLayout = galleryLayout;
        this.shareLayout = shareLayout;
        this.settingsLayout = settingsLayout;
        this.effectLayout = effectLayout;
        this.musicLayout = musicLayout;
        this.textLayout = textLayout;
        this.emojiLayout = emojiLayout;
        this.frameLayout = frameLayout;
        this.backgroundLayout = backgroundLayout;
        this.moreLayout = moreLayout;
        this.topIcon = topIcon;
        this.bottomIcon = bottomIcon;
        this.bottomLayout = bottomLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.titleText = titleText;
    }

    /**
     * Returns the RelativeLayout stored as rootLayout, never one of the inner layouts.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

}
