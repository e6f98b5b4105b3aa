package app.beauty.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.lifecycle.Observer;

import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.UserTouch;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.activity.BeautyLooksActivity;
import com.prilaren.whatsappbeautycam.service.BottomParamFloatingWindowService;
import com.prilaren.whatsappbeautycam.viewmodel.TestBus;
import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.media.ConfigStore;
import app.media.CosmeticManager;
import app.media.FilterManager;
import app.media.GpuLevelDetector;
import app.media.StyleConfigs;
import app.beauty.panel.MainPanel;
import app.media.UserStatusManager;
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
        // Configs a server handed an earlier test are dropped: the panels start from the shipped ones.
        for (String name : new String[]{"camera_filter_config.json", "camera_style_config.json", "camera_cosmetic_config.json"}) {
            new File(ConfigStore.configDir, name).delete();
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

    /** Opens the in-call panel overlay as the bubble starts it (start command), its window laid out. */
    public static ServiceController<BottomParamFloatingWindowService> openInCallPanel() throws InterruptedException {
        ServiceController<BottomParamFloatingWindowService> controller =
                Robolectric.buildService(BottomParamFloatingWindowService.class).create().startCommand(0, 1);
        settle();
        return controller;
    }

    /** Opens Beauty Looks with CAMERA granted for a user who has seen its guide. */
    public static ActivityController<BeautyLooksActivity> openLooks(Application app) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        UserStatusManager.getInstance().getUserStatus().mmkv.encode("enter_camera_activity_first_time", false);
        ActivityController<BeautyLooksActivity> controller = Robolectric.buildActivity(BeautyLooksActivity.class).setup();
        settle();
        return controller;
    }

    /** Taps the view at its centre, then lets the bus deliver what the tap posted. */
    public static void tap(View view) throws InterruptedException {
        UserTouch.tap(view);
        settle();
    }

    /** Drags the intensity bar's finger from its centre to the given value, through the bar's window. */
    public static void drag(AdjustSeekBar bar, int value) throws InterruptedException {
        float[] centre = UserTouch.centreInWindow(bar);
        SeekBar track = bar.seekBar;
        int[] trackAt = new int[2];
        int[] rootAt = new int[2];
        track.getLocationInWindow(trackAt);
        bar.getRootView().getLocationInWindow(rootAt);
        int absolute = value + (bar.bidirectional ? track.getMax() / 2 : 0);
        float x = trackAt[0] - rootAt[0] + (absolute + 0.5f) / track.getMax() * track.getWidth();
        long down = SystemClock.uptimeMillis();
        View root = bar.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_MOVE, x, centre[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, centre[1], 0));
        settle();
    }

    private static int topInWindow(View view) {
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().getLocationInWindow(rootAt);
        return at[1] - rootAt[1];
    }

    /** Every list the selected tab shows has items and lies wholly inside the panel, above its tab bar. */
    /** The list's item at that position, once the list shows inside its window. */
    public static RecyclerView.ViewHolder item(RecyclerView list, int position) {
        UserTouch.centreInWindow(list);
        return list.findViewHolderForAdapterPosition(position);
    }

    public static void assertListsInsidePanel(MainPanel panel) {
        int top = topInWindow(panel.getContainer());
        assertTrue("panel starts outside its window", top >= 0);
        assertListsBetween(panel.getContainer().binding.leftPanel, top, topInWindow(panel.tabPanel.panel));
    }

    private static void assertListsBetween(ViewGroup group, int top, int bottom) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView && child.isShown()) {
                int at = topInWindow(child);
                assertTrue(child + " is empty", ((RecyclerView) child).getAdapter().getItemCount() > 0);
                assertTrue(child + " spans " + at + ".." + (at + child.getHeight()) + ", panel " + top + ".." + bottom,
                        at >= top && at + child.getHeight() <= bottom);
            } else if (child instanceof ViewGroup) {
                assertListsBetween((ViewGroup) child, top, bottom);
            }
        }
    }
}
