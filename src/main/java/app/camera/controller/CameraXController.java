/*
 * Drives CameraX: fetches the ProcessCameraProvider asynchronously, binds a Preview and an
 * ImageCapture to the activity's lifecycle, hands a caller-owned output Surface to each preview
 * SurfaceRequest, and offers flash control and Bitmap capture. Call initialize first, then
 * requestPreview, which posts bindPreview to the main thread; each bind bumps requestId so that
 * surfaces from older requests are released when returned. One single-thread executor runs the
 * provider, transformation, surface-result and capture callbacks. shutdown marks the controller
 * released, closes the camera on the main thread and waits on surfaceLock until the current
 * surface comes back or the timeout passes.
 */
package app.camera.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import app.render2.BitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({"UnsafeOptInUsageError", "RestrictedApi"})
public class CameraXController {
    public Activity activity;
    public CameraSelector cameraSelector;
    // Holds the selector bound before the current bindPreview call; it is restored into
    // cameraSelector if binding throws, and onAttach resyncs it.
    public CameraSelector pendingSelector;
    // Set when a Surface is handed out, and cleared only when the current request's surface comes
    // back after shutdown; shutdown waits on surfaceLock only while it is true.
    public boolean surfaceProvided;  // 标记是否已提供Surface
    // shutdown stops and nulls it, after which provideSurface returns without answering the
    // request.
    public ExecutorService executor = Executors.newSingleThreadExecutor();  // 线程池
    public ProcessCameraProvider cameraProvider;
    public Camera camera;
    public ImageCapture imageCapture;
    public CameraCallback callback;
    // Once set by shutdown, every surface result releases its Surface, and the current request's
    // result wakes the shutdown waiter.
    public boolean released;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SurfaceTexture previewTexture;
    // Bumped by each bindPreview and captured by that bind's surface provider. Example: bind 3 is
    // replaced by bind 4, so when request 3's surface returns it is released and no one is
    // notified.
    public int requestId; // 用于请求ID
    // Both locks are static, so notifyAll wakes waiters of every controller instance.
    public static final Object providerLock = new Object(); // 用于等待相机提供者就绪
    public static final Object surfaceLock = new Object(); // 用于等待释放Surface
    // True between onAttach and onDetach; unbindAll checks it so detach work runs once per bind.
    public boolean previewActive;
    // Runs on the executor when CameraX reports crop and rotation. It sizes the preview texture's
    // buffers to the unrotated crop and reports the display-oriented size to the callback.
    public final SurfaceRequest.TransformationInfoListener transformationListener =
            info -> {
                Rect rect = info.getCropRect();
                int w = rect.width();
                int h = rect.height();
                // A 90 or 270 degree rotation swaps the sides: a 1920x1080 crop at 90 degrees is
                // reported as 1080x1920, while the texture buffer stays 1920x1080.
                if ((info.getRotationDegrees() % 180) != 0) {
                    w = rect.height();
                    h = rect.width();
                }
                Size rotatedSize = new Size(w, h);
                Size cropSize = new Size(rect.width(), rect.height());

                if (previewTexture != null) {
                    previewTexture.setDefaultBufferSize(rect.width(), rect.height());
                }
                if (callback != null) {
                    callback.onSizeChanged(rotatedSize);
                }
                Log.d("CameraXController", "camerax size=" + rect.width() + "x" + rect.height());
            };


    public RenderControllerOrientation orientationListener;

