package app.media;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics.AnalyticsHelper;

/** URL building: config paths go behind the server base, the setting replaces the default base. */
@RunWith(RobolectricTestRunner.class)
public class ConfigUrlBuilderTest {
    /** The run's own server setting (a closed local port), put back after each test. */
    private final String runServer = System.getProperty("beautycam.server");

    @After
    public void tearDown() {
        System.setProperty("beautycam.server", runServer);
    }

    @Test
    public void configUrls() {
        System.clearProperty("beautycam.server");
        ConfigUrlBuilder builder = ConfigUrlBuilder.getInstance();
        assertEquals(AnalyticsHelper.DEFAULT_BASE + "gp/config/encode/camera_filter_config.json",
                builder.buildConfigUrl("camera_filter_config.json", true));
        System.setProperty("beautycam.server", "http://127.0.0.1:8123");
        assertEquals("http://127.0.0.1:8123/gp/config/decode/home_banner_config.json",
                builder.buildConfigUrl("home_banner_config.json", false));
        assertEquals("https://cdn.example/a.png", builder.processUrl("https://cdn.example/a.png"));
    }
}
