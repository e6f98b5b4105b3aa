/*
 * Runs a camera preview screen: it adds a render surface view and an opaque white overlay view to
 * a container, connects a camera controller to a video render controller, and publishes viewport,
 * face-detection, recording and save state through shared view models. Setup starts in attachTo,
 * and the camera is initialized only when the renderer's surface is created, after which
 * startPreview computes the viewport and requests a preview size. A photo goes from the camera
 * callback to the renderer's GL thread, into savePhoto and then to the gallery. A video is
 * recorded as segments appended to the view model's list, then merged into one file on a worker
 * thread before the segment files are deleted. The overlay hides the preview until the first frame
 * arrives and also serves as a white screen flash for front-camera shots, and logSaveEvents
 * reports the active effects and settings after every save.
 */
package app.media

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.camera.core.CameraSelector
import androidx.core.util.Consumer

import com.annimon.stream.Optional
import com.cherisher.beauty.camera.videocall.R
import com.prilaren.whatsappbeautycam.activity.BeautyCameraActivity
import com.prilaren.whatsappbeautycam.entity.VideoSegment
import com.prilaren.whatsappbeautycam.viewmodel.event.CameraRecordStateChangeEvent
import com.prilaren.whatsappbeautycam.viewmodel.event.DetectFaceEvent
import com.prilaren.whatsappbeautycam.viewmodel.event.HighlightLastSegmentEvent
import com.prilaren.whatsappbeautycam.viewmodel.event.MediaTakenEvent
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent
import com.prilaren.whatsappbeautycam.viewmodel.event.TotalVideoDurationChangeEvent
import com.prilaren.whatsappbeautycam.viewmodel.event.VideoSegmentListChangeEvent
import com.prilaren.whatsappbeautycam.viewmodel.event.ViewPortChangeEvent

import app.face.geom.FaceUtils
import app.media.util.DeviceUtils
import app.media.util.OutputFileHolder
import app.media.util.ThreadUtils
import app.media.util.insertMediaRecord
import app.media.util.notifyMediaWritten
import app.media.util.saveBitmapToGallery
import app.camera.controller.CameraSurfaceView
import app.camera.controller.CameraXController
import app.camera.controller.RenderController
import app.camera.controller.VideoRenderController
import app.camera.controller.ViewPortData
import app.analytics.AnalyticsLogger
import app.download2.LiveEventRouter
import app.render2.AppUtils
import app.render2.BeautyCamEvents
import app.render2.BitmapUtils
import app.beauty.settings.CameraViewModel
import app.beauty.settings.EffectSettingsManager
import app.beauty.settings.FaceDetectManager
import app.beauty.face.FaceTracker
import app.util.misc.concatStrings
import app.util.misc.logAndConcat
import app.AppContext

import java.io.File
import java.util.ArrayList

import kotlin.Pair
import kotlin.math.roundToInt

/**
 * Holds the controllers and views that attachTo creates. Nearly every method dereferences them
 * with !!, so attachTo must run first and the renderer's surface must exist before any capture or
 * recording call.
 */
class BeautyCameraHelper {

    companion object {
        private const val TAG = "BeautyCameraHelper"
    }

    /**
     * Assigned once in init from getInstance and never reassigned, though each call site still
     * uses !!.
     */
    var cameraViewModel: CameraViewModel? = null
    var faceViewModel: FaceDetectManager? = null
    var styleViewModel: EffectSettingsManager? = null

    var camera: CameraXController? = null
    @JvmField
    var renderer: VideoRenderController? = null

    /**
     * Created lazily in onSurfaceCreated; if the surface is created again, the existing instance
     * is kept.
     */
    var beautyEngine: LiveEventRouter? = null
    @JvmField
    var container: ViewGroup? = null
    @JvmField
    var surfaceView: CameraSurfaceView? = null
    @JvmField
    var overlayView: View? = null

    /**
     * Starts at -1, is set from displayRotation when the first segment of a video starts, and then
     * stays fixed while segments exist (see resolveRotation).
     */
    var rotation = -1
    /**
     * The running overlay fade, kept so that a new fade can cancel it; the animator clears it once
     * alpha reaches 0.
     */
    var fadeAnimator: ValueAnimator? = null

    init {
        this.cameraViewModel = CameraViewModel.getInstance()
        this.faceViewModel = FaceDetectManager.getInstance()
        this.styleViewModel = EffectSettingsManager.getInstance()
    }