    // Registered on the activity itself from API 29, so it sees only that activity. Start reports
    // the active camera to the callback; stop goes to the empty CameraListeners hook.
    public final Application.ActivityLifecycleCallbacks activity_callbacks =
            new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    if (callback != null) {
                        callback.onActiveChanged(isFrontCamera());
                    }
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    if (callback != null) {
                        boolean front = isFrontCamera();
                        CameraListeners.onEventIgnored(callback, front);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(
                        @NonNull Activity activity, @NonNull Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                }
            };
    // Used below API 29, where registration is on the Application, which delivers every activity's
    // events; each handler drops events from any activity other than the bound one before
    // delegating.
    public final Application.ActivityLifecycleCallbacks legacy_activity_callbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    if (activity != CameraXController.this.activity) {
                        return;
                    }
                    activity_callbacks.onActivityStarted(activity);
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    if (activity != CameraXController.this.activity) {
                        return;
                    }
                    activity_callbacks.onActivityStopped(activity);
                }

                @Override
                public void onActivitySaveInstanceState(
                        @NonNull Activity activity, @NonNull Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                }
            };

    // Picks the ratio nearer to height divided by width; a tie goes to 16:9 because the test is
    // strictly less-than.
    public final int chooseAspectRatio(@NonNull CameraSelector camera_selector, @NonNull Size size) {
        int result = -1;
        // One device model's front camera is forced to 4:3. The selector is compared by identity,
        // so only the DEFAULT_FRONT_CAMERA constant matches.
        if (camera_selector == CameraSelector.DEFAULT_FRONT_CAMERA && "SM-J730GM".equals(Build.MODEL)) {
            result = AspectRatio.RATIO_4_3;
        }
        if (result != -1) {
            return result;
        }
        float ch = size.getHeight();
        float cw = size.getWidth();
        // Example: Size(1080, 1920) gives 1.778, exactly 16:9. Size(1920, 1080) gives 0.5625, and
        // any ratio below 1 lies nearer 4/3 than 16/9, so it yields 4:3.
        float r = ch / cw;
        // 与4:3和16:9的差距
        float diff4by3 = Math.abs(r - 1.3333334F);
        float diff16by9 = Math.abs(r - 1.7777778F);
        if (diff4by3 < diff16by9) {
            result = AspectRatio.RATIO_4_3;
        } else {
            result = AspectRatio.RATIO_16_9;
        }

        return result;
    }


    // Undoes the registration made in onAttach, choosing the activity or the Application by the
    // same API level test; any exception is swallowed.
    public final void unregisterLifecycleCallbacks() {
        if (activity == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.unregisterActivityLifecycleCallbacks(activity_callbacks);
            } else {
                if (activity.getApplication() != null) {
                    activity
                            .getApplication()
                            .unregisterActivityLifecycleCallbacks(legacy_activity_callbacks);
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    // Replaced on every bind, so setFlashMode and takePicture act on the most recently built
    // capture.
    public final void buildImageCapture(int aspectRatio, Size size) {
        imageCapture = (new ImageCapture.Builder())
                .setTargetAspectRatio(aspectRatio).setMaxResolution(size).build();
    }

    /**
     * 初始化相机提供者，可选地等待其就绪（最多5秒）
     */
    public void initialize(
            Context context,
            Activity activity,
            Display display,
            boolean waitProcessCameraProvider
    ) {
        // The provider arrives on the executor. If fetching fails, the field stays null, yet
        // waiters are still notified so they do not sit out the timeout.
        this.activity = activity;
        ListenableFuture<ProcessCameraProvider> cameraProviderListenableFuture =
                ProcessCameraProvider.getInstance(context);
        cameraProviderListenableFuture.addListener(
                () -> {
                    try {
                        cameraProvider = cameraProviderListenableFuture.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyProviderReady();
                },
                executor);
        orientationListener = new RenderControllerOrientation();
        // Checking cameraProvider under the lock skips the wait when the provider has already
        // arrived. On timeout or interrupt the method returns with a possibly null provider, and
        // requestPreview then reports false.
        if (waitProcessCameraProvider) {
            synchronized (providerLock) {
                try {
                    if (cameraProvider == null) {
                        providerLock.wait(5000); // 等待最多5秒确保相机提供者就绪
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isFrontCamera() {
        return cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA;
    }

    /**
     * 提供Surface给CameraX
     */
    public void provideSurface(Surface surface, int requestId, @androidx.annotation.NonNull SurfaceRequest request) {
        // After shutdown the executor is null and the request is left unanswered.
        if (executor == null) {
            return;
        }
        surfaceProvided = true;
        request.setTransformationInfoListener(executor, transformationListener);

        // The result callback runs on the executor once CameraX is done with the Surface. It
        // releases the Surface if the request is stale or the controller is released; only the
        // current request, after release, clears surfaceProvided and wakes shutdown.
        request.provideSurface(
                surface,
                executor,
                (result) -> {
                    if ((this.requestId != requestId) || released) {
                        if (result != null) {
                            result.getSurface().release();
                        }
                    }
                    if (this.requestId == requestId) {
                        if (released) {
                            surfaceProvided = false;
                            notifySurfaceReleased();
                        }
                    }
                });
    }

    public void bindPreview(
            SurfaceTexture texture,
            CameraSelector newCameraSelector,
            Size previewPixelSize,
            Size captureSize,
            Surface outputSurface
    ) {
        pendingSelector = this.cameraSelector;
        // The pre-incremented id is captured by the surface provider below, which makes every
        // earlier request stale.
        int newRequestId = ++requestId; // 递增请求ID
        // When preview was active, unbinding runs onDetach for the old bind, unregistering the
        // lifecycle callbacks before onAttach registers them again.
        unbindAll();
        try {
            previewTexture = texture;
            // 预览尺寸宽高比
            int targetAspectRatio =
                    chooseAspectRatio(newCameraSelector, previewPixelSize);
            //预览尺寸宽高比与拍照尺寸宽高比要一致
            Size mPreviewPixelSize = new Size(previewPixelSize.getHeight(), previewPixelSize.getWidth());
            buildImageCapture(targetAspectRatio, captureSize);
            // The preview's maximum resolution is previewPixelSize with its sides swapped:
            // 1080x1920 becomes 1920x1080.
            Preview preview =
                    (new Preview.Builder())
                            .setMaxResolution(mPreviewPixelSize)
                            .setTargetAspectRatio(targetAspectRatio)
                            .build();
            //绑定输入预览输出
            preview.setSurfaceProvider(
                    (surfaceRequest) -> provideSurface(
                            outputSurface, newRequestId, surfaceRequest));
            // Set before binding so that isFrontCamera inside onAttach reports the new camera. If
            // binding throws, the field is restored to the previous selector.
            cameraSelector = newCameraSelector;
            //将相机和生命周期绑定在一起
            camera = cameraProvider.bindToLifecycle(
                    (LifecycleOwner) activity, newCameraSelector, preview, imageCapture);
            // onAttach is called directly after a successful bind and is skipped if
            // bindToLifecycle throws. The activity must be a LifecycleOwner; a null provider or a
            // failed bind lands in the catch.
            useCaseEventCallback.onAttach(camera.getCameraInfo());
        } catch (Exception e) {
            // Restores the previous selector so that isFrontCamera reports the earlier camera
            // again.
            cameraSelector = pendingSelector;
            e.printStackTrace();
        }
    }

    // Once the provider is nulled, requestPreview returns false from then on.
    public void closeCamera() {
        unbindAll();
        if (cameraProvider != null) {
            cameraProvider.shutdown();
            cameraProvider = null;
        }
    }

    /** Attach and detach of the preview use case (the served CameraX has no use-case event callback). */
    public interface EventCallback {
        void onAttach(@NonNull CameraInfo info);

        void onDetach();
    }

    // bindPreview drives onAttach and unbindAll drives onDetach.
    public final EventCallback useCaseEventCallback = new EventCallback() {

        @Override
        public void onAttach(@androidx.annotation.NonNull CameraInfo info) {
            // Registration uses the activity from API 29 and the Application before it, mirroring
            // unregisterLifecycleCallbacks; only a NullPointerException is caught.
            pendingSelector = cameraSelector;
            if (activity != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        activity.registerActivityLifecycleCallbacks(activity_callbacks);
                    } else {
                        if (activity.getApplication() != null) {
                            activity.getApplication()
                                    .registerActivityLifecycleCallbacks(legacy_activity_callbacks);
                        }
                    }
                } catch (NullPointerException e) {
                    e.getMessage();
                }
            }
            previewActive = true;
            if (callback != null) {
                CameraListeners.onEventIgnored(callback, isFrontCamera());
            }
            // Orientation tracking starts only if the listener can detect orientation; then the
            // callback learns which camera is live.
            if (orientationListener != null && orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
            if (callback != null) {
                callback.onActiveChanged(isFrontCamera());
            }
        }

        @Override
        public void onDetach() {
            // Teardown mirrors onAttach: unregister the lifecycle callbacks, clear previewActive,
            // stop orientation tracking. Both CameraListeners calls do nothing.
            unregisterLifecycleCallbacks();

            if (callback != null) {
                boolean front = isFrontCamera();
                CameraListeners.onEventIgnored(callback, front);
            }
            previewActive = false;
            if (callback != null) {
                boolean front = isFrontCamera();
                CameraListeners.onEventIgnored(callback, front);
            }
            if (orientationListener != null) {
                orientationListener.disable();
            }
        }
    };

    public final void notifySurfaceReleased() {
        synchronized (surfaceLock) {
            surfaceLock.notifyAll();
        }
    }


    public final void notifyProviderReady() {
        synchronized (providerLock) {
            providerLock.notifyAll(); // 通知相机提供者已就绪
        }
    }

    // Returns false while the provider is missing or after shutdown has nulled activity. Binding
    // is posted to the main thread, so true only means it was queued; bind failures are just
    // printed.
    public final boolean requestPreview(
            CameraSelector selector,
            SurfaceTexture texture,
            Surface outputSurface,
            Size previewPixelSize,
            Size captureSize
    ) {
        if (cameraProvider == null || activity == null) {
            return false;
        }
        mainHandler.post(() -> bindPreview(texture, selector, previewPixelSize, captureSize, outputSurface));
        return true;
    }

    public void shutdown(long timeoutMs) {
        // Setting released first makes any surface result arriving from now on release its Surface
        // and, for the current request, wake the wait below.
        released = true;
        unregisterLifecycleCallbacks();
        activity = null;
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // If shutdown itself runs on the main thread, this posted closeCamera runs only after
        // shutdown returns.
        mainHandler.post(this::closeCamera);
        // 通知所有等待线程释放
        synchronized (providerLock) {
            providerLock.notifyAll();
        }
        // 等待Surface释放
        if (surfaceProvided && timeoutMs > 0) {
            // Waits at most timeoutMs, and only while a Surface is still out; a timeout or an
            // interrupt simply continues.
            synchronized (surfaceLock) {
                try {
                    surfaceLock.wait(timeoutMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // 关闭线程池
        if (executor != null) {
            // A null executor makes later provideSurface calls return early.
            executor.shutdown();
            executor = null;
        }
    }

    // Maps 0 to off, 1 to flash on, 2 to torch and 3 to auto, setting torch state and capture
    // flash mode together. Other values, no camera or no flash unit leave the settings unchanged,
    // and errors are printed, not thrown.
    public void setFlashMode(int flashMode) {
        try {
            if (camera == null) {
                return;
            }
            if (!camera.getCameraInfo().hasFlashUnit()) {
                return;
            }
            CameraControl cameraControl = camera.getCameraControl();
            switch (flashMode) {
                case 1: // on
                    cameraControl.enableTorch(false);
                    imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
                    break;
                case 3: // auto
                    cameraControl.enableTorch(false);
                    imageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
                    break;
                case 2: // torch
                    cameraControl.enableTorch(true);
                    imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                    break;
                case 0: // off
                    cameraControl.enableTorch(false);
                    imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Delivers the result to action: on the calling thread with null when there is no camera or
    // the call throws, otherwise on the executor with null on capture error. On success action
    // gets the rotated Bitmap, mirrored for the front camera; if conversion throws, it gets
    // whatever bitmap was reached, possibly null.
    public void takePicture(@NonNull Consumer<Bitmap> action) {
        try {
            if (camera == null) {
                action.accept(null);
                return;
            }
            imageCapture.takePicture(
                    executor,
                    new ImageCapture.OnImageCapturedCallback() {
                        @Override
                        public void onCaptureSuccess(@NonNull ImageProxy image) {
                            Bitmap bitmap = null;
                            try {
                                Log.d(
                                        "CameraXController",
                                        "onCaptureSuccess: size="
                                                + image.getWidth()
                                                + "x"
                                                + image.getHeight());
                                bitmap = BitmapUtils.imageProxyToBitmap(image);
                                int rotationDegrees = image.getImageInfo().getRotationDegrees();
                                boolean mirror = isFrontCamera();
                                // Any non-zero rotation is applied. The front camera is always
                                // passed through with mirroring.
                                if (rotationDegrees != 0 || mirror) {
                                    bitmap = BitmapUtils.rotateBitmap(
                                            bitmap,
                                            mirror,
                                            rotationDegrees);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                try {
                                    // Closing the ImageProxy in finally returns its buffer even
                                    // when conversion fails; action runs only after the close.
                                    image.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                action.accept(bitmap);
                            }
                        }

                        @Override
                        public void onError(@NonNull ImageCaptureException exception) {
                            exception.printStackTrace();
                            action.accept(null);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            action.accept(null);
        }
    }

    // With no provider nothing happens, not even onDetach.
    public final void unbindAll() {
        if (cameraProvider != null) {
            if (previewActive) {
                useCaseEventCallback.onDetach();
            }
            cameraProvider.unbindAll();
        }
    }


    // onSizeChanged is called on the executor; onActiveChanged is called on the main thread after
    // a bind and on activity start.
    public interface CameraCallback {
        void onSizeChanged(@NonNull Size size);

        void onActiveChanged(boolean frontCameraActive);
    }
}
