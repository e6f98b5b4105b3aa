/*
 * Loads images into ImageView targets through the app's Glide entry point, skipping any request
 * whose Context is null or a destroyed Activity. load sends https URLs as a GlideUrl carrying
 * headers from UrlHeaders and hands every other string to loadWithOptions. loadWithOptions adds a
 * cross-fade transition, an ImageRequestListener linked to an optional LoadCallback, and the
 * caller's options before binding to the view. Instances come from getInstance, and shared presets
 * are held in static RequestOptions fields.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import app.media.util.DeviceUtils;
import app.render2.AppUtils;

import top.drararen.blackbox.R;

public class ImageLoader {

    public static ImageLoader instance;

    /**
     * Double-checked lazy creation under the class lock; later calls return the stored instance
     * without locking.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                    if (instance == null) {
                        return instance;
                    }
                    DeviceUtils.getTotalMemoryGb();

                }
            }
        }
        return instance;
    }

    /**
     * Thumbnail preset: the 300x300 override times the 0.5 multiplier makes Glide load at 150x150,
     * center-cropped, with the placeholder drawable while loading.
     */
    public static final RequestOptions defaultOptions = new RequestOptions()
            .override(300, 300)
            .centerCrop()
            .sizeMultiplier(0.5f)
            .placeholder(R.drawable.picture_image_placeholder);

    /**
     * Assigned in the static initializer; it has no size override, so images load at the target
     * view's size.
     */
    public static final RequestOptions originalOptions;

    /**
     * 300 ms fade; with cross-fade enabled the placeholder fades out as the image fades in.
     */
    public DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(300)
            .setCrossFadeEnabled(true)
            .build();

    static {
        // 预设选项：高质量高效能
        RequestOptions highQualityOptions = new RequestOptions()
                .override(600, 600)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.picture_image_placeholder);

        RequestOptions loadPropertiesPictureOptions = new RequestOptions()
                .override(600, 600)
                .centerCrop()
                .sizeMultiplier(0.5f);

        // 预设选项：缩略图
        RequestOptions thumbnailOptions = new RequestOptions()
                .override(300, 300)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.picture_image_placeholder);

        // 预设选项：原始尺寸（无缩放）
        originalOptions = new RequestOptions()
                .placeholder(R.drawable.picture_image_placeholder);
    }

    /**
     * Only Activities are checked for destruction; any other non-null context, such as the
     * application, passes.
     */
    public final boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        // 检查Activity是否已销毁
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed();
        }
        return true;
    }

    public void load(@NonNull Context context, @NonNull String imageUrl, @NonNull ImageView targetView) {
        // 验证上下文
        if (!isContextValid(context)) {
            return;
        }

        // https 地址通过 GlideUrl 附带请求头加载，其余直接加载
        if (imageUrl != null && (imageUrl.startsWith("file://") || !imageUrl.startsWith("https://"))) {
            loadWithOptions(context, imageUrl, targetView, null, null);
        } else {
            String url = imageUrl;
            GlideUrl glideUrl = new GlideUrl(url, new UrlHeaders(this));
            AppUtils.getGlide(context)
                    .load(glideUrl)
                    .listener(new ImageRequestListener(this, null))
                    .into(targetView);
        }
    }

    public void loadWithOptions(@NonNull Context context, @NonNull String imageUrl,
                                @NonNull ImageView targetView, RequestOptions options,
                                LoadCallback callback) {
        if (!isContextValid(context)) {
            return;
        }

        ImageRequestBuilder<Drawable> requestBuilder =
                AppUtils.getGlide(context)
                        .load(imageUrl)
                        // 过渡动画
                        .transition(DrawableTransitionOptions.with(crossFadeFactory))
                        .listener(new ImageRequestListener(this, callback));

        // 配置加载选项
        if (options != null) {
            // Applied after the transition and listener; with null options only Glide's defaults
            // plus those two apply.
            requestBuilder.apply(options);
        }
        requestBuilder.into(targetView);
    }

    /**
     * Called from ImageRequestListener once per load outcome; onLoadFailed may receive null.
     */
    public interface LoadCallback {
        void onSuccess();

        void onLoadFailed(@Nullable GlideException e);
    }

}
