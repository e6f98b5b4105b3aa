package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import app.AppContext;
import app.media.GpuLevelDetector;
import server.StandInServer;

/** J40 upload: a MediaTek CPU missing from the tables is posted once to the device-info endpoint. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUploadTest {
    /** The run's own server setting (a closed local port), put back after each test. */
    private final String runServer = System.getProperty("beautycam.server");
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(Files.createTempDirectory("standin").toFile());
        System.setProperty("beautycam.server", server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("beautycam.server", runServer);
    }

    @Test
    public void unknownCpuIsUploadedOnce() throws Exception {
        ShadowBuild.setHardware("mt6999");
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        sp.edit().clear().commit();
        AppContext.cpuDetector = null;
        GpuLevelDetector.gpuLevel = -1;
        GpuLevelDetector.initGpu();
        for (int i = 0; i < 200 && !sp.getBoolean("SP_DEVICE_INFO", false); i++) {
            Thread.sleep(50);
        }
        assertTrue(sp.getBoolean("SP_DEVICE_INFO", false));
        StandInServer.Post post = server.received.get(0);
        assertEquals(StandInServer.DEVICE_INFO, post.path);
        assertTrue(post.body.contains("\"cpuBrand\":\"MediaTek\""));
        assertTrue(post.body.contains("\"hardware\":\"mt6999\""));

        // initGpu ranks twice before the first answer, so a second post may still be landing
        Thread.sleep(300);
        int uploads = server.received.size();
        DeviceRanker.getRank();
        Thread.sleep(300);
        assertEquals(uploads, server.received.size());
    }
}
