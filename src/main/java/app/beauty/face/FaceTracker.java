/*
 * Downscales each camera frame on the GPU, reads it back as RGBA bytes and runs face landmark
 * detection with either the VNN tracker or the MNN FaceDetector, picked once at construction by
 * GPU level. The constructor sets up the model on a worker thread, and processFrame does nothing
 * until that sets ready and running is true. Each frame's faces are turned into a PTFaceArr, can
 * be extended into a face-info array, and are published through FaceUtils.setFaceData. Switches
 * between face and no face go to faceStateListener. release frees native resources under the same
 * lock the setup uses.
 */
package app.beauty.face;

import android.opengl.GLES30;
import android.util.Log;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.actor.MNNKitBaseActor;
import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNCVImageFormat;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;
import com.duowan.vnnlib.VNN;
import com.prilaren.jni.exceptionhandle.ExceptionHelper2;
import com.prilaren.whatsappbeautycam.entity.detect.PTFace;
import com.prilaren.whatsappbeautycam.entity.detect.PTFaceArr;

import app.AppContext;
import app.beauty.engine.detect.vnn.FaceOrder;
import app.beauty.engine.detect.vnn.VnnFaceTracker;
import app.camera.controller.RenderTargetPool;
import app.face.geom.FaceUtils;
import app.beauty.engine.render.filter.FaceSmoother;
import app.media.GpuLevelDetector;
import app.media.util.ThreadUtils;
import app.render2.GlUtils2;
import e.c.p.l.texture.GLTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 面部追踪器
 */
public class FaceTracker {
    public VnnFaceTracker vnnTracker;

    public int width;     // 检测需要使用的宽度
    public int height;    // 检测需要使用的高度
    public byte[] pixelBuffer;
    public boolean faceFound;
    public FaceStateListener faceStateListener;
    public FaceSmoother smoother;

    /**
     * processFrame returns before any detection while this is false; release clears it.
     */
    public boolean running; // 是否处于运行状态
    public FaceTracker () {
        // Setup runs off the calling thread under lock. If release has already run, setup is
        // skipped; a release that comes later waits for setup to finish.
        ThreadUtils.execute(() -> {
            synchronized (lock) {
                if (released) {
                    return;
                }
                // Level-one GPUs use the MNN detector, which arrives asynchronously after ready is
                // set, so early frames take the no-face branch until detector is assigned.
                if (GpuLevelDetector.isLevelOne()) {
                    createDetector();
                } else {
                    if (vnnTracker == null) {
                        vnnTracker = new VnnFaceTracker(AppContext.AppContext);
                        vnnTracker.init(0);
                    }
                }
                ready = true;
            }
        });
        if (smoother == null) {
            smoother = new FaceSmoother();
        }
    }
    public FaceDetector detector;
    public boolean ready = false;
    public boolean released = false;
    public final Object lock = new Object();
    public final void createDetector() {
        FaceDetector.FaceDetectorCreateConfig config = new FaceDetector.FaceDetectorCreateConfig();
        config.mode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        FaceDetector.createInstanceAsync(AppContext.AppContext, config, new InstanceCreatedListener() {
            @Override
            public void onSucceeded(MNNKitBaseActor actor) {
                    FaceDetector faceDetector = (FaceDetector) actor;
                    // If release ran before creation finished, the new detector is freed here
                    // instead of stored, because release could not reach it.
                    synchronized (lock) {
                        if (released) {
                            faceDetector.release();
                            return;
                        }
                        detector = faceDetector;
                    }
            }

            @Override
            public void onFailed(int i, Error error) {
                final String tip = "create face detetector failed: " + error;
                Log.e("FaceTracker", tip);
            }
        });
    }

