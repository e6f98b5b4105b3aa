/*
 * Subclasses Glide's RequestOptions so every chained option call returns AppRequestOptions instead
 * of the base type, keeping the subtype through a builder chain. Each override only delegates to
 * the superclass and casts the result. The cast holds because Glide's option methods return the
 * same object, or a copy of it once autoClone is on, and clone keeps the runtime class. No state
 * of its own is added, so locking and cloning follow RequestOptions exactly.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The deprecation suppression covers overriding the deprecated transforms method below.
 */
@SuppressWarnings("deprecation")
public final class AppRequestOptions extends RequestOptions implements Cloneable{
    /**
     * The unchecked suppression is for passing other as a raw BaseRequestOptions; options
     * explicitly set in other take precedence over the same options here.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        return (AppRequestOptions) super.apply((BaseRequestOptions) other);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float value) {
        return (AppRequestOptions) super.sizeMultiplier( value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions override( int width,  int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions override( int size) {
        return (AppRequestOptions) super.override(size);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions signature( Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return (AppRequestOptions) super.timeout(timeout);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions theme(@Nullable Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions diskCacheStrategy( DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions priority( Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions placeholder(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions placeholder(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions fallback(@Nullable Drawable drawable) {
        // The fallback is shown when the model is null; without one, Glide uses the error
        // drawable.
        return (AppRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions fallback(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions error(@Nullable Drawable drawable) {
        // Shown when the load fails.
        return (AppRequestOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions error(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (AppRequestOptions) super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions downsample( DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions disallowHardwareConfig() {
        // Forbids hardware bitmaps, whose pixels cannot be read or drawn in software.
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions format( DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @CheckResult
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public <T> AppRequestOptions set( Option<T> option,  T value) {
        // A value stored for the same Option replaces the earlier one.
        return (AppRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions decode( Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions encodeFormat( Bitmap.CompressFormat format) {
        return (AppRequestOptions) super.encodeFormat(format);
    }

    @NonNull
    @Override
    @CheckResult
    public AppRequestOptions transform( Transformation<Bitmap> transformation) {
        // A single bitmap transformation that replaces earlier ones and also applies to drawable
        // types that wrap bitmaps.
        return (AppRequestOptions) super.transform(transformation);
    }

    @Deprecated
    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final AppRequestOptions transforms( Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.transforms(transformations);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    @Override
    public final AppRequestOptions transform( Transformation<Bitmap>... transformations) {
        // Several bitmap transformations applied in the given order as one combined
        // transformation.
        return (AppRequestOptions) super.transform(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestOptions transform( Class<Y> resourceClass,  Transformation<Y> transformation) {
        // Required: decoding a resource type with no matching transformation fails the load.
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> AppRequestOptions optionalTransform( Class<Y> resourceClass,  Transformation<Y> transformation) {
        // Optional: resource types without a matching transformation load untransformed.
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions optionalTransform( Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions dontTransform() {
        // Removes every transformation, including ones added earlier in the chain.
        return (AppRequestOptions) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions centerCrop() {
        // The non-optional variants, such as this one, are required transformations; the optional
        // variants below leave unsupported resource types unchanged.
        return (AppRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    public AppRequestOptions lock() {
        // After this, any modifying call throws IllegalStateException unless autoClone is enabled.
        return (AppRequestOptions) super.lock();
    }

    @NonNull
    @Override
    public AppRequestOptions autoClone() {
        // Locks this object; later modifying calls then work on a clone and leave this one
        // unchanged.
        return (AppRequestOptions) super.autoClone();
    }

}
