package app.camera.beauty.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import app.render2.glide.GlideRequests;

/**
 * Entry point to the app's Glide requests (what Glide's annotation processor would generate).
 */
public final class ImageRequests {
    private ImageRequests() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
