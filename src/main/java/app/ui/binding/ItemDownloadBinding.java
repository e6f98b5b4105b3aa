/*
 * Holds typed references to the views of a download list item. The static bind method finds each
 * required child under a given root, builds the binding from them and throws if any is missing.
 * getRoot returns the outer ConstraintLayout for the caller to attach or display.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.widget.RoundedCornerImageView;

public final class ItemDownloadBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView downloadedIcon;

    @NonNull
    public final FrameLayout downloadingLayout;

    @NonNull
    public final ImageView downloadingIcon;

    @NonNull
    public final ImageView favoriteIcon;

    @NonNull
    public final RoundedCornerImageView imageView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final ImageView selectedIcon;

    /**
     * The arguments come in a different order from the field declarations: the FrameLayout comes
     * before the downloaded icon, and the selected icon before the name view. Callers passing
     * views by position must follow this signature.
     */
    public ItemDownloadBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout downloadingLayout, @NonNull ImageView downloadedIcon, @NonNull ImageView downloadingIcon, @NonNull ImageView favoriteIcon, @NonNull RoundedCornerImageView imageView, @NonNull ImageView selectedIcon, @NonNull TextView nameView) {
        this.rootLayout = rootView;
        this.downloadingLayout = downloadingLayout;
        this.downloadedIcon = downloadedIcon;
        this.downloadingIcon = downloadingIcon;
        this.favoriteIcon = favoriteIcon;
        this.imageView = imageView;
        this.selectedIcon = selectedIcon;
        this.nameView = nameView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Each lookup result is cast straight to its expected widget type. A view of another class
     * under that id raises ClassCastException instead of the missing-view error.
     */
    @NonNull
    public static ItemDownloadBinding bind(@NonNull View rootView) {
        // Looks up each child view; leaves the block with the id of the first missing one.
        int id;
        // id is set before each lookup so that after a break it still names the view that was not
        // found. If both fl_downloading and tv_name are absent, only fl_downloading is reported.
        missingId: {
            id = R.id.fl_downloading;
            FrameLayout downloadingLayout = (FrameLayout) rootView.findViewById(id);
            if (downloadingLayout == null) {
                break missingId;
            }

            id = R.id.iv_downloaded;
            ImageView downloadedIcon = (ImageView) rootView.findViewById(id);
            if (downloadedIcon == null) {
                break missingId;
            }

            id = R.id.iv_downloading;
            ImageView downloadingIcon = (ImageView) rootView.findViewById(id);
            if (downloadingIcon == null) {
                break missingId;
            }

            id = R.id.iv_favorite;
            ImageView favoriteIcon = (ImageView) rootView.findViewById(id);
            if (favoriteIcon == null) {
                break missingId;
            }

            id = R.id.iv_image;
            RoundedCornerImageView imageView = (RoundedCornerImageView) rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.iv_selected;
            ImageView selectedIcon = (ImageView) rootView.findViewById(id);
            if (selectedIcon == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView nameView = (TextView) rootView.findViewById(id);
            if (nameView == null) {
                break missingId;
            }

            // The root itself is cast to ConstraintLayout, so a root of any other type fails here
            // even when every child exists.
            return new ItemDownloadBinding((ConstraintLayout) rootView, downloadingLayout,
                    downloadedIcon, downloadingIcon, favoriteIcon, imageView, selectedIcon, nameView);
        }
        // getResourceName turns the numeric id into its full resource name, so the exception
        // message names the layout entry and not a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
