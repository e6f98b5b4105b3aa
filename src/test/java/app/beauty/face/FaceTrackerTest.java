package app.beauty.face;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.duowan.vnnlib.VNN;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import app.AppContext;
import app.camera.controller.RenderTargetPool;
import app.face.geom.FaceUtils;
import app.media.GpuLevelDetector;
import e.c.p.l.texture.GLTexture;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceTrackerTest {
    private final List<Boolean> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The chained assignment points both static context fields at the test application.
        AppContext.AppContext = AppContext.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Empty arrays drop any faces handed in during a test, so the next test starts with none.
        VNN.handedFaces = new VNN.VNN_FaceFrameData[0];
        FaceDetector.handedReports = new FaceDetectionReport[0];
    }

    private FaceTracker startTracker(int gpuLevel) throws InterruptedException {
        // The level is set before the tracker is built, so construction already sees this test's
        // level.
        GpuLevelDetector.gpuLevel = gpuLevel;
        FaceTracker tracker = new FaceTracker();
        tracker.running = true;
        tracker.faceStateListener = events::add;
        // Polls up to 200 times, 10 ms apart (about 2 s), for the tracker to become ready. It
        // returns even if the tracker never does.
        for (int i = 0; i < 200 && !tracker.ready; i++) {
            Thread.sleep(10);
        }
        return tracker;
    }

    /** A frame through the tracker on the VNN path: a handed face is published, then its loss. */
    @Test
    public void vnnFaceIsPublishedAndLost() throws Exception {
        FaceTracker tracker = startTracker(2);
        float[] points = new float[278 * 2];
        for (int i = 0; i < points.length; i += 2) {
            points[i] = 0.3f + (i % 40) * 0.01f;
            points[i + 1] = 0.2f + (i % 60) * 0.01f;
        }
        VNN.handFaces(points);
        GLTexture frame = RenderTargetPool.getInstance().createTexture(1280, 720);

        tracker.processFrame(frame);
        // The 1280x720 frame is tracked at a quarter of its size: 1280/4 = 320 and 720/4 = 180.
        assertEquals(320, tracker.width);
        assertEquals(180, tracker.height);
        assertEquals(1, FaceUtils.faceInfo.faceCount);
        // The tracker publishes 280 points, two more than the 278 handed in, and the x of handed
        // point 104 shows up as output point 106.
        assertEquals(280 * 2, FaceUtils.faceInfo.faces[0].landmarks.length);
        assertEquals(points[2 * 104], FaceUtils.faceInfo.faces[0].landmarks[2 * 106], 0f);

        // Called with no arguments, it hands in no face, so this frame reports the loss and the
        // listener gets false.
        VNN.handFaces();
        tracker.processFrame(frame);
        assertEquals(0, FaceUtils.faceInfo.faceCount);
        assertEquals(List.of(true, false), events);
    }

    /** GPU level 1 takes the MNN detector, whose key points are scaled to the detection size. */
    @Test
    public void levelOneUsesMnnDetector() throws Exception {
        FaceTracker tracker = startTracker(1);
        float[] keyPoints = new float[106 * 2];
        keyPoints[0] = 160f;
        keyPoints[1] = 90f;
        FaceDetector.handReports(new FaceDetectionReport(new Rect(80, 45, 240, 135), keyPoints, new float[106]));
        tracker.processFrame(RenderTargetPool.getInstance().createTexture(640, 360));

        assertEquals(1, FaceUtils.faceInfo.faceCount);
        // With a 640x360 frame, both expected x values come from dividing by 320: key point
        // 160/320 = 0.5 and rect left 80/320 = 0.25.
        assertEquals(0.5f, FaceUtils.faceInfo.faces[0].landmarks[0], 1e-6f);
        assertEquals(0.25f, FaceUtils.faceInfo.faces[0].faceRect[0], 1e-6f);
        assertEquals(List.of(true), events);
    }
}
