/*
 * Extends the camera render controller with video recording and still-image processing. Offscreen
 * mode keeps each frame's final texture, and after the base render that texture is drawn into the
 * recorder's EGL surface with an optional rotation; the window surface is then made current again
 * and progress is reported. startRecording creates the recorder at the viewport size, and
 * finishRecording stops its encoders and returns the output file. processBitmap runs a bitmap
 * through the same pass chain.
 */
package app.camera.controller;

import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.util.Size;

import com.weltetec.baseopengl.GlUtils;
import com.prilaren.whatsappbeautycam.entity.VideoSegment;

import e.c.p.l.texture.GLTexture;
import app.recorder.CameraRecorder;
import app.recorder.RecordSession;
import app.render2.GlUtils2;

import java.io.File;

public class VideoRenderController extends RenderController {

    /**
     * Non-null only while a recording is running; onRender checks it to decide whether to draw
     * into the recorder.
     */
    public CameraRecorder videoRecorder;
    public String outputPath;
    /**
     * Null means no rotation; otherwise it holds one of the shared rotation matrices, which
     * onRender compares by reference.
     */
    public float[] rotationMatrix;
    public ProgressListener progressListener;

    public VideoRenderController(RenderListener listener) {
        super(listener);
        // Makes the base onRender keep the final texture as pendingTexture, so the recorder draw
        // has something to read.
        useOffscreen = true;
    }

    /**
     * The base class posts the flush and the thread release to the GL handler, while the recorder
     * is released here at once on the calling thread.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoRecorder != null) {
            videoRecorder.release();
            videoRecorder = null;
        }
    }

    public final void stopRecorder() {
        if (videoRecorder != null) {
            videoRecorder.release();
            videoRecorder = null;
        }
    }

    /**
     * Only 90, 180 and 270 select a matrix; 0 and any other value leave it null, which means the
     * frame is drawn unrotated.
     */
    public final void setRotation(int rotation) {
        rotationMatrix = null;
        if (rotation == 90) {
            this.rotationMatrix = GlUtils2.rotateMinus90Matrix;
        } else if (rotation == 270) {
            this.rotationMatrix = GlUtils2.rotate270Matrix;
        } else if (rotation == 180) {
            this.rotationMatrix = GlUtils2.rotate180Matrix;
        }
    }

    /**
     * Any earlier recorder is stopped first. The output takes the viewport size, with the sides
     * swapped for 90 and 270, so a 1080x1920 viewport recorded at 90 becomes 1920x1080. The
     * segment must be non-null and is filled only on success.
     */
    public boolean startRecording(String path, Size previewSize, int rotation, boolean recordAudio, VideoSegment segment) {
        boolean started = false;

        this.stopRecorder();
        this.videoRecorder = new CameraRecorder();
        Size outputSize = new Size(viewport.width, this.viewport.height);
        if (rotation % 180 != 0) {
            outputSize = new Size(outputSize.getHeight(), outputSize.getWidth());
        }

        this.setRotation(rotation);

        try {
            this.videoRecorder.start(glThread.eglCore, outputSize.getWidth(), outputSize.getHeight(), path, recordAudio);
            this.outputPath = path;
            segment.height = outputSize.getHeight();
            segment.width = outputSize.getWidth();
            segment.path = path;
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
            this.stopRecorder();
        }

        return started;
    }

    /**
     * The video encoder is stopped and the audio encoder asked to drain, and awaitSignal is called
     * before the recorder is released. The returned file comes from the last recorded path even
     * when no recorder is active, and clearing that path makes a second call return null.
     */
    public File finishRecording() {
        File file = null;
        if (this.videoRecorder != null) {
            RecordSession session = this.videoRecorder.session;
            if (session != null) {
                if (session.videoEncoder != null) {
                    session.videoEncoder.stop();
                }

                if (session.hasAudioEncoder()) {
                    session.audioEncoder.requestDrain();
                }

                session.awaitSignal();
            }

            this.videoRecorder.release();
            this.stopRecorder();
            this.videoRecorder = null;
        }

        if (outputPath != null) {
            file = new File(outputPath);
        }

        this.outputPath = null;
        return file;
    }

