/*
 * Downloads files from a local StandInServer through the DownloadManager singleton and records
 * every state the callback reports until the first state that is not ING. It then checks the order
 * of those states, the written bytes against the served source, and what remains on disk. The
 * server setting is swapped in for each test and put back afterwards.
 */
package app.download3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.AnalyticsHelper;
import server.StandInServer;

/** J22 download states: a served file ends in SUCCESS at the target, a missing one in FAIL. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /** The run's own server setting (a closed local port), put back after each test. */
    private final String runServer = System.getProperty("beautycam.server");
    private StandInServer server;
    private File root;

    @Before
    public void setUp() throws Exception {
        root = new File(getClass().getResource("/standin").toURI());
        server = new StandInServer(root);
        System.setProperty("beautycam.server", server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("beautycam.server", runServer);
    }

    private List<DownloadState> download(String path, File target) throws Exception {
        // The callback can run on a download thread while the test thread reads the list, hence a
        // copy-on-write list.
        List<DownloadState> states = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // Turns the relative path into the URL the manager fetches.
        String url = AnalyticsHelper.getInstance().resolveUrl(true, path);
        // The listener's first parameter is the tag given here, "t".
        DownloadManager.InstanceHolder.instance.download("t", url, target, (tag, current, total, state) -> {
            states.add(state);
            // Any state other than ING is final and releases the wait.
            if (state != DownloadState.ING) {
                done.countDown();
            }
        });
        // A false result means no final state arrived within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return states;
    }

    @Test
    public void servedFileIsWrittenAndMissingFileFails() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "filter/lut");
        File lut = new File(dir, "lut_warm.png");
        List<DownloadState> states = download("gp/image/filter/lut/lut_warm.png", lut);
        // Progress is reported as ING at least once before the final state.
        assertEquals(DownloadState.ING, states.get(0));
        assertEquals(DownloadState.SUCCESS, states.get(states.size() - 1));
        // The saved file matches the served source byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(root, "gp/image/filter/lut/lut_warm.png").toPath()),
                Files.readAllBytes(lut.toPath()));
        // No file named after the target's path with "temp" appended remains after success.
        assertFalse(new File(lut.getPath() + "temp").exists());

        File missing = new File(dir, "lut_none.png");
        // A file the server lacks reports only FAIL, with no ING before it.
        assertEquals(List.of(DownloadState.FAIL), download("gp/image/filter/lut/lut_none.png", missing));
        // The missing file leaves nothing at its target path.
        assertFalse(missing.exists());
    }
}
