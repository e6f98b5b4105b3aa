/*
 * Sends the same version request that the start-up chain sends, against a local StandInServer
 * started for each test, and checks how VersionConfigCallback reacts. KEYS lists the four stored
 * version keys, and FILES lists four config files under gp/config/ on the server. In the first
 * test, stored versions are 0 and local copies are deleted. It polls until all keys read 2, then
 * compares each downloaded file byte for byte with the server's copy. In the second test, stored
 * versions are 3. It waits for pendingVersionConfig to appear, then checks that only the version
 * and survey files were served and that the versions stayed at 3.
 */
package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilaren.whatsappbeautycam.entity.VersionConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.media.ConfigStore;
import app.media.ConfigUrlBuilder;
import app.media.VersionConfigListener;
import okhttp3.Request;
import server.StandInServer;

/** J23: the start-up chain's version request; a newer server version downloads the configs, an older one nothing. */
@RunWith(RobolectricTestRunner.class)
public class VersionConfigCallbackTest {
    /** The run's own server setting (a closed local port), put back after each test. */
    private final String runServer = System.getProperty("beautycam.server");
    private static final String[] KEYS = {"homeBannerVersion", "camFilterVersion", "camStyleVersion", "camCosmeticVersion"};
    private static final String[] FILES = {"decode/home_banner_config.json", "encode/camera_filter_config.json",
            "encode/camera_style_config.json", "encode/camera_cosmetic_config.json"};
    private StandInServer server;
    private File root;

    // Started after the application, so only the request made here reaches it.
    @Before
    public void startServer() throws Exception {
        root = new File(getClass().getResource("/standin").toURI());
        server = new StandInServer(root);
        // The returned base replaces the default server for every URL built during the test.
        System.setProperty("beautycam.server", server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        // The run's own setting is put back, so later tests do not aim at this stopped server.
        System.setProperty("beautycam.server", runServer);
    }

    /** The request MyApplication's start-up chain makes. */
    private static void requestVersionConfig() {
        // false selects the decode folder, so the URL ends in
        // gp/config/decode/version_config.json.
        String url = ConfigUrlBuilder.getInstance().buildConfigUrl("version_config.json", false);
        // enqueue runs the call on OkHttp's dispatcher threads, so the tests poll for its effects
        // rather than waiting on a return value.
        OkHttpProvider.getInstance().getClient().newCall(new Request.Builder().url(url).build())
                .enqueue(new VersionConfigCallback(url, new VersionConfigListener(), VersionConfig.class));
    }

    private static void setVersions(int version) {
        for (String key : KEYS) {
            ConfigStore.setConfigVersion(key, version);
        }
    }

    private static boolean versionsAre(int version) {
        for (String key : KEYS) {
            if (ConfigStore.getConfigVersion(key, 0) != version) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void newerVersionDownloadsConfigs() throws Exception {
        setVersions(0);
        for (String name : FILES) {
            // Local copies are kept under their bare file names, so
            // encode/camera_filter_config.json is deleted as camera_filter_config.json.
            new File(ConfigStore.configDir, new File(name).getName()).delete();
        }
        requestVersionConfig();
        // Up to 200 polls of 50 ms each, or 10 s in all.
        for (int i = 0; i < 200 && !versionsAre(2); i++) {
            Thread.sleep(50);
        }
        assertTrue(versionsAre(2));
        // A camFilterConfigVersion of 2 shows that pendingVersionConfig holds the server's parsed
        // versions.
        assertEquals(2, ConfigStore.pendingVersionConfig.camFilterConfigVersion);
        for (String name : FILES) {
            assertArrayEquals(Files.readAllBytes(new File(root, "gp/config/" + name).toPath()),
                    Files.readAllBytes(new File(ConfigStore.configDir, new File(name).getName()).toPath()));
        }
    }

    @Test
    public void olderVersionDownloadsNothing() throws Exception {
        setVersions(3);
        // Cleared so the loop below can tell when the callback has stored the new response.
        ConfigStore.pendingVersionConfig = null;
        requestVersionConfig();
        for (int i = 0; i < 200 && ConfigStore.pendingVersionConfig == null; i++) {
            Thread.sleep(50);
        }
        // An extra 500 ms gives any downloads the callback might start time to reach the server
        // before served is checked.
        Thread.sleep(500);
        // The application's own start-up requests may reach the server too; besides the version file they
        // ask for the survey config alone.
        assertTrue(!server.served.isEmpty());
        for (String path : server.served) {
            // A config download would add an encode path or home_banner_config.json and fail this
            // check.
            assertTrue(path, path.equals("/gp/config/decode/version_config.json") || path.equals("/gp/config/decode/survey_config.json"));
        }
        assertTrue(versionsAre(3));
    }
}
