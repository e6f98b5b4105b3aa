/*
 * A RequestManager whose request factory creates ImageRequestBuilder. Requests made through it
 * therefore carry the app's builder type, and load(String) hands back that type directly.
 */
package app.render2.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import app.image.ImageRequestBuilder;

/**
 * The app's RequestManager, which Glide.with returns (see GeneratedAppGlideModuleImpl); its
 * requests are ImageRequestBuilders.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
                         @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Glide's other request starters, such as asDrawable and load, build through as, so this
        // override alone decides which builder class is created.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> load(String string) {
        // The cast holds because the superclass builds this request through as above.
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }
}