    /**
     * Must run on the GL thread after the drawer, tracker and passes exist, because they are used
     * without null checks. The result is returned as a new Bitmap.
     */
    public Bitmap processBitmap(Bitmap bitmap, int rotation) {
        RenderTargetPool.getInstance().freeTextures.clear();
        GLTexture source = GLTexture.wrap(GlUtils.loadTexture(bitmap), bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float aspect = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        float viewWidth = (float) this.viewport.width;
        float viewHeight = (float) this.viewport.height;
        int targetHeight;
        // The width is kept and the height follows the viewport's aspect ratio. Example: a
        // 1000x1000 bitmap with a 1080x1920 viewport gives round(1000/1080*1920) = 1778.
        if (aspect != viewWidth / viewHeight) {
            targetHeight = Math.round((float) width / viewWidth * viewHeight);
        } else {
            targetHeight = height;
        }

        GLTexture input = RenderTargetPool.getInstance().acquire(width, targetHeight);
        RenderTargetPool.getInstance().begin(input);
        this.drawer.setTextureCoords(GlConstants.TEX_COORDS);
        this.drawer.setVertexCoords(this.mvpMatrix);
        // The Y flip is applied to the bitmap-loaded texture as it is copied into the pooled
        // input.
        this.drawer.drawTexture(source.textureId, null, GlUtils2.flipYMatrix, false, false);
        RenderTargetPool.getInstance().endPass();
        source.release();
        this.faceDetector.processFrame(input);
        GLTexture beautified = this.beautyFilter.applyBeauty(input);
        GLTexture filtered = this.filterStage.processPipeline(beautified);
        GLTexture madeUp = this.cosmeticFilter.applyFace(filtered);
        GLTexture shaped = this.shapeFilter.applyFaceEffects(madeUp);
        GLTexture styled = this.styleFilter.renderFrame(shaped);
        // The recording rotation is saved and restored afterwards, so a still export does not
        // change the matrix that onRender uses.
        float[] previousRotation = this.rotationMatrix;
        this.setRotation(rotation);
        Bitmap result;
        if (rotation != 0) {
            GLTexture rotated;
            // For 90 and 270 the target swaps width and height, so a 1080x1778 result becomes
            // 1778x1080.
            if (rotation % 180 == 0) {
                rotated = RenderTargetPool.getInstance().acquire(styled.width, styled.height);
            } else {
                rotated = RenderTargetPool.getInstance().acquire(styled.height, styled.width);
            }

            RenderTargetPool.getInstance().begin(rotated);
            this.drawer.setTextureCoords(GlConstants.TEX_COORDS);
            this.drawer.setVertexCoords(GlConstants.QUAD_VERTICES);
            this.drawer.drawTexture(styled.textureId, this.rotationMatrix, null, false, false);
            // The pixels are read before endPass, while the rotated target is still bound.
            result = rotated.toBitmap();
            RenderTargetPool.getInstance().endPass();
            if (RenderTargetPool.getInstance().texturePool == null) {
                throw new NullPointerException();
            }
            rotated.release();
        } else {
            result = styled.toBitmap();
        }

        this.rotationMatrix = previousRotation;
        RenderTargetPool.getInstance().release(styled);
        RenderTargetPool.getInstance().endFrame();
        return result;
    }

    @Override
    public void onReady() {
        super.onReady();
    }

    /**
     * Runs the base frame first so that pendingTexture holds this frame's output, then draws that
     * output into the recorder surface.
     */
    @Override
    public void onRender() {
        super.onRender();
        if (this.videoRecorder != null && this.videoRecorder != null) {
            EglSurfaceHolder recorderSurface = videoRecorder.glSurface;
            if (recorderSurface != null) {
                recorderSurface.makeCurrent();
            }

            int viewportHeight;
            // Example: a 1080x1920 viewport with the 90 or 270 matrix gives a 1920x1080 GL
            // viewport, matching the swapped recorder size.
            if (pendingTexture != null) {
                // a 90/270 rotation swaps the viewport sides
                int viewportWidth = rotationMatrix == null || rotationMatrix == GlUtils2.rotate180Matrix ? viewport.width : viewport.height;
                if (rotationMatrix != null && rotationMatrix != GlUtils2.rotate180Matrix) {
                    viewportHeight = viewport.width;
                } else {
                    viewportHeight = viewport.height;
                }

                GLES30.glViewport(0, 0, viewportWidth, viewportHeight);
                this.drawer.drawTexture(pendingTexture.textureId, this.rotationMatrix, null, false, false);
            }

            // Errors while the recorder renders are only printed, so one bad frame does not stop
            // the render loop.
            try {
                this.videoRecorder.renderFrame();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Making the window surface current again means the next frame renders to the screen
            // and not into the recorder.
            EglSurfaceHolder windowSurface = glThread.windowSurface;
            if (windowSurface != null) {
                windowSurface.makeCurrent();
            }

            if (progressListener != null) {
                RecordSession session = videoRecorder.session;
                long duration;
                // With an active session, the reported value is recomputed as the last video
                // timestamp minus the last audio timestamp and stored in pauseOffsetNanos. Without
                // one, the previously stored value is reported again.
                if (session == null) {
                    duration = videoRecorder.pauseOffsetNanos;
                } else {
                    videoRecorder.pauseOffsetNanos = session.lastVideoPts - videoRecorder.session.lastAudioPts;
                    duration = videoRecorder.pauseOffsetNanos;
                }

                progressListener.onProgress(duration);
            }
        }

    }

    public interface ProgressListener {
        void onProgress(long duration);
    }
}