    /**
     * Builds the camera controller and renderer, then adds the surface view followed by the
     * overlay, so the overlay is drawn above the preview and stays opaque white until the renderer
     * reports a frame.
     */
    fun attachTo(activity: BeautyCameraActivity, container: ViewGroup) {
        this.container = container

        camera = CameraXController().apply {
            callback = object : CameraXController.CameraCallback {
                // Ratio is viewport width / height, falling back to the container's ratio when
                // there is no viewport or its height is 0. For a 1080x1920 preview (0.5625) with a
                // 0.75 viewport, the else branch keeps the full width and sets clipHeight = 1080 /
                // 0.75 = 1440, top = (1920 - 1440) / 2 = 240 and bottom = 1680.
                override fun onSizeChanged(previewSize: Size) {
                    renderer!!.setFrameSize(previewSize)

                    val viewPort = cameraViewModel!!.viewPort.value
                    var aspectRatio =
                        if (viewPort != null && viewPort.height != 0) viewPort.width.toFloat() / viewPort.height
                        else -1f

                    if (aspectRatio <= 0f) {
                        aspectRatio = container.width.toFloat() / container.height.toFloat()
                    }

                    // Crop the preview to the viewport's aspect ratio and pass the crop as texture coordinates
                    val previewRatio = previewSize.width * 1.0 / previewSize.height
                    val clipRect = Rect()
                    // The preview is wider than the viewport, so the full height is kept and the
                    // width is trimmed equally on both sides. For example, 1440x1920 against
                    // 0.5625 gives clipWidth = 1080, left = 180 and right = 1260.
                    if (previewRatio > aspectRatio) {
                        clipRect.top = 0
                        clipRect.bottom = previewSize.height
                        val clipWidth = (clipRect.height() * aspectRatio).toInt()
                        clipRect.left = ((previewSize.width - clipWidth) / 2f).toInt()
                        clipRect.right = clipRect.left + clipWidth
                    } else {
                        clipRect.left = 0
                        clipRect.right = previewSize.width
                        val clipHeight = (clipRect.width() / aspectRatio).toInt()
                        clipRect.top = ((previewSize.height - clipHeight) / 2f).toInt()
                        clipRect.bottom = clipRect.top + clipHeight
                    }

                    // Writes four corner (x, y) pairs in the order top-left, top-right,
                    // bottom-left, bottom-right, normalized to 0..1 with y measured from the
                    // bottom edge. With top 240 and bottom 1680 of 1920, the y values are 0.875
                    // and 0.125. An array whose length is not 8 is left unchanged.
                    renderer!!.mvpMatrix?.let { mvp ->
                        if (8 == mvp.size) {
                            System.arraycopy(
                                floatArrayOf(
                                    clipRect.left / previewSize.width.toFloat(),
                                    (previewSize.height - clipRect.top) / previewSize.height.toFloat(),
                                    clipRect.right / previewSize.width.toFloat(),
                                    (previewSize.height - clipRect.top) / previewSize.height.toFloat(),
                                    clipRect.left / previewSize.width.toFloat(),
                                    (previewSize.height - clipRect.bottom) / previewSize.height.toFloat(),
                                    clipRect.right / previewSize.width.toFloat(),
                                    (previewSize.height - clipRect.bottom) / previewSize.height.toFloat()
                                ), 0, mvp, 0, 8
                            )
                        }
                    }
                }

                // Reapplies the stored flash mode 50 ms later on the GL thread; updateFlashMode
                // checks again that the preview is active.
                override fun onActiveChanged(isActive: Boolean) {
                    ThreadUtils.postDelayed({ this.refreshFlash() }, 50L)
                }

                private fun refreshFlash() {
                    runOnCameraThread(Runnable { updateFlashMode() })
                }
            }
        }

        renderer = VideoRenderController(
            object : RenderController.RenderListener {
                // Runs once the surface view's surface exists. The frame size is set to the
                // container size here, and onSizeChanged sets it again to the real preview size.
                // startPreview relies on renderer.surfaceTexture, so it is called only from this
                // point onward.
                override fun onSurfaceCreated() {
                    System.currentTimeMillis()
                    renderer!!.setFrameSize(Size(container.width, container.height))
                    camera!!.initialize(activity, activity, surfaceView!!.getDisplay(), true)
                    if (beautyEngine == null) {
                        beautyEngine = LiveEventRouter(context, renderer)
                    }
                    startPreview()
                    ThreadUtils.runOrPost(Runnable { styleViewModel!!.refreshIntensities() }, true)
                }
                // The overlay is hidden when a frame is ready and shown again on release, so the
                // white cover returns whenever rendering stops.
                override fun onFrameReady() {
                    overlayView?.alpha = 0f
                }
                override fun onRelease() {
                    overlayView?.alpha = 1f
                }
            }
        )
        // Face-detection results from the tracker are forwarded through ThreadUtils.runOrPost into
        // setFaceDetected.
        renderer!!.detectConfig = FaceTracker.FaceStateListener { result ->
            ThreadUtils.runOrPost(Runnable { setFaceDetected(result) }, true)
        }
        // Progress arrives in microseconds and updates the segment currently being recorded.
        renderer!!.progressListener = VideoRenderController.ProgressListener { progressUs -> updateLastSegmentDuration(progressUs) }

        surfaceView = CameraSurfaceView(activity).apply {
            // -1 is MATCH_PARENT for both width and height.
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            setSurfaceLifecycleListener(renderer)
            visibility = ViewGroup.VISIBLE
        }
        container.addView(surfaceView!!)

        // Keeps the surface behind the window, so the overlay view added afterward can cover it.
        surfaceView!!.setZOrderOnTop(false)
        surfaceView!!.setZOrderMediaOverlay(false)

        overlayView = View(activity).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            // -0x1 is 0xFFFFFFFF, which is opaque white.
            setBackgroundColor(-0x1)
            alpha = 1f
        }
        container.addView(overlayView!!)
    }

    /**
     * Posts the runnable to the renderer's GL thread; if that thread is null, the runnable is
     * dropped without running.
     */
    fun runOnCameraThread(runnable: Runnable) {
        Optional.ofNullable(renderer!!.glThread)
            .ifPresent { HandlerThread -> RenderController.postToGlThread(runnable, HandlerThread) }
    }

    /**
     * Null until attachTo has set the container.
     */
    val context: Context?
        get() {
            return container?.context
        }

    fun setFaceDetected(detected: Boolean) {
        faceViewModel!!.detectFace.setValue(detected, DetectFaceEvent(detected))
    }

    /**
     * Buckets the orientation listener's degrees into four rotations, for example 100 → 90, 200 →
     * 180, 300 → 270 and 330 → 0. It returns 0 when the listener is null.
     */
    val displayRotation: Int
        get() {
            val orientationListener = camera!!.orientationListener
            val orientation = if (orientationListener != null) orientationListener.degrees else 0
            return if (orientation > 45 && orientation < 135) 90
            else if (orientation > 135 && orientation < 225) 180
            else if (orientation > 225 && orientation < 315) 270
            else 0
        }

    /**
     * When there are no segments, the current display rotation is stored and returned. When
     * segments exist, the current rotation is returned only if it lies on the same axis as the
     * stored one (stored 0, now 180 → 180). Otherwise the stored value is kept (stored 0, now 90 →
     * 0), so all segments share one orientation axis.
     */
    fun resolveRotation(): Int {
        if (cameraViewModel!!.videoSegments.value.isEmpty()) {
            rotation = displayRotation
        } else if (rotation % 180 == displayRotation % 180) {
            return displayRotation
        }
        return rotation
    }

    /**
     * Does nothing, and calls no callback, unless the surface texture exists and the preview is
     * active. The captured bitmap is handed to savePhoto on the GL thread.
     */
    fun capturePhoto(screenBrightness: Float) {
        val camera = camera
        if (renderer!!.surfaceTexture != null && camera != null && camera.previewActive) {
            camera.takePicture(Consumer { bitmap ->
                runOnCameraThread(Runnable { savePhoto(bitmap, screenBrightness) })
            })
        }
    }

    /**
     * Runs on the GL thread. The raw bitmap is recycled right after renderer.processBitmap uses
     * it, and the processed copy is recycled after the save attempt. A null bitmap counts as a
     * failed save and shows the failure toast.
     */
    fun savePhoto(bitmap: Bitmap?, screenBrightness: Float) {
        val processedBitmap = if (bitmap == null) null else renderer!!.processBitmap(bitmap, displayRotation)

        BitmapUtils.recycleBitmap(bitmap)
        val fileName = "${MediaCachePaths.getTimestampName()}.jpg"
        val saved = processedBitmap != null && saveBitmapToGallery(processedBitmap, fileName)
        val isFront = cameraViewModel!!.switchCamera.value

        if (saved) {
            // The reported path is built from a fixed gallery directory plus fileName, not taken
            // from saveBitmapToGallery.
            cameraViewModel!!.mediaTaken.setValue(
                MediaTakenEvent(concatStrings("/storage/emulated/0/DCIM/WA Beauty Camera/", fileName))
            )
        } else {
            FaceUtils.showToast(context!!.getString(R.string.btcam_save_fail))
        }
        BitmapUtils.recycleBitmap(processedBitmap)

        // UI work is posted through ThreadUtils.post. It sets the overlay's alpha to 0, restores
        // the brightness that was read before any front flash, and logs a photo save with duration
        // 0. After 100 ms, fadeOutOverlay runs its 1 → 0 fade.
        ThreadUtils.post(Runnable {
            overlayView!!.alpha = 0f
            overlayView!!.postDelayed(Runnable { fadeOutOverlay() }, 100L)
            setScreenBrightness(screenBrightness)
            logSaveEvents(false, saved, 0L)
        })
    }

    /**
     * Requires the context to be an Activity, or the cast throws. A value of -1 returns control to
     * the system brightness, and 1 is full brightness.
     */
    fun setScreenBrightness(brightness: Float) {
        val window = (context as Activity).window
        val params = window.attributes
        params.screenBrightness = brightness
        window.attributes = params
    }

    /**
     * Cancels any earlier fade and removes its listeners first, so two animators never set the
     * overlay alpha at the same time. The new fade goes from 1 to 0 over 50 ms.
     */
    fun fadeOutOverlay() {
        val previousAnimator = fadeAnimator
        if (previousAnimator != null) {
            previousAnimator.removeAllUpdateListeners()
            previousAnimator.cancel()
        }
        val animator = ValueAnimator.ofFloat(1f, 0f)
        fadeAnimator = animator
        val animator2 = fadeAnimator!!
        animator2.duration = 50L
        animator2.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            overlayView!!.alpha = alpha
            if (alpha == 0f) {
                fadeAnimator = null
            }
        }
        animator2.start()
    }

    /**
     * Runs the merge on a ThreadUtils.execute thread, and the callback is invoked on that same
     * thread.
     */
    fun stopRecordingAsync(files: Consumer<String?>) {
        ThreadUtils.execute(Runnable { this.saveVideoSegments(files) })
    }

    /**
     * Receives null when there are no segments, when no output location can be created, or when
     * the merge fails. Otherwise it receives the output Uri string or the file path.
     */
    fun saveVideoSegments(files: Consumer<String?>) {
        val segments = cameraViewModel!!.videoSegments.value
        if (segments.isEmpty()) {
            files.accept(null)
            return
        }
        val context = context!!
        val mediaName = MediaCachePaths.getTimestampName() + ".mp4"
        // totalVideoDuration holds whole seconds, so 12 s becomes 12000 ms for the media record.
        val durationMillis = (cameraViewModel!!.totalVideoDuration.value * 1000).toLong()
        val contentResolver = context.contentResolver
        val outputHolder = OutputFileHolder()
        val outputUri = insertMediaRecord(contentResolver, mediaName, "WA Beauty Camera", outputHolder, durationMillis)
        var outputPathHolderPair = Pair(outputUri, outputHolder)

        var outputUri2 = outputPathHolderPair.first
        var uriPath: String?
        if (outputUri2 == null) {
            val outputFileHolder = outputPathHolderPair.second ?: run {
                files.accept(null)
                return
            }
            val outputFile = outputFileHolder.outputFile ?: run {
                files.accept(null)
                return
            }
            uriPath = outputFile.absolutePath
            outputUri2 = Uri.fromFile(outputPathHolderPair.second.outputFile)
        } else {
            uriPath = outputUri2.toString()
        }

        // Segment paths are collected in list order, which is recording order because
        // recordSegment appends each new segment.
        val fileList: MutableList<String> = ArrayList(segments.size)
        var videoSize: Size? = null
        for (segment in segments) {
            fileList.add(segment.path)
            if (videoSize == null) {
                videoSize = Size(segment.width.toInt(), segment.height.toInt())
            }
        }
        val mergeSuccess = AppUtils.mergeVideos(AppContext.context, uriPath, fileList)

        val context2 = this.context!!
        val outputFile = outputPathHolderPair.second.outputFile
        val contentResolver2 = context2.contentResolver
        // Called whether or not the merge succeeded.
        notifyMediaWritten(outputUri2, context2, contentResolver2, outputFile)

        // Segment files are deleted and the list is cleared only after a successful merge, so a
        // failed merge keeps the recorded clips. The same list object is cleared in place and
        // published again so observers see it empty.
        if (mergeSuccess) {
            for (path in fileList) {
                AppContext.deleteFile(path)
            }
            segments.clear()
            cameraViewModel!!.videoSegments.setValue(segments, VideoSegmentListChangeEvent())
        }
        files.accept(if (mergeSuccess) uriPath else null)
    }

    /**
     * Stores the microsecond duration on the last segment, which is the one recordSegment most
     * recently added. The total is summed and rounded to whole seconds: for example, 4,200,000 +
     * 2,600,000 µs = 6.8 s, which rounds to 7. The list and the total are published again on every
     * progress tick.
     */
    fun updateLastSegmentDuration(duration: Long) {
        val segments = cameraViewModel!!.videoSegments.value
        if (segments == null || segments.isEmpty()) {
            return
        }
        segments.last().duration = duration
        cameraViewModel!!.videoSegments.setValue(segments, VideoSegmentListChangeEvent())

        var totalDuration: Long = 0
        for (segment in segments) {
            totalDuration += segment.duration
        }
        cameraViewModel!!.totalVideoDuration.setValue(
            (totalDuration / 1000000.0f).roundToInt(),
            TotalVideoDurationChangeEvent()
        )
    }

    /**
     * Logs an error and returns when the surface texture or the camera controller does not exist
     * yet.
     */
    fun openCamera() {
        if (renderer!!.surfaceTexture == null || camera == null) {
            Log.e(TAG, "openCamera: camera not initialized")
            return
        }
        startPreview()
    }

    /**
     * Computes the viewport from the selected ratio and the bar sizes, publishes it, and then
     * requests a 3:4 or 9:16 preview from the front or back camera.
     */
    fun startPreview() {
        val container = container!!
        val context = context!!
        try {
            // An exception from updateTexImage is only printed, and preview setup continues.
            renderer!!.surfaceTexture!!.updateTexImage()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // getRatio is treated as height / width, with -1 meaning the full container. A container
        // with 0 width or height falls back to the screen size.
        val aspectRatio = cameraViewModel!!.getRatio()
        val viewportWidth = if (container.width > 0) container.width else DeviceUtils.getScreenWidth()
        var viewportHeight = if (container.height > 0) container.height else DeviceUtils.getScreenHeight()

        if (aspectRatio != -1f) {
            viewportHeight = (viewportWidth * aspectRatio).toInt()
        }

        // The viewport's top offset depends on how much room is left between the top and bottom bars
        val verticalCenter = maxOf(0, DeviceUtils.getStatusBarHeight(context) - DeviceUtils.dpToPxWithContext(11f, context)) +
                DeviceUtils.dpToPxWithContext(70f, context)
        val topPadding = DeviceUtils.dpToPxWithContext(163f, context)
        val bottomPadding = DeviceUtils.dpToPxWithContext(50f, context)
        val safeZone = container.height - verticalCenter - topPadding

        val centerOffset: Int
        if (viewportHeight < safeZone) {
            centerOffset = if (aspectRatio != -1f) topPadding + (safeZone - viewportHeight) / 2 else 0
        } else if (viewportHeight < container.height - bottomPadding - DeviceUtils.dpToPxWithContext(30f, context)) {
            centerOffset = if (aspectRatio != -1f) bottomPadding + DeviceUtils.dpToPxWithContext(30f, context) else 0
        } else if (viewportHeight < container.height - bottomPadding + DeviceUtils.dpToPxWithContext(16f, context)) {
            centerOffset = if (aspectRatio != -1f) bottomPadding - DeviceUtils.dpToPxWithContext(16f, context) else 0
        } else {
            // A viewport too tall for the other cases is aligned to the container's bottom edge.
            // With ratio -1, every branch gives offset 0.
            centerOffset = if (aspectRatio != -1f) container.height - viewportHeight else 0
        }

        val data = ViewPortData()
        // Calls the four-argument set operator: set(0, centerOffset, viewportWidth,
        // viewportHeight). onSizeChanged later reads this viewport's width and height to compute
        // the texture crop.
        data[0, centerOffset, viewportWidth] = viewportHeight
        cameraViewModel!!.viewPort.setValue(data, ViewPortChangeEvent(data))

        // Without a selected ratio, the container's height / width is used instead, for example
        // 2200 / 1080 ≈ 2.04.
        var viewportRatio = cameraViewModel!!.getRatio()
        if (viewportRatio == -1f) {
            viewportRatio = container.height.toFloat() / container.width.toFloat()
        }

        // Only two preview shapes are requested, 3:4 or 9:16, picked by whether the viewport is
        // taller than 3:4.
        val targetRatio = if (viewportRatio <= 1f / 0.75f) 0.75f else 0.5625f

        // The preview width is 2160 when GpuLevelDetector reports level 2 or 3 and 1440 otherwise.
        // The height is width / targetRatio: 1440 / 0.75 gives 1440x1920, 1440 / 0.5625 gives
        // 1440x2560, and 2160 / 0.5625 gives 2160x3840.
        val targetQuality = if (GpuLevelDetector.isLevel(3) || GpuLevelDetector.isLevel(2)) 2160 else 1440

        val previewSize = Size(targetQuality, Math.round(targetQuality.toFloat() / targetRatio))
        val previewHalfSize = Size((previewSize.width * 1.0f).toInt(), (previewSize.height * 1.0f).toInt())

        // switchCamera being true selects the front camera. Each branch wraps the renderer's
        // SurfaceTexture in a new Surface.
        if (cameraViewModel!!.switchCamera.value) {
            val surfaceTexture = renderer!!.surfaceTexture
            camera!!.requestPreview(
                CameraSelector.DEFAULT_FRONT_CAMERA,
                surfaceTexture,
                Surface(surfaceTexture),
                previewSize,
                previewHalfSize
            )
        } else {
            val surfaceTexture = renderer!!.surfaceTexture
            camera!!.requestPreview(
                CameraSelector.DEFAULT_BACK_CAMERA,
                surfaceTexture,
                Surface(surfaceTexture),
                previewSize,
                previewHalfSize
            )
        }
    }

    /**
     * Posts capturePhoto to the GL thread with the brightness to restore after saving.
     */
    fun applyZoom(screenBrightness: Float) {
        runOnCameraThread(Runnable { capturePhoto(screenBrightness) })
    }

    fun takePhoto() {
        // Read before any front flash raises the brightness, and handed to FloatValueTask.
        val screenBrightness = (context as Activity).window.attributes.screenBrightness
        val task = FloatValueTask(this, screenBrightness)
        // Front flash: light the screen white at full brightness before capturing
        if (cameraViewModel!!.flashMode.value == 1 && cameraViewModel!!.switchCamera.value) {
            overlayView!!.alpha = 1f
            setScreenBrightness(1f)
            overlayView!!.postDelayed(task, 200L)
        } else {
            task.run()
        }
    }

    /**
     * Applied only while the preview is active. Modes 0, 1 and 3 each log an event, while any
     * other mode is applied without logging.
     */
    fun updateFlashMode() {
        val flashMode = cameraViewModel!!.flashMode.value
        val camera = camera
        if (renderer!!.surfaceTexture != null && camera != null && camera.previewActive) {
            camera.setFlashMode(flashMode)
            if (flashMode == 0) {
                BeautyCamEvents.logBeautyCamFlashOff()
            } else if (flashMode == 1) {
                BeautyCamEvents.logBeautyCamFlashOn()
            } else if (flashMode == 3) {
                BeautyCamEvents.logBeautyCamFlashAuto()
            }
        }
    }

    /**
     * Each segment gets a fresh output path. The segment is added to the view model, and onStarted
     * runs, only when renderer.startRecording returns true; if the preview is inactive, nothing
     * happens.
     */
    fun recordSegment(isFront: Boolean, onStarted: Runnable?) {
        val outputPath = MediaCachePaths.getNewMediaPath()
        val camera = camera
        if (renderer!!.surfaceTexture != null && camera != null && camera.previewActive) {
            val rotation = resolveRotation()
            val segment = VideoSegment()
            if (renderer!!.startRecording(outputPath, null, rotation, isFront, segment)) {
                cameraViewModel!!.addVideoSegment(segment)
                onStarted?.run()
            }
        }
    }

    /**
     * Finishes the renderer's recording on the GL thread, and the callback then sets recordState
     * to 4, ignoring the file.
     */
    fun finishVideoAsync() {
        val callback = Consumer<File?> { onRecordingFinished(it) }
        runOnCameraThread(Runnable { deliverRecordedFile(callback) })
    }

    fun onRecordingFinished(file: File?) {
        cameraViewModel!!.recordState.setValue(4, CameraRecordStateChangeEvent(4))
    }

    /**
     * Ignores the file and continues with startVideoSave through ThreadUtils.runOrPost.
     */
    fun onRecordSegmentDone(videoFile: File?) {
        ThreadUtils.runOrPost(Runnable { this.startVideoSave() }, true)
    }

    /**
     * Sets recordState to 2 while the segments are merged. onMediaSaved is then called with the
     * path or null, from the thread that ran the merge.
     */
    fun startVideoSave() {
        cameraViewModel!!.recordState.setValue(2, CameraRecordStateChangeEvent(2))
        stopRecordingAsync(Consumer<String?> { success -> onMediaSaved(success) })
    }

    /**
     * Does nothing when the camera controller has not been created.
     */
    fun autoFocusAfterDelay() {
        camera?.shutdown(2000L)
    }

    fun onMediaSaved(result: String?) {
        // Still holds the seconds of the merged clip, because saveVideoSegments clears the segment
        // list without touching the total. Both the total and recordState are reset to 0 only
        // after logging.
        val duration = cameraViewModel!!.totalVideoDuration.value.toLong()
        val success = !TextUtils.isEmpty(result)
        if (success) {
            cameraViewModel!!.mediaTaken.setValue(MediaTakenEvent(result))
            val view = overlayView!!
            view.postDelayed(Runnable { fadeOutOverlay() }, 200L)
        } else {
            FaceUtils.showToast(context!!.getString(R.string.btcam_save_fail))
        }
        logSaveEvents(true, success, duration)
        cameraViewModel!!.totalVideoDuration.setValue(0, TotalVideoDurationChangeEvent())
        cameraViewModel!!.recordState.setValue(0, CameraRecordStateChangeEvent(0))
    }

    /**
     * Pops segments from the end of the list until removeLastVideoSegment returns null, handing
     * each one to a SegmentDeleter run through ThreadUtils.execute. It then resets the state and
     * total to 0 and runs onComplete.
     */
    fun startVideoSaveQueue(onComplete: Runnable?) {
        var segment = cameraViewModel!!.removeLastVideoSegment()
        while (segment != null) {
            ThreadUtils.execute(SegmentDeleter(segment))
            segment = cameraViewModel!!.removeLastVideoSegment()
        }
        cameraViewModel!!.recordState.setValue(0, CameraRecordStateChangeEvent(0))
        cameraViewModel!!.totalVideoDuration.setValue(0, TotalVideoDurationChangeEvent())
        onComplete?.run()
    }

    fun resetRecordStateAsync() {
        ThreadUtils.runOrPost(Runnable { this.resetRecordState() }, true)
    }

    /**
     * With the front flash on, brightness goes back to the system setting. When recordState is 3,
     * the current recording is finished on the GL thread and its file goes to the FileConsumer;
     * otherwise the FileConsumer receives null immediately.
     */
    fun startRecording(onComplete: Runnable?) {
        if (cameraViewModel!!.flashMode.value == 1 && cameraViewModel!!.switchCamera.value) {
            setScreenBrightness(-1.0f)
        }
        @Suppress("UNCHECKED_CAST")
        val callback = FileConsumer(this, onComplete) as Consumer<File?>
        if (cameraViewModel!!.recordState.value == 3) {
            runOnCameraThread(Runnable { deliverRecordedFile(callback) })
        } else {
            callback.accept(null)
        }
    }

    /**
     * Sets recordState to 3, selects tab 0, and clears the last-segment highlight. With the front
     * flash on, the screen is raised to full brightness.
     */
    fun resetRecordState() {
        cameraViewModel!!.recordState.setValue(3, CameraRecordStateChangeEvent(3))
        cameraViewModel!!.selectedTab.setValue(0, SelectedTabChangeEvent(0, 1))
        cameraViewModel!!.highlightLastSegment.setValue(false, HighlightLastSegmentEvent(false))
        if (cameraViewModel!!.flashMode.value == 1 && cameraViewModel!!.switchCamera.value) {
            setScreenBrightness(1.0f)
        }
    }

    /**
     * Both callers post this through runOnCameraThread. The file from finishRecording, which may
     * be null, is passed on, and a null callback is skipped.
     */
    fun deliverRecordedFile(callback: Consumer<File?>?) {
        val file = renderer!!.finishRecording()
        callback?.accept(file)
    }

    fun clearSegmentsThen(onComplete: Runnable?, residualFile: File?) {
        // Runs startVideoSaveQueue through ThreadUtils.runOrPost.
        ThreadUtils.runOrPost(Runnable { this.startVideoSaveQueue(onComplete) }, true)
    }

    /**
     * Logs events in this order: style, filter, beauty, reshape, makeup, camera facing, then
     * outcome-specific flash and ratio, then the video or photo breakdown. Style and filter count
     * as used when their id is above 0.
     */
    fun logSaveEvents(isVideo: Boolean, success: Boolean, duration: Long) {
        val frontCamera = cameraViewModel!!.switchCamera.value
        val flashMode = cameraViewModel!!.flashMode.value
        val ratio = cameraViewModel!!.ratio.value
        val styleId = styleViewModel!!.styleSelection.value
        if (styleId != null && styleId > 0L) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_savewith_style", "行为模型_GP", "gp_1.3.0")
            val style = styleViewModel!!.findStyleById(styleId)
            if (style != null) {
                AnalyticsLogger.logEvent("", "资源统计_GP", concatStrings("beautycam_savewith_style_", style.name.en), "资源统计_GP", "gp_1.3.0")
                AnalyticsLogger.logEvent("", "资源统计_GP", concatStrings("beautycam_savewith_style_", style.groupName), "资源统计_GP", "gp_1.3.0")
                if (style.groupName == "Background") {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "style_background_bcsave", "行为模型_GP", "gp_1.4.0")
                    AnalyticsLogger.logEvent("", "资源统计_GP", concatStrings("beautycam_savewith_background_", style.name.en), "资源统计_GP", "gp_1.4.0")
                }
            }
        }

        val filterId = styleViewModel!!.filterSelection.value
        if (filterId != null && filterId > 0L) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_savewith_filter", "行为模型_GP", "gp_1.3.0")
            val filter = styleViewModel!!.findFilterById(filterId)
            if (filter != null) {
                AnalyticsLogger.logEvent("", "资源统计_GP", concatStrings("beautycam_savewith_filter_", styleViewModel!!.findFilterGroupById(filter.groupId).displayName), "资源统计_GP", "gp_1.3.0")
                AnalyticsLogger.logEvent("", "资源统计_GP", concatStrings("beautycam_savewith_filter_", filter.name), "资源统计_GP", "gp_1.3.0")
            }
        }

        // A beauty value counts only when it rounds to a nonzero number (0.4 is skipped, 0.6
        // counts). The general beauty event is logged once, before the first item that counts.
        var reportedBeauty = false
        for ((key, value) in styleViewModel!!.beautyIntensities.value) {
            if (Math.round(value.toDouble()) != 0L) {
                if (!reportedBeauty) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_savewith_beauty", "行为模型_GP", "gp_1.3.0")
                    reportedBeauty = true
                }
                val beautyItem = BeautyItemRegistry.getItemById(key)
                if (beautyItem != null) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", concatStrings("beautycam_savewith_beauty_", beautyItem.innerName), "行为模型_GP", "gp_1.3.0")
                }
            }
        }

        // Uses the same rounding rule as beauty. Group ids 0 to 6 select the head, shape, face,
        // nose, lips, eyes or eyebrows event, other ids log nothing, and the event name is
        // whatever logAndConcat returns for those arguments.
        var reportedShape = false
        for ((key, value) in styleViewModel!!.shapeIntensities.value) {
            if (Math.round(value.toDouble()) != 0L) {
                if (!reportedShape) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_savewith_reshape", "行为模型_GP", "gp_1.3.0")
                    reportedShape = true
                }
                val shapeItem = ShapeTable.findShapeById(key)
                if (shapeItem != null) {
                    val groupId = shapeItem.groupId
                    val innerName = shapeItem.innerName
                    if (groupId == 1) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", logAndConcat("", "行为模型_GP", "beautycam_savewith_reshape_shape", "行为模型_GP", "gp_1.3.0", "beautycam_savewith_reshape_shape_", innerName), "行为模型_GP", "gp_1.3.0")
                    } else if (groupId == 2) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", logAndConcat("", "行为模型_GP", "beautycam_savewith_reshape_face", "行为模型_GP", "gp_1.3.0", "beautycam_savewith_reshape_face_", innerName), "行为模型_GP", "gp_1.3.0")
                    } else if (groupId == 3) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", logAndConcat("", "行为模型_GP", "beautycam_savewith_reshape_nose", "行为模型_GP", "gp_1.3.0", "beautycam_savewith_reshape_nose_", innerName), "行为模型_GP", "gp_1.3.0")
                    } else if (groupId == 4) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", logAndConcat("", "行为模型_GP", "beautycam_savewith_reshape_lips", "行为模型_GP", "gp_1.3.0", "beautycam_savewith_reshape_lips_", innerName), "行为模型_GP", "gp_1.3.0")
                    } else if (groupId == 5) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", logAndConcat("", "行为模型_GP", "beautycam_savewith_reshape_eyes", "行为模型_GP", "gp_1.3.0", "beautycam_savewith_reshape_eyes_", innerName), "行为模型_GP", "gp_1.3.0")
                    } else if (groupId == 6) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", logAndConcat("", "行为模型_GP", "beautycam_savewith_reshape_eyebrows", "行为模型_GP", "gp_1.3.0", "beautycam_savewith_reshape_eyebrows_", innerName), "行为模型_GP", "gp_1.3.0")
                    } else if (groupId == 0) {
                        AnalyticsLogger.logEvent("", "行为模型_GP", logAndConcat("", "行为模型_GP", "beautycam_savewith_reshape_head", "行为模型_GP", "gp_1.3.0", "beautycam_savewith_reshape_head_", innerName), "行为模型_GP", "gp_1.3.0")
                    }
                }
            }
        }

        // Every selected cosmetic counts, with no value check; the general makeup event is logged
        // once, before the first one.
        var reportedMakeup = false
        for ((_, value) in styleViewModel!!.cosmeticSelection.value) {
            if (!reportedMakeup) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_savewith_makeup", "行为模型_GP", "gp_1.6.0")
                reportedMakeup = true
            }
            val cosmetic = styleViewModel!!.findCosmeticById(value)
            if (cosmetic != null) {
                AnalyticsLogger.logEvent("", "行为模型_GP", concatStrings("beautycam_savewith_makeup_", cosmetic.displayName.en), "行为模型_GP", "gp_1.6.0")
                AnalyticsLogger.logEvent("", "行为模型_GP", concatStrings("beautycam_savewith_makeup_", cosmetic.groupName), "行为模型_GP", "gp_1.6.0")
            }
        }

        if (frontCamera) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_front", "行为模型_GP", "gp_1.3.0")
        } else {
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_rear", "行为模型_GP", "gp_1.3.0")
        }

        if (success) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_save_success", "行为模型_GP", "gp_1.3.0")
            if (flashMode == 0) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_flash_off_save", "行为模型_GP", "gp_1.3.0")
            } else if (flashMode == 1) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_flash_on_save", "行为模型_GP", "gp_1.3.0")
            } else if (flashMode == 3) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_flash_auto_save", "行为模型_GP", "gp_1.3.0")
            }

            // Ratio values 0 to 3 each map to one event, and other values log nothing.
            when (ratio) {
                0 -> AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_ratio_full_save", "行为模型_GP", "gp_1.3.0")
                1 -> AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_ratio_9v16_save", "行为模型_GP", "gp_1.3.0")
                2 -> AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_ratio_3v4_save", "行为模型_GP", "gp_1.3.0")
                3 -> AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_ratio_1v1_save", "行为模型_GP", "gp_1.3.0")
            }
        } else {
            AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_save_fail", "行为模型_GP", "gp_1.3.0")
        }

        if (isVideo) {
            if (success) {
                if (frontCamera) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_front_save", "行为模型_GP", "gp_1.3.0")
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_front_video_save", "行为模型_GP", "gp_1.3.0")
                } else {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_rear_save", "行为模型_GP", "gp_1.3.0")
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_rear_video_save", "行为模型_GP", "gp_1.3.0")
                }
                // The duration is in whole seconds: up to 30, up to 60, or anything longer.
                if (duration <= 30L) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_save_30s", "行为模型_GP", "gp_1.3.0")
                } else if (duration <= 60L) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_save_60s", "行为模型_GP", "gp_1.3.0")
                } else {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_save_5min", "行为模型_GP", "gp_1.3.0")
                }
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_save", "行为模型_GP", "gp_1.3.0")
            } else {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_save_fail", "行为模型_GP", "gp_1.3.0")
            }
        } else {
            if (success) {
                if (frontCamera) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_front_save", "行为模型_GP", "gp_1.3.0")
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_front_photo_save", "行为模型_GP", "gp_1.3.0")
                } else {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_rear_save", "行为模型_GP", "gp_1.3.0")
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_rear_photo_save", "行为模型_GP", "gp_1.3.0")
                }
                // A photo saved while recordState is 3 also logs a capture-during-video event.
                if (cameraViewModel!!.recordState.value == 3) {
                    AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_video_catch_save", "行为模型_GP", "gp_1.3.0")
                }
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_photo_save", "行为模型_GP", "gp_1.3.0")
            } else {
                AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_photo_save_fail", "行为模型_GP", "gp_1.3.0")
            }
        }
    }
}
