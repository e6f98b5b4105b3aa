/*
 * Each test serves the /standin test resources from a local StandInServer and points the
 * "beautycam.server" property at it, then puts the run's value back. The first test clears stored
 * materials and the saved camera setting. It then drives a filter, a zipped style and every
 * bundled cosmetic through their managers' apply-or-download calls, polling the main looper until
 * each callback fires. Afterwards it checks the unpacked files on disk and the server's request
 * log. The second test asks for a LUT the server lacks and expects the failure callback.
 */
package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.entity.style.StyleFlavor;
import com.prilaren.whatsappbeautycam.entity.style.StyleLut;

import java.io.File;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.AppContext;
import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.PanelTestSupport;
import app.media.ConfigStore;
import app.media.StyleConfigs;
import server.StandInServer;

/**
 * J22: a filter LUT + overlay, a zipped style and each bundled makeup item are fetched once,
 * unpacked and applied; a missing file fails.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialDownloadTest {
    /** The run's own server setting (a closed local port), put back after each test. */
    private final String runServer = System.getProperty("beautycam.server");
    /**
     * Created fresh in each setUp and stopped in tearDown, so its served log holds only one test's
     * requests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // File(URI) accepts only file: URIs, so the resources must sit on disk as a directory
        // rather than inside a jar.
        server = new StandInServer(new File(getClass().getResource("/standin").toURI()));
        // The string start returns becomes the server setting, so downloads made during the test
        // reach this server instead of the run's closed port.
        System.setProperty("beautycam.server", server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
        // setProperty rejects null, so this relies on the run having set the property before the
        // test.
        System.setProperty("beautycam.server", runServer);
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), then fails the test if the condition still
     * does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Robolectric's main looper runs posted callbacks only when idled, so the completion
            // runnables would never fire without this.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void filterStyleAndCosmeticMaterials() throws Exception {
        // A first start: no material or saved look yet, so the looks manager applies the default look.
        PanelTestSupport.resetSingletons();
        // With no material stored, every cosmetic has to be fetched, which the served-once count
        // at the end depends on.
        AppContext.deleteFile(app.media.CosmeticManager.materialsDir);
        new File(ConfigStore.filesDir, "user_camera_setting.json").delete();
        // The shipped cosmetic config counts as the newest, so the app's own start-up version check
        // (which may reach this server) fetches no other.
        ConfigStore.setConfigVersion("camCosmeticVersion", 99);
        new File(ConfigStore.configDir, "camera_cosmetic_config.json").delete();
        // Taken after the reset, so this is a fresh instance whose cosmeticSelection later shows
        // the default look.
        EffectSettingsManager looks = EffectSettingsManager.getInstance();

        Filter filter = new Filter();
        filter.id = 9001;
        filter.lutName = "lut_warm.png";
        filter.overlayName = "overlay_grain.png";
        // The unqualified FilterManager below is this package's download singleton;
        // app.media.FilterManager only gives file locations and readiness.
        app.media.FilterManager.getLutFile(filter).delete();
        app.media.FilterManager.getOverlayFile(filter).delete();
        // Slot 0 is set by the filter's success runnable and slot 1 by the style's; an array lets
        // the lambdas write to it.
        boolean[] applied = new boolean[2];
        FilterManager filters = FilterManager.getInstance();
        // false here means the filter could not be applied at once, because its files were just
        // deleted; a download starts instead.
        assertFalse(filters.applyFilterOrDownload(filter, () -> applied[0] = true, null));
        waitFor(() -> applied[0]);
        assertTrue(app.media.FilterManager.isFilterReady(filter));
        // The view model records the id of the filter it downloaded, 9001.
        assertEquals(9001L, (long) filters.viewModel.filterDownloads.getValue());

        StyleLut lut = new StyleLut();
        lut.imageName = "style_pop/lut.png";
        StyleFlavor flavor = new StyleFlavor();
        flavor.layers = Collections.singletonList(lut);
        Style style = new Style();
        style.id = 9101;
        style.resource = "style_pop.zip";
        // One flavor with one LUT layer inside the style_pop folder, delivered as style_pop.zip.
        style.flavors = Collections.singletonList(flavor);
        StyleManager.getInstance().applyStyleOrDownload(style, () -> applied[1] = true, null);
        waitFor(() -> applied[1]);
        // sticker.png is not named by the style, so its presence shows the whole zip was unpacked
        // under materialDir.
        assertTrue(new File(StyleConfigs.materialDir, "style_pop/sticker.png").exists());
        // The downloaded zip is removed once it has been unpacked.
        assertFalse(StyleConfigs.getMaterialFile("style_pop.zip").exists());

        // The bundled makeup: the default look the first start applies, then every other item
        // chosen in turn; each is fetched once, unpacked and applied.
        waitFor(() -> Integer.valueOf(101019).equals(looks.cosmeticSelection.getValue().get(3600)));
        // The loop below skips 101019 because the first start has already applied it in group
        // 3600.
        for (CosmeticGroup group : app.media.CosmeticManager.loadCosmetics()) {
            for (Cosmetic cosmetic : group.cosmetics) {
                // Entries for which isNoneBean is true are not downloaded, so the loop skips them.
                if (cosmetic.isNoneBean() || cosmetic.id == 101019) {
                    continue;
                }
                boolean[] chosen = new boolean[1];
                CosmeticManager.getInstance().applyCosmeticOrDownload(cosmetic, () -> chosen[0] = true, null);
                waitFor(() -> chosen[0]);
                // cosmeticSelection maps a group id to the cosmetic id chosen in it.
                assertEquals(cosmetic.id, (int) looks.cosmeticSelection.getValue().get(cosmetic.groupId));
                // Once the material is in place, applying again returns true.
                assertTrue(CosmeticManager.getInstance().applyCosmetic(cosmetic));
            }
        }
        int bundled = 0;
        for (CosmeticGroup group : app.media.CosmeticManager.loadCosmetics()) {
            for (Cosmetic cosmetic : group.cosmetics) {
                if (!cosmetic.isNoneBean()) {
                    String path = "/gp/image/cosmetic/material/" + cosmetic.resource;
                    // Exactly one request per resource across the default look and the loop, so no
                    // apply fetched the same item twice; the path is the failure message.
                    assertEquals(path, 1, server.served.stream().filter(path::equals).count());
                    // The downloaded archive no longer exists after unpacking.
                    assertFalse(app.media.CosmeticManager.getResourceFile(cosmetic).exists());
                    bundled++;
                }
            }
        }
        // The config yields four cosmetics that are not none entries, so both loops covered all
        // four.
        assertEquals(4, bundled);
    }

    @Test
    public void missingLutFails() throws Exception {
        Filter filter = new Filter();
        filter.id = 9003;
        // No overlay name is set, and the server has no file for this LUT name.
        filter.lutName = "lut_none.png";
        boolean[] failed = new boolean[1];
        // No success runnable is given; only the failure runnable should fire.
        FilterManager.getInstance().applyFilterOrDownload(filter, null, () -> failed[0] = true);
        waitFor(() -> failed[0]);
        // A failed fetch leaves no LUT file behind.
        assertFalse(app.media.FilterManager.getLutFile(filter).exists());
        // The id is recorded even when the download fails.
        assertEquals(9003L, (long) FilterManager.getInstance().viewModel.filterDownloads.getValue());
    }
}
