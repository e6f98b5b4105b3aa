package app.beauty.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.viewmodel.TestBus;

import app.media.ConfigStore;
import app.media.CosmeticManager;
import app.media.FilterManager;
import app.media.GpuLevelDetector;
import app.media.StyleConfigs;
import app.media.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Test support for the panel tests: a fresh event bus bound to this test's application, fresh
 * look singletons, an empty files folder, and a way to wait for the loaders and the bus.
 */
public final class PanelTestSupport {
    private PanelTestSupport() {
    }

    public static void reset(Application app) throws Exception {
        TestBus.reset(app);
        resetSingletons();
        GpuLevelDetector.gpuLevel = 3;
        DeviceUtils.totalMemoryGb = 4;

        File files = ConfigStore.filesDir;
        files.mkdirs();
        for (String name : new String[]{"user_camera_setting.json", "user_favorite_filter.json", "user_favorite_style.json"}) {
            new File(files, name).delete();
        }
        // Every material the bundled configs name is present, so choosing an item downloads nothing.
        for (String name : new String[]{"soft.png", "warm.png", "gray.png", "fade.png"}) {
            touch(new File(FilterManager.lutDir, name));
        }
        touch(new File(FilterManager.overlayDir, "fade_grain.png"));
        for (String name : new String[]{"peach", "honey", "dusk", "slate", "neon"}) {
            touch(new File(StyleConfigs.materialDir, name + "/lut.png"));
        }
        for (String dir : new String[]{"look_daily/lipstick", "look_daily/blush", "look_party/eyeshadow",
                "look_party/lookup", "lip_rose/lipstick", "lip_coral/lipstick"}) {
            new File(CosmeticManager.materialsDir, dir).mkdirs();
        }
    }

    private static void touch(File file) throws java.io.IOException {
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    /** Drops the look singletons, as a new process would; saved files stay. */
    public static void resetSingletons() {
        EffectSettingsManager.instance = null;
        AdjustPanelManager.instance = null;
        FaceDetectManager.instance = null;
        CameraViewModel.instance = null;
        app.download2.FilterManager.instance = null;
        app.download2.StyleManager.instance = null;
        app.download2.CosmeticManager.instance = null;
    }

    /** Runs the main looper until the condition holds; the loaders work on other threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(10);
        }
    }

    /** A new manager whose style, filter and cosmetic lists have all arrived and been restored. */
    public static EffectSettingsManager loadedManager() throws InterruptedException {
        EffectSettingsManager manager = EffectSettingsManager.getInstance();
        idleUntil(() -> manager.styleList.getValue() != null && manager.filterList.getValue() != null
                && manager.cosmeticList.getValue() != null && manager.cosmeticSelection.getValue().containsKey(3600));
        return manager;
    }

    /** Waits for the first recorded event that matches and returns it. */
    public static <T> T await(List<T> events, Predicate<T> match) throws InterruptedException {
        idleUntil(() -> events.stream().anyMatch(match));
        return events.stream().filter(match).findFirst().get();
    }

    /** Lets the events still travelling on the bus arrive. */
    public static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Collects every event posted on the bus channel of the given event class. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> record(Class<T> eventClass) {
        List<T> events = new ArrayList<>();
        Observer<Object> observer = e -> events.add((T) e);
        LiveEventBus.get(eventClass.toString()).observeForever(observer);
        return events;
    }

}
