/*
 * Runs the banner-config download against a local StandInServer that serves the /standin test
 * resource folder. Before each test its base URL goes into the beautycam.server property, and the
 * run's own value is put back afterwards. The test sets the stored banner version to 0 and asks
 * HomeBannerManager to move to version 2. It polls ConfigStore until the version reads 2, then
 * loads the banners. It also fetches the first banner's image over the shared OkHttp client and
 * compares its bytes with the file on disk.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.prilaren.whatsappbeautycam.entity.HomeBanner;
import com.prilaren.whatsappbeautycam.entity.VersionConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.update.OkHttpProvider;
import app.util.misc.Helpers;
import okhttp3.Request;
import okhttp3.Response;
import server.StandInServer;

/** J5 config part: the downloaded banner config is the one loaded, its images come from gp/image/banner/. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerManagerTest {
    /** The run's own server setting (a closed local port), put back after each test. */
    private final String runServer = System.getProperty("beautycam.server");
    private StandInServer server;
    private File root;

    @Before
    public void setUp() throws Exception {
        // The served files and the expected bytes both come from this one folder, so a mismatch
        // means a wrong path, not different data.
        root = new File(getClass().getResource("/standin").toURI());
        server = new StandInServer(root);
        // The value returned by start(0) becomes the base on which every config and image URL in
        // the test is built.
        System.setProperty("beautycam.server", server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("beautycam.server", runServer);
    }

    @Test
    public void downloadedBannersAreLoaded() throws Exception {
        ConfigStore.setConfigVersion("homeBannerVersion", 0);
        VersionConfig vc = new VersionConfig();
        vc.homeBannerConfigVersion = 2;
        HomeBannerManager.updateBannerConfig(vc);
        // The download is polled for up to 200 * 50 ms, or 10 s. If the version never reaches 2,
        // the size check below fails on whatever config was already stored.
        for (int i = 0; i < 200 && ConfigStore.getConfigVersion("homeBannerVersion", 0) != 2; i++) {
            Thread.sleep(50);
        }
        List<HomeBanner> banners = HomeBannerManager.loadBannerConfigs();
        assertEquals(2, banners.size());
        assertEquals("call", banners.get(0).analyticName);
        assertEquals(2, banners.get(1).clickAction);

        // The banner's resName is added after the image folder, behind the configured server base.
        String url = Helpers.encodeConcat("gp/image/banner/", banners.get(0).resName, ConfigUrlBuilder.getInstance());
        assertEquals(System.getProperty("beautycam.server") + "gp/image/banner/banner_call.png", url);
        try (Response response = OkHttpProvider.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The body must match the file under root byte for byte, which proves the built URL
            // reaches that exact file.
            assertArrayEquals(Files.readAllBytes(new File(root, "gp/image/banner/banner_call.png").toPath()), response.body().bytes());
        }
    }
}
