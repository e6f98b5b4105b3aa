/*
 * Records EGL-rendered frames into an MP4 file through an H.264 encoder and an optional audio
 * encoder. start() builds a RecordSession holding the muxer and encoders, wraps the encoder's
 * input surface in an EGL surface and makes it current; renderFrame() then stamps and swaps each
 * frame into it. release() tears down the encoders, the session and the EGL surface, while
 * stopping the muxer is left to RecordSession.onEncoderStopped.
 */
package app.recorder;

import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.util.Log;

import app.camera.controller.EglContext;
import app.camera.controller.EglSurfaceHolder;
import media.encoder.AudioRecordEncoder;
import media.encoder.BaseEncoder;
import media.encoder.VideoEncoder;

public class CameraRecorder {
    public RecordSession session;
    public EglSurfaceHolder glSurface;
    /**
     * -1 means no frame has been rendered yet; renderFrame() measures presentation times from the
     * first frame.
     */
    public long firstFrameNanos = -1;
    public long pauseOffsetNanos = 0;

    public void start(EglContext context, int width, int height, String path, boolean withAudio)
            throws Exception {
        // On any setup failure, everything built so far is released before the exception is
        // rethrown with a fixed message.
        try {
            prepareEncoder(path, width, height, withAudio);
        } catch (Exception e) {
            e.printStackTrace();
            release();
            throw new Exception("CameraMuxer create failed");
        }
        if (glSurface != null) {
            glSurface.release();
            glSurface = null;
        }
        pauseOffsetNanos = 0;
        // This must follow prepareEncoder because the EGL surface wraps the encoder's input
        // surface; making it current sends later GL drawing into the encoder.
        glSurface = new EglSurfaceHolder(context, session.videoEncoder.surface, false);
        glSurface.makeCurrent();
        if (session.muxer != null) {
            BaseEncoder videoEncoder = session.videoEncoder;
            if (videoEncoder != null) {
                videoEncoder.requestDrain();
            }
            if (session.hasAudioEncoder()) {
                session.audioEncoder.requestDrain();
            }
        }
        firstFrameNanos = -1;
    }

    /**
     * Releases any earlier session first, then publishes the new session before the encoders are
     * built, because they are constructed with it.
     */
    public final void prepareEncoder(String outputPath, int width, int height, boolean withAudio) throws Exception {
        releaseResources();
        RecordSession newSession = new RecordSession();
        newSession.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        session = newSession;

        VideoEncoder videoEncoder = new VideoEncoder(width, height, 30, session);
        AudioRecordEncoder audioRecordEncoder = withAudio ? new AudioRecordEncoder(session) : null;
        session.videoEncoder = videoEncoder;
        session.audioEncoder = audioRecordEncoder;
        try {
            videoEncoder.codec = MediaCodec.createEncoderByType("video/avc");
        } catch (Exception e) {
            throw new Exception("\u683c\u5f0f\u4e0d\u652f\u6301");
        }
        try {
            // The log pairs inputWidth and inputHeight with the requested size, and width and
            // height with the configured size.
            videoEncoder.configureWithRetry();
            if (Math.abs(videoEncoder.inputHeight - videoEncoder.height) <= 10) {
                Math.abs(videoEncoder.inputWidth - videoEncoder.width);
            }
            Log.i("VideoEncoder", String.format("request config: w=%d h=%d, final config: w=%d h=%d",
                    videoEncoder.inputWidth, videoEncoder.inputHeight,
                    videoEncoder.width, videoEncoder.height));
        } catch (Exception e) {
            Log.e("VideoEncoder", "config\uff1a\u672a\u627e\u5230\u5408\u9002\u5bfc\u51fa\u5c3a\u5bf8, width="
                    + videoEncoder.width + " height=" + videoEncoder.height);
            throw e;
        }
        // MediaCodec requires the input surface to be created after configure and before start.
        videoEncoder.surface = videoEncoder.codec.createInputSurface();
        try {
            videoEncoder.codec.start();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("start\u5f02\u5e38");
        }
    }

    /**
     * Called once per frame after drawing: it wakes the encoder thread waiting on inputLock, then
     * stamps and swaps. Returns silently before start() or after release().
     */
    public void renderFrame() throws Exception {
        if (session == null || glSurface == null) {
            return;
        }
        // 唤醒等待中的视频编码线程
        BaseEncoder videoEncoder = session.videoEncoder;
        synchronized (videoEncoder.inputLock) {
            videoEncoder.inputLock.notifyAll();
        }

        long nanoTime = System.nanoTime();
        if (firstFrameNanos == -1) {
            firstFrameNanos = nanoTime;
        }
        // Timestamps are nanoseconds since the first frame; e.g. frames at 1_000_000_000 and
        // 1_033_333_333 ns get 0 and 33_333_333.
        long timestamps = nanoTime - firstFrameNanos;
        EGLExt.eglPresentationTimeANDROID(glSurface.context.display, glSurface.eglSurface, timestamps);
        // A failed swap is only logged, and recording continues.
        if (!EGL14.eglSwapBuffers(glSurface.context.display, glSurface.eglSurface)) {
            Log.d("GLSurface", "WARNING: swapBuffers() failed");
        }
    }

    /**
     * Unlike releaseResources, this also destroys the EGL surface and resets the pause offset;
     * each step checks for null, so repeated calls do nothing more.
     */
    public void release() {
        releaseResources();
        if (glSurface != null) {
            glSurface.release();
            glSurface = null;
        }
        pauseOffsetNanos = 0;
    }

    public final void releaseResources() {
        if (session != null) {
            // Runs under the session monitor, the same lock the synchronized onEncoderStopped
            // takes.
            synchronized (session) {
                if (session.videoEncoder != null) {
                    session.videoEncoder.stop();
                    session.videoEncoder = null;
                }
                if (session.audioEncoder != null) {
                    session.audioEncoder.stop();
                    session.audioEncoder = null;
                }
            }
            session = null;
        }
    }
}
