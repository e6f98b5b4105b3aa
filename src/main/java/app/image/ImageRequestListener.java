/*
 * Glide request listener that prints the root causes of a failed load and forwards each outcome to
 * an optional ImageLoader.LoadCallback.
 */
package app.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class ImageRequestListener implements RequestListener<Drawable> {

    public final ImageLoader.LoadCallback listener;

    /**
     * The ImageLoader argument is not stored; only the callback is kept, and it may be null.
     */
    public ImageRequestListener(ImageLoader instance, ImageLoader.LoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                boolean isFirstResource) {

        List<Throwable> rootCauses = e.getRootCauses();
        if ((rootCauses != null) && (!rootCauses.isEmpty())) {
            for (Throwable cause : rootCauses) {
                cause.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onLoadFailed(e);
        }
        // Returning false lets Glide go on with its normal handling, so the target still shows the
        // error drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource,
                                   boolean isFirstResource) {

        if (listener != null) {
            listener.onSuccess();
        }
        // False lets Glide set the resource on the target as usual, after onSuccess has run.
        return false;
    }
}
