/*
 * Narrows the return types of Glide's chained request calls. Each override calls the
 * RequestBuilder method and casts the result back to this class, so a caller can keep chaining
 * without dropping to the plain RequestBuilder type.
 */
package app.image;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * The app's Glide request: a RequestBuilder whose chained calls keep this type.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    public ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                               @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> options) {
        // The cast depends on the superclass returning a builder of this same class; without this
        // override the chain would come back typed as RequestBuilder.
        return (ImageRequestBuilder<TranscodeType>) super.transition(options);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Same cast pattern as transition; the listener's type stays tied to TranscodeType.
        return (ImageRequestBuilder<TranscodeType>) super.listener(requestListener);
    }
}
