package app.camera.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.AppContext;
import app.media.ConfigStore;
import app.media.GpuLevelDetector;
import app.render.SurfaceRewriteManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraRenderServiceTest {
    private CameraRenderService service;

    @Before
    public void setUp() throws Exception {
        AppContext.AppContext = AppContext.context = RuntimeEnvironment.getApplication();
        GpuLevelDetector.gpuLevel = 2;
        // Settings an earlier test saved would be restored over the levels these tests post.
        new File(ConfigStore.filesDir, "user_camera_setting.json").delete();
        service = new CameraRenderService();
        CountDownLatch ready = new CountDownLatch(1);
        service.post(ready::countDown);
        assertTrue(ready.await(10, TimeUnit.SECONDS));
    }

    /** The engine's frame comes out as NV21 bytes for the bound listener. */
    @Test
    public void configuredFrameReachesListener() throws Exception {
        List<byte[]> frames = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch delivered = new CountDownLatch(1);
        service.bindOutput(data -> {
            frames.add(data);
            delivered.countDown();
        }, ImageFormat.NV21);
        service.configure(new Surface(new SurfaceTexture(1)), 64, 48, 0);
        service.engine.onFrameAvailable(service.getSurfaceTexture());

        assertTrue(delivered.await(10, TimeUnit.SECONDS));
        assertEquals(64 * 48 * 3 / 2, frames.get(0).length);
    }

    /** Opening the camera again replaces the engine, and the replaced one's GL thread ends. */
    @Test
    public void nextPostEndsTheReplacedEngine() throws Exception {
        SurfaceRewriteManager replaced = service.engine;
        CountDownLatch ready = new CountDownLatch(1);
        service.post(ready::countDown);
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        replaced.glThread.join(10000);
        assertFalse(replaced.glThread.isAlive());
    }

    /** A beauty level posted by the panel reaches the renderer's parameters. */
    @Test
    public void panelEventChangesRenderer() throws Exception {
        // The channel is sticky, so the observers the engine registers on the main thread get
        // the event whether they attach before or after it is posted.
        LiveEventBus.get(BeautyIntensityUpdateEvent.class.toString())
                .post(new BeautyIntensityUpdateEvent(0, Map.of(0, 80.0)));
        for (int i = 0; i < 300 && service.engine.filterRenderer.beautyStage.beautyParams.skinLevel != 0.8f; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0.8f, service.engine.filterRenderer.beautyStage.beautyParams.skinLevel, 1e-6f);
    }
}
