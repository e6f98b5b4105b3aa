/*
 * Checks that look and camera settings survive a simulated restart: each test changes values on a
 * singleton, saves them, waits until the JSON file appears under ConfigStore.filesDir, drops the
 * singleton and reads the values back through a fresh instance. PanelTestSupport.reset in setUp
 * deletes the saved files and singletons, so a test restores only what it saved itself.
 */
package app.beauty.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prilaren.whatsappbeautycam.entity.UserAdjustSetting;
import com.prilaren.whatsappbeautycam.viewmodel.event.BeautyIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterIntensityUpdateEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContext;
import app.face.geom.JsonUtil;
import app.media.ConfigStore;
import app.media.FilterManager;
import app.media.StyleConfigs;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EffectSettingsManagerTest {
    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        PanelTestSupport.reset(application);
    }

    @Test
    public void theLookAndFavouritesAreRestoredByANewInstance() throws Exception {
        EffectSettingsManager first = PanelTestSupport.loadedManager();
        // Applying filter 202 through the download2 FilterManager is what changes the selection
        // that is later saved as filterId.
        app.download2.FilterManager.getInstance().applyFilter(first.findFilterById(202), null);
        first.filterIntensity.setValue(60f, new FilterIntensityUpdateEvent(60f), FilterIntensityUpdateEvent.class);
        Map<Integer, Double> beauty = first.beautyIntensities.getValue();
        // The map from getValue is changed and then posted back with setValue, so the event
        // carries the new entry 6 -> 40.
        beauty.put(6, 40d);
        first.beautyIntensities.setValue(beauty, new BeautyIntensityUpdateEvent(6, beauty));
        first.toggleFavoriteFilter(first.findFilterById(101));
        first.toggleFavoriteStyle(first.findStyleById(1002));
        // The favourites go to their own files through these calls, apart from saveSetting, which
        // writes user_camera_setting.json.
        FilterManager.saveFavoriteFilters(first.favoriteFilterIds.getValue(), null);
        StyleConfigs.saveFavorites(first.favoriteStyleIds.getValue(), null);
        first.saveSetting();

        File file = new File(ConfigStore.filesDir, "user_camera_setting.json");
        // Saving runs off the main thread; the test reads the file only once its text holds filter
        // 202, not merely once it exists.
        PanelTestSupport.idleUntil(() -> file.exists() && AppContext.readTextFile(file.getPath()).contains("\"filterId\":202"));
        UserAdjustSetting saved = JsonUtil.fromJson(AppContext.readTextFile(file.getPath()), UserAdjustSetting.class);
        assertEquals(60f, saved.filterIntensity, 0);
        assertEquals(40d, saved.beautyIntensity.get(6), 0);

        // Both favourites files must exist before the restart, or the second manager would find no
        // favourites to load.
        PanelTestSupport.idleUntil(() -> new File(ConfigStore.filesDir, "user_favorite_style.json").exists()
                && new File(ConfigStore.filesDir, "user_favorite_filter.json").exists());
        // resetSingletons keeps the saved files, so the second manager loads what the first one
        // wrote.
        PanelTestSupport.resetSingletons();
        EffectSettingsManager second = PanelTestSupport.loadedManager();
        // Restoring is asynchronous, so the new manager's values are polled until selection 202
        // and intensity 60 have arrived.
        PanelTestSupport.idleUntil(() -> second.filterSelection.getValue() == 202L
                && second.filterIntensity.getValue() == 60f);
        assertEquals(40d, second.beautyIntensities.getValue().get(6), 0);
        assertTrue(second.isFilterFavorite(101));
        assertTrue(second.isStyleFavorite(1002));
    }

    @Test
    public void cameraParametersAreRestoredByANewInstance() throws Exception {
        CameraViewModel first = CameraViewModel.getInstance();
        first.ratio.setValue(3, new com.prilaren.whatsappbeautycam.viewmodel.event.RatioChangeEvent(3));
        first.flashMode.setValue(2, new com.prilaren.whatsappbeautycam.viewmodel.event.FlashModeChangeEvent(2));
        first.saveSetting();
        File file = new File(ConfigStore.filesDir, "user_camera_param_setting.json");
        PanelTestSupport.idleUntil(file::exists);

        // Only CameraViewModel is dropped, so getInstance builds a new one that reads ratio 3 and
        // flash mode 2 back from user_camera_param_setting.json.
        CameraViewModel.instance = null;
        CameraViewModel second = CameraViewModel.getInstance();
        PanelTestSupport.idleUntil(() -> second.ratio.getValue() == 3);
        assertEquals(2, (int) second.flashMode.getValue());
    }
}
