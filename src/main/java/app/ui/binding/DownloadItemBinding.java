/*
 * Binds an item layout whose root is a ConstraintLayout to typed fields for its frame, six images
 * and name label. A caller either passes every view to the constructor, or calls bind, which looks
 * each child up by resource id under a given root, casts it and passes the results to the
 * constructor. During bind, the first child that is absent stops the lookup with an exception that
 * names it.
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

public final class DownloadItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout downloadingLayout;

    @NonNull
    public final ImageView downloadedIcon;

    @NonNull
    public final ImageView downloadingIcon;

    @NonNull
    public final ImageView favoriteIcon;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView selectedIcon;

    @NonNull
    public final TextView nameText;

    public DownloadItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout downloadingLayout, @NonNull ImageView downloadedIcon,
            @NonNull ImageView downloadingIcon, @NonNull ImageView favoriteIcon,
            @NonNull ImageView imageView, @NonNull ImageView selectedIcon,
            @NonNull TextView nameText) {
        this.rootLayout = rootLayout;
        this.downloadingLayout = downloadingLayout;
        this.downloadedIcon = downloadedIcon;
        this.downloadingIcon = downloadingIcon;
        this.favoriteIcon = favoriteIcon;
        this.imageView = imageView;
        this.selectedIcon = selectedIcon;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * The root passed in must itself be a ConstraintLayout, since it is cast to one. A child found
     * under the right id but of a different class makes its cast throw ClassCastException, not the
     * missing-view error.
     */
    @NonNull
    public static DownloadItemBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, reports its resource name.
        int id;
        // id is set before each lookup so that, after a break out of this labeled block, it still
        // holds the id that failed. For example, if iv_favorite is absent, the first three lookups
        // succeed, id becomes R.id.iv_favorite, the null check breaks out, and the message names
        // that entry; the later children are never looked up.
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
            ImageView imageView = (ImageView) rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.iv_selected;
            ImageView selectedIcon = (ImageView) rootView.findViewById(id);
            if (selectedIcon == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView nameText = (TextView) rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned a view. The arguments follow the
            // constructor's parameter order.
            return new DownloadItemBinding((ConstraintLayout) rootView, downloadingLayout, downloadedIcon, downloadingIcon, favoriteIcon, imageView, selectedIcon, nameText);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