    /**
     * 开始处理帧数据
     * @param srcTex 每帧图片
     */
    public void processFrame(GLTexture srcTex) {
        if (!ready)
            return;
        // 计算人脸检测时使用的宽高
        int w = srcTex.width, h = srcTex.height;
        // The longer side is scaled to at most 320, keeping the aspect ratio: 1280x720 gives delta
        // 0.25 and a 320x180 detection image, while 240x180 is used as is.
        int maxSize = Math.max(w, h);
        if (maxSize <= 320) {
            width = w;
            height = h;
        }
        else {  // 超过320才需要压缩
            float delta = 320f / (float)maxSize;
            width = Math.round(w*delta);
            height = Math.round(h*delta);
        }
        // Clearing pixelBuffer makes the readback below run on every frame.
        pixelBuffer = null;
        // 开始检测
        long timeStamp = System.currentTimeMillis();
        PTFaceArr faces;
        // When not running, the method returns here and leaves the last published face data and
        // faceFound unchanged.
        if (running) {
            if (pixelBuffer == null) {
                // While the small width x height target is attached, the smoother draws srcTex
                // with a Y flip and glReadPixels reads 4 bytes per pixel, so 320x180 gives 230400
                // bytes. The target is released once the bytes are copied into pixelBuffer.
                GLTexture src = RenderTargetPool.getInstance().createTexture(width, height);
                RenderTargetPool.getInstance().attachTexture(src);
                smoother.process(srcTex.textureId, GlUtils2.flipYMatrixGl, null);
                ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4)
                        .order(ByteOrder.nativeOrder());
                GLES30.glReadPixels(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, buffer);
                RenderTargetPool.getInstance().unbindFramebuffer();
                src.release();
                pixelBuffer = new byte[width * height * 4];
                // get copies from the buffer's current position, so it is reset to 0 first.
                buffer.position(0);
                buffer.get(pixelBuffer);
            }
            byte[] data = pixelBuffer;

            if (vnnTracker != null) {
                VNN.VNN_Image image = new VNN.VNN_Image();
                image.width = width;
                image.height = height;
                image.data = data;
                image.ori_fmt = 0;
                image.pix_fmt = 6;
                image.mode_fmt = 0;
                int rotation;
                // The tracker rotation is mapped to its inverse for rotating the results back: 90
                // and 270 swap, 180 stays, and 0 or any other value gives 0.
                switch (vnnTracker.rotation) {
                    case 0:
                    default:
                        rotation = 0;
                        break;
                    case 90:
                        rotation = 270;
                        break;
                    case 180:
                        rotation = 180;
                        break;
                    case 270:
                        rotation = 90;
                        break;
                }
                int handle = vnnTracker.handle;
                if (handle != -1) {
                    // Resetting facesNum before detection keeps the previous frame's count from
                    // surviving an empty result.
                    vnnTracker.faceDataArr.facesNum = 0;
                    VNN.setFacePoints(handle, 278);
                    VNN.applyFaceCpu(vnnTracker.handle, image, vnnTracker.faceDataArr);
                    if (image.mode_fmt == 0) {
                        VNN.processFaceResultRotate(vnnTracker.handle, vnnTracker.faceDataArr, rotation);
                    }
                }
                VNN.VNN_FaceFrameDataArr frameData = vnnTracker.faceDataArr;
                // 编码识别数据为PTFaceArr
                PTFace[] faceArr = new PTFace[frameData.facesNum];
                // A single face whose landmark count is not 278 makes faces null for the whole
                // frame, not just that face.
                boolean landmarksMatched = true;
                for (int i = 0; i < frameData.facesNum; i++) {
                    VNN.VNN_FaceFrameData frame = frameData.facesArr[i];
                    if (frame.faceLandmarksNum != 278) {
                        // 关键点数量不符时不输出人脸
                        landmarksMatched = false;
                        break;
                    }
                    // The 560 floats hold 280 points. The first 106 are reordered through
                    // FaceOrder.landmarkOrder, and raw points 104 to 277 move up two slots, so raw
                    // 104 lands in slot 106 and raw 277 in slot 279.
                    float[] landmarks = new float[560];
                    for (int j = 0; j < 106; ++j) {
                        landmarks[j * 2] = frame.faceLandmarks[FaceOrder.landmarkOrder[j] * 2];
                        landmarks[j * 2 + 1] = frame.faceLandmarks[FaceOrder.landmarkOrder[j] * 2 + 1];
                    }
                    for (int j = 104; j < frame.faceLandmarksNum; ++j) {
                        landmarks[(j + 2) * 2] = frame.faceLandmarks[j * 2];
                        landmarks[(j + 2) * 2 + 1] = frame.faceLandmarks[j * 2 + 1];
                    }
                    // Bounds are the min and max over all 280 points in VNN's coordinates, which
                    // this path does not normalize. r and b start at 0, so they never go below 0.
                    float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = 0, b = 0;
                    for (int j = 0; j < 280; ++j) {
                        float x = landmarks[j * 2];
                        float y = landmarks[j * 2 + 1];
                        l = Math.min(l, x);
                        t = Math.min(t, y);
                        r = Math.max(r, x);
                        b = Math.max(b, y);
                    }
                    float[] bounds = {l, t, r, b};
                    // VNN gives no per-point confidence here, so every score is 1.0.
                    float[] scores = new float[280];
                    Arrays.fill(scores, 1.0f);
                    faceArr[i] = new PTFace(3, landmarks, bounds, scores);
                }
                if (landmarksMatched) {
                    Arrays.sort(faceArr, FaceOrder::compareFaces);
                    faces = new PTFaceArr(frameData.facesNum, faceArr);
                } else {
                    faces = null;
                }
            } else if (detector != null) {
                FaceDetectionReport[] reports = detector.inference(data, width, height, MNNCVImageFormat.RGBA, 62L,
                        0, 0, MNNFlipType.FLIP_NONE);
                PTFace[] ptfaces = null;
                // Only the first report is used. Its rect and key points are divided by the
                // detection size into 0..1, so a left edge of 80 at width 320 becomes 0.25;
                // visibilities become the scores.
                if (reports != null && reports.length > 0) {
                    float[] ptRect = new float[4];
                    ptRect[0] = reports[0].rect.left * 1f / width;
                    ptRect[1] = reports[0].rect.top * 1f / height;
                    ptRect[2] = reports[0].rect.right * 1f / width;
                    ptRect[3] = reports[0].rect.bottom * 1f / height;
                    float[] scores = new float[reports[0].keyPoints.length / 2];
                    float[] ptPoints = new float[reports[0].keyPoints.length];
                    System.arraycopy(reports[0].keyPoints, 0, ptPoints, 0, reports[0].keyPoints.length);
                    System.arraycopy(reports[0].visibilities, 0, scores, 0, reports[0].visibilities.length);
                    for (int count = 0; count < ptPoints.length / 2; count++) {
                        ptPoints[count * 2] = ptPoints[count * 2] / width;
                        ptPoints[count * 2 + 1] = ptPoints[count * 2 + 1] / height;
                    }
                    ptfaces = new PTFace[1];
                    ptfaces[0] = new PTFace(1, ptPoints, ptRect, scores);
                }
                if (ptfaces != null) {
                    faces = new PTFaceArr(1, ptfaces);
                } else {
                    faces = null;
                }
            } else {
                faces = null;
            }
        }
        else
            return;
        // 保存到全局
        float[] faceInfo = null;
        // Face info is built only when faces exist and AppContext.faceInfoEnabled is set. The
        // ExceptionHelper2 call also takes the RGBA pixels and runs under the AppContext class
        // lock, so calls from several trackers run one at a time.
        if (faces != null && faces.faceCount > 0) {
            if (AppContext.faceInfoEnabled) {
                faceInfo = faces.getFaceInfo(width, height);
                synchronized (AppContext.class) {
                    faceInfo = ExceptionHelper2.ll11l11l1l1(faceInfo, pixelBuffer, pixelBuffer.length, width, height, 4, 0);
                }
                // From index 1 on, entries are divided in x,y pairs by the detection size, and
                // index 0 is left as is; with 81 entries, pairs 1-2 through 79-80 are divided.
                for (int i = 1; i < faceInfo.length - 1; i += 2) {
                    faceInfo[i] = faceInfo[i] / width;
                    faceInfo[i + 1] = faceInfo[i + 1] / height;
                }
            }
        }
        // Face info shorter than 80 floats is published as null; faces and the timestamp taken
        // before detection are published as they are, null included.
        FaceUtils.setFaceData(timeStamp, faces, faceInfo == null || faceInfo.length < 2 * 40 ? null : faceInfo);
        // 回调人脸变化
        boolean curFaceEnable = faces != null && faces.faceCount > 0;
        // faceFound only changes while a listener is set, so a listener attached later is told on
        // the first frame that differs from the last reported state.
        if (faceFound != curFaceEnable) {
            if (faceStateListener != null) {
                faceFound = curFaceEnable;
                faceStateListener.onFaceChanged(curFaceEnable);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // released is set before the lock is taken, so setup that has not started skips itself and
        // onSucceeded frees a detector that arrives later. Global face data is cleared with
        // timestamp 0.
        released = true;
        running = false;
        FaceUtils.setFaceData(0, null, null);
        if (smoother != null) {
            smoother.destroy();
            smoother = null;
        }
        // Holding the lock means setup is never halfway through while the trackers are freed;
        // clearing ready makes later processFrame calls return at once.
        synchronized (lock) {
            ready = false;
            if (vnnTracker != null) {
                vnnTracker.release(0);
                vnnTracker = null;
            }
            if (detector != null) {
                detector.release();
            }
        }
    }

    public interface FaceStateListener {
        void onFaceChanged(boolean located);
    }
}
