package com.prilaren.whatsappbeautycam.activity;

import static app.camera.controller.CameraTestSupport.click;
import static app.camera.controller.CameraTestSupport.deliverCamera;
import static app.camera.controller.CameraTestSupport.onGlThread;
import static app.camera.controller.CameraTestSupport.settle;
import static app.camera.controller.CameraTestSupport.startSurface;
import static app.camera.controller.CameraTestSupport.tap;
import static app.camera.controller.CameraTestSupport.waitFor;
import static com.cherisher.beauty.camera.videocall.UserTouch.centreInWindow;
import static com.cherisher.beauty.camera.videocall.UserTouch.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import com.prilaren.whatsappbeautycam.entity.BeautyItem;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.panel.view.AdjustShapeView;
import com.prilaren.whatsappbeautycam.panel.view.BeautyCameraSeekbarView;
import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;
import com.prilaren.whatsappbeautycam.viewmodel.TestBus;

import app.AppContext;
import app.album.CosmeticAdapter;
import app.album.FilterAdapter2;
import app.album.StyleAdapter;
import app.beauty.adjust.BeautyCameraBeautyView;
import app.beauty.adjust.BeautyCameraFilterView;
import app.beauty.adjust.BeautyCameraShapeView;
import app.beauty.adjust.BeautyCameraStyleView;
import app.beauty.settings.CameraViewModel;
import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.PanelTestSupport;
import app.camera.controller.GLRenderThread;
import app.camera.controller.ViewPortData;
import app.media.BeautyCameraHelper;
import app.media.BeautyItemRegistry;
import app.media.GpuLevelDetector;
import app.media.ShapeTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyCameraActivityTest {
    /**
     * Controller of the screen the current test opened, or null once it is closed. It is static so
     * that other test classes calling openCamera() and closeScreen() share it.
     */
    static ActivityController<BeautyCameraActivity> screen;

    @Before
    public void setUp() throws Exception {
        // Both AppContext fields point at the Robolectric application before the screen reads
        // them.
        AppContext.AppContext = AppContext.context = RuntimeEnvironment.getApplication();
        // The test bus is reset for this application before each test.
        TestBus.reset(RuntimeEnvironment.getApplication());
        // The view model outlives screens; start each test from its defaults and no recording.
        CameraViewModel model = CameraViewModel.getInstance();
        // Settings go back to their defaults, and the recording fields below are cleared one by
        // one. Record state 0 is the state the segment test expects again after Reset.
        model.restoreDefaultSetting();
        model.recordState.setValue(0, null);
        model.videoSegments.getValue().clear();
        model.totalVideoDuration.setValue(0, null);
        // The GPU level is fixed, so every test runs the screen at the same level.
        GpuLevelDetector.gpuLevel = 2;
    }

    /** Opens the screen with the permissions granted and the camera delivering its preview. */
    public static BeautyCameraActivity openCamera() throws Exception {
        // openCamera() is public and can run without this class's @Before, so it runs the same
        // reset itself first.
        new BeautyCameraActivityTest().setUp();
        // The device's encoders, as Robolectric's MediaCodec stand-in serves them.
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder("video/avc", copy);
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", copy);
        // The codec list also gets an AAC encoder entry for 44.1 kHz stereo, so a search for an
        // audio encoder finds one.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)).build()).build());
        // The four permissions are granted before the screen is built. homeOpensScreenOnceGranted
        // shows that the screen finishes during setup when the camera permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        screen = Robolectric.buildActivity(BeautyCameraActivity.class).setup();
        BeautyCameraActivity activity = screen.get();
        // Work the screen posted during setup runs before its recorder is used.
        shadowOf(Looper.getMainLooper()).idle();
        BeautyCameraHelper helper = activity.recorder;
        // startSurface gives the preview a 720x1280 surface. The test waits for the renderer's
        // SurfaceTexture before deliverCamera feeds it 1920x1440 camera frames.
        startSurface(helper.surfaceView, 720, 1280);
        waitFor(() -> helper.renderer.surfaceTexture != null);
        deliverCamera(helper.getCamera(), helper.renderer, 1920, 1440);
        // The preview draws once the screen's viewport has reached the renderer.
        waitFor(() -> helper.renderer.viewport.width > 0);
        return activity;
    }

    /** Closed after each test, so its observers of the shared view model go with it. */
    public static void closeScreen() {
        // The null check lets closeScreen() run after a test that opened no screen or already
        // closed it.
        if (screen != null) {
            // The screen is paused, stopped and destroyed in lifecycle order, so its observers of
            // the shared view model are removed.
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    @After
    public void tearDown() {
        closeScreen();
    }

    /** Home's camera button: a refusal opens nothing; once granted the screen opens for 1003, and closes if revoked. */
    @Test
    public void homeOpensScreenOnceGranted() {
        // Overlay drawing is allowed before home opens, so only the runtime permissions below
        // decide what the camera button does.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeScreen.get();
        click(home.findViewById(R.id.cl_btn_camera));
        // The request is read back so that the test can answer it. The system's permission dialog
        // shows up as an activity started for a result.
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        // Three denials are passed back as the answer; after them, no screen is started for a
        // result.
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // This time the permissions are granted through the shadow, so the second tap starts the
        // camera screen with request code 1003 and no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        click(home.findViewById(R.id.cl_btn_camera));
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1003, open.requestCode);
        // Camera is revoked before the screen is built from home's intent, and the screen must
        // finish itself during setup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Stored in screen so that tearDown destroys it; home is torn down on the next lines.
        screen = Robolectric.buildActivity(BeautyCameraActivity.class, open.intent).setup();
        assertTrue(screen.get().isFinishing());
        homeScreen.pause().stop().destroy();
    }

    /** Closing the screen ends its render thread: the renderer is released, not left running. */
    @Test
    public void closingTheScreenEndsItsRenderThread() throws Exception {
        // The thread is read before closing, because closeScreen() drops the controller and with
        // it the way to reach the renderer.
        GLRenderThread thread = openCamera().recorder.renderer.glThread;
        closeScreen();
        // glHandler becoming null is taken as the sign that the render thread has ended.
        waitFor(() -> thread.glHandler == null);
    }

    /** Before any window exists, the render thread makes its pbuffer current and serves render requests. */
    @Test
    public void renderThreadWithoutAWindowStillRenders() throws Exception {
        // With null for its window, the thread has no window surface; the test waits for its EGL
        // surface and handler instead.
        GLRenderThread thread = new GLRenderThread(null);
        CountDownLatch rendered = new CountDownLatch(1);
        // renderListener counts the latch down when a frame is rendered, and message 1 is sent as
        // the render request.
        thread.renderListener = rendered::countDown;
        thread.start();
        waitFor(() -> thread.eglSurface != null);
        Handler handler = thread.glHandler;
        assertNotNull(handler);
        handler.sendEmptyMessage(1);
        // Waits up to 5 s for a render before the test fails.
        assertTrue(rendered.await(5, TimeUnit.SECONDS));
        // Quitting the handler's looper ends the thread that this test started.
        handler.getLooper().quit();
    }

    /** The colour a control's placeholder shows in its current state. */
    static int look(View view) {
        // getCurrent() turns a state-dependent drawable into the one drawn now. Its colour then
        // tells the control's states apart, and the cast fails if that drawable is not a
        // GradientDrawable.
        return ((GradientDrawable) ((ImageView) view).getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /** Touches the mode switch's label for the mode and lets it scroll there. */
    public static void tapMode(BeautyCameraActivity activity, int name) {
        ViewGroup modes = activity.findViewById(R.id.mode_view);
        for (int i = 0; i < modes.getChildCount(); i++) {
            View label = modes.getChildAt(i);
            // The label is found by comparing its text with the mode's string, not by its position
            // in the switch.
            if (label instanceof TextView && activity.getString(name).contentEquals(((TextView) label).getText())) {
                tap(label);
                // The switch scrolls to the mode after the tap, and settle(1500) waits for that
                // before the caller reads the mode.
                settle(1500);
                return;
            }
        }
        throw new AssertionError("no mode label " + activity.getString(name));
    }

    @Test
    public void ratiosFlashSwitchModesAndAlbum() throws Exception {
        BeautyCameraActivity activity = openCamera();
        CameraViewModel model = activity.cameraViewModel;
        BeautyCameraHelper helper = activity.recorder;
        screenshot(activity.binding.shutter, "beauty_camera");
        // Every control of the top bar, the tab labels, the mode switch and the shutter must be
        // shown and reachable at its centre.
        for (int id : new int[]{R.id.btn_back, R.id.btn_flashlight, R.id.btn_ratio, R.id.btn_album, R.id.btn_switch_camera,
                R.id.tv_style, R.id.tv_beauty, R.id.tv_shape, R.id.tv_filter, R.id.mode_view, R.id.shutter_view}) {
            centreInWindow(activity.findViewById(id));
        }
        int[] ids = {R.id.iv_ratio_1_1, R.id.iv_ratio_3_4, R.id.iv_ratio_9_16, R.id.iv_ratio_full};
        // Expected height over width for each choice: 1:1 gives 1, 3:4 gives 4/3, 9:16 gives 16/9.
        // -1 marks the full ratio, whose height is the container's whole height.
        float[] ratios = {1f, 4f / 3, 16f / 9, -1f};
        HashSet<Integer> ratioLooks = new HashSet<>();
        for (int i = 0; i < ids.length; i++) {
            // Each choice needs the ratio panel opened again, and the first pass takes a
            // screenshot of it open.
            tap(activity.findViewById(R.id.btn_ratio));
            if (i == 0) {
                screenshot(activity.binding.shutter, "beauty_camera_ratio_choices");
            }
            tap(activity.findViewById(ids[i]));
            // The choices close with their panel.
            assertFalse(activity.findViewById(ids[i]).isShown());
            // An empty task on the GL thread waits until the work queued there before it,
            // including the viewport change, has run.
            onGlThread(helper.renderer, () -> { });
            ViewPortData port = model.viewPort.getValue();
            int width = helper.container.getWidth();
            // For example, a 720 px wide container expects 720 for 1:1, 960 for 3:4 and 1280 for
            // 9:16.
            assertEquals(ratios[i] < 0 ? helper.container.getHeight() : (int) (width * ratios[i]), port.height);
            // The viewport stays inside the container; the full ratio starts at its top.
            assertTrue(port.y >= 0 && port.y + port.height <= helper.container.getHeight());
            assertTrue(ratios[i] > 0 || port.y == 0);
            // One colour is collected per ratio, and four distinct colours show that the button
            // looks different for each choice.
            ratioLooks.add(look(activity.findViewById(R.id.btn_ratio)));
        }
        assertEquals(4, ratioLooks.size());

        // Front camera: the flash only toggles off and on; a photo lights the screen white.
        View flash = activity.findViewById(R.id.btn_flashlight);
        Map<Integer, Integer> flashLooks = new HashMap<>();
        flashLooks.put(0, look(flash));
        // switchCamera true is the front camera in this test.
        assertTrue(model.switchCamera.getValue());
        tap(flash);
        assertEquals(1, (int) model.flashMode.getValue());
        // A photo with flash on and the front camera raises the white overlay to full alpha and
        // the window's brightness to 1.
        helper.takePhoto();
        assertEquals(1f, helper.overlayView.getAlpha(), 0f);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        tap(flash);
        assertEquals(0, (int) model.flashMode.getValue());

        // The camera switch is also handled on the GL thread, so the test waits there before
        // checking that the rear camera is in use.
        tap(activity.findViewById(R.id.btn_switch_camera));
        onGlThread(helper.renderer, () -> { });
        assertEquals(Boolean.FALSE, model.switchCamera.getValue());
        // On the rear camera, each tap moves the flash mode one step: 0 to 1, 2, 3 and back to 0.
        // The colour for 0 is taken again here, for the rear camera.
        for (int mode : new int[]{1, 2, 3, 0}) {
            tap(flash);
            assertEquals(mode, (int) model.flashMode.getValue());
            flashLooks.put(mode, look(flash));
        }
        assertEquals(4, new HashSet<>(flashLooks.values()).size());

        // Rear camera in video mode: flash on falls back to off, then only off and torch alternate.
        tap(flash);
        tapMode(activity, R.string.btcam_video);
        assertEquals(2, (int) model.cameraMode.getValue());
        assertEquals(0, (int) model.flashMode.getValue());
        // In video mode the taps alternate between 0 and 2.
        tap(flash);
        assertEquals(2, (int) model.flashMode.getValue());
        tap(flash);
        assertEquals(0, (int) model.flashMode.getValue());
        // The shutter shows mode 1 in video (camera mode 2) and mode 0 in photo (camera mode 1).
        assertEquals(1, activity.binding.shutter.mode);
        tapMode(activity, R.string.btcam_shoot);
        assertEquals(1, (int) model.cameraMode.getValue());
        assertEquals(0, activity.binding.shutter.mode);

        // The album button starts AlbumActivity.
        tap(activity.findViewById(R.id.btn_album));
        assertEquals(AlbumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The visible panel of the bottom area, once its slide has run. */
    static View shownPanel(BeautyCameraActivity activity) {
        // settle(400) lets the slide run, so visibility reflects the panel that ends up shown.
        settle(400);
        View shown = null;
        for (int i = 0; i < activity.binding.bottomFrame.getChildCount(); i++) {
            View child = activity.binding.bottomFrame.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                // At most one child may be visible; if none is, null is returned.
                assertNull("two panels show", shown);
                shown = child;
            }
        }
        return shown;
    }

    /** Touches the item at the position of the panel's list at its centre and returns it. */
    static View pick(View panel, int list, int position) {
        RecyclerView items = panel.findViewById(list);
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // position must be on screen.
        View item = items.findViewHolderForAdapterPosition(position).itemView;
        tap(item);
        return item;
    }

    /** The bar's strength for the choice it shows: a touch at its centre sets it there, and it differs from before. */
    static void touchBar(AdjustSeekBar bar, Supplier<Number> strength) {
        // The bar must be reachable. A tap at its centre sets progress there, and the strength
        // must then equal the progress and differ from before, so the pick's first strength must
        // not already be that centre value.
        centreInWindow(bar);
        double before = strength.get().doubleValue();
        tap(bar);
        assertEquals(bar.getProgress(), strength.get().doubleValue(), 0);
        assertNotEquals(before, strength.get().doubleValue(), 0);
    }

    /**
     * Each tab label opens its own panel (the face tip shows over the face ones); in it a touch at an item's centre
     * picks it and marks it, the bar sets the pick's strength, Reset undoes it, and back returns.
     */
    @Test
    public void tabsOpenTheirOwnPanels() throws Exception {
        // Panel data is reset before the screen opens, and the loaded manager is fetched once the
        // screen is open.
        PanelTestSupport.reset(RuntimeEnvironment.getApplication());
        BeautyCameraActivity activity = openCamera();
        EffectSettingsManager looks = PanelTestSupport.loadedManager();
        // The seek bar view is found by its tag in the root view, and its bar serves every panel.
        AdjustSeekBar bar = ((BeautyCameraSeekbarView) activity.binding.rootView.findViewWithTag("BeautyCameraSeekbarView")).binding.seekBar;
        // labels and panels are parallel arrays: the label at each index opens the panel class at
        // the same index.
        int[] labels = {R.id.tv_style, R.id.tv_beauty, R.id.tv_shape, R.id.tv_filter};
        Class<?>[] panels = {BeautyCameraStyleView.class, BeautyCameraBeautyView.class, BeautyCameraShapeView.class,
                BeautyCameraFilterView.class};
        for (int i = 0; i < labels.length; i++) {
            tap(activity.findViewById(labels[i]));
            View panel = shownPanel(activity);
            assertEquals(panels[i], panel.getClass());
            // The bar's back button hides under a panel, and its word with it.
            assertFalse(activity.findViewById(R.id.btn_back).isShown() || activity.findViewById(R.id.tv_back_word).isShown());
            // No face is found in the camera's blank frames: the tip shows, except over filters.
            assertEquals(panel instanceof BeautyCameraFilterView, !activity.binding.statusText.isShown());
            if (!(panel instanceof BeautyCameraFilterView)) {
                centreInWindow(activity.binding.statusText);
            }
            if (panel instanceof BeautyCameraStyleView) {
                // Favorite: none yet, so its row says so; a group brings the styles back.
                pick(panel, R.id.rv_category, 1);
                assertTrue(panel.findViewById(R.id.tv_no_favorite).isShown());
                assertTrue(pick(panel, R.id.rv_category, 3).isSelected());
                assertEquals(looks.styleGroupList.getValue().get(1).name, looks.styleGroupSelection.getValue());
                // The style is read before it is picked, so the wait can compare its id with the
                // selection.
                Style style = ((StyleAdapter) ((RecyclerView) panel.findViewById(R.id.rv_style)).getAdapter()).styles.get(1);
                View item = pick(panel, R.id.rv_style, 1);
                waitFor(() -> looks.styleSelection.getValue() == style.id);
                assertTrue(item.findViewById(R.id.iv_selected).isShown());
                touchBar(bar, looks.styleIntensity::getValue);
                screenshot(panel, "beauty_camera_tab_style");
                // The style panel has no Reset: its "none" button clears the style.
                tap(panel.findViewById(R.id.iv_style_none));
                // A style selection of -1 means no style.
                assertEquals(-1L, (long) looks.styleSelection.getValue());
            } else if (panel instanceof BeautyCameraBeautyView) {
                List<BeautyItem> beauty = ((BeautyCameraBeautyView) panel).binding.beautyView.adapter.items;
                // The item with id 1 is found by its place in the adapter's list, not at a fixed
                // position.
                View item = pick(panel, R.id.rv_beauty, beauty.indexOf(BeautyItemRegistry.getItemById(1)));
                assertEquals(1, (int) looks.beautySelection.getValue());
                assertTrue(item.isSelected() && panel.findViewById(R.id.tv_beauty).isSelected());
                // The strength is read from beautyIntensities, keyed by the same id, 1.
                touchBar(bar, () -> looks.beautyIntensities.getValue().get(1));
                screenshot(panel, "beauty_camera_tab_beauty");

                tap(panel.findViewById(R.id.tv_makeup));
                // The makeup tab sets the selected tab to 5 and shows the cosmetic list.
                assertEquals(5, (int) activity.cameraViewModel.selectedTab.getValue());
                assertTrue(panel.findViewById(R.id.cosmetic_view).isShown() && panel.findViewById(R.id.tv_makeup).isSelected());
                CosmeticGroup lips = looks.cosmeticGroupList.getValue().get(1);
                // Here category position 1 is group index 1, the lips group, with no leading
                // entries.
                assertTrue(pick(panel, R.id.rv_category, 1).isSelected());
                assertEquals(lips.id, (int) looks.cosmeticGroupSelection.getValue());
                Cosmetic lipstick = ((CosmeticAdapter) ((RecyclerView) panel.findViewById(R.id.rv_cosmetic)).getAdapter()).visibleCosmetics.get(1);
                View chosen = pick(panel, R.id.rv_cosmetic, 1);
                // cosmeticSelection maps a group id to the cosmetic chosen in that group, so the
                // wait looks up the lips group's id.
                waitFor(() -> Integer.valueOf(lipstick.id).equals(looks.cosmeticSelection.getValue().get(lips.id)));
                assertTrue(chosen.findViewById(R.id.iv_selected).isShown());
                screenshot(panel, "beauty_camera_tab_makeup");
            } else if (panel instanceof BeautyCameraShapeView) {
                AdjustShapeView shapes = ((BeautyCameraShapeView) panel).binding.shapeView;
                // The shape group with id 2 is picked by its index in the adapter's items.
                assertTrue(pick(panel, R.id.rv_shape_group, shapes.itemAdapter.items.indexOf(ShapeTable.groupsById.get(2))).isSelected());
                assertEquals(2, (int) looks.shapeGroupSelection.getValue());
                // Face slim, one with a strength from the start.
                View item = pick(panel, R.id.rv_shape_item, shapes.groupAdapter.shapes.indexOf(ShapeTable.findShapeById(102)));
                assertEquals(102, looks.getSelectedShapeValue());
                assertTrue(item.isSelected());
                touchBar(bar, () -> looks.shapeIntensities.getValue().get(102));
                screenshot(panel, "beauty_camera_tab_shape");
            } else {
                // The filter panel's none button must be reachable, even though it is not tapped.
                centreInWindow(panel.findViewById(R.id.iv_filter_none));
                Filter filter = ((FilterAdapter2) ((RecyclerView) panel.findViewById(R.id.rv_filter)).getAdapter()).filters.get(1);
                View item = pick(panel, R.id.rv_filter, 1);
                waitFor(() -> looks.filterSelection.getValue() == filter.id);
                assertTrue(item.findViewById(R.id.iv_selected).isShown());
                touchBar(bar, looks.filterIntensity::getValue);
                screenshot(panel, "beauty_camera_tab_filter");
            }
            View reset = panel.findViewById(R.id.tv_reset);
            // The style panel has no tv_reset, so it skips this step.
            if (reset != null) {
                // Reset undoes the picks; with nothing left to undo it hides.
                tap(reset);
                waitFor(() -> !reset.isShown());
            }
            tap(panel.findViewById(R.id.iv_back));
            // Back returns to the beauty panel's view, and it must be the only panel shown.
            assertSame(activity.getBeautyPanel().getView(), shownPanel(activity));
        }
    }

    /** A segment under 1 s cannot be stopped; reaching 300 s in all ends it and blocks another; Reset deletes it. */
    @Test
    public void segmentMinimumCapAndReset() throws Exception {
        BeautyCameraActivity activity = openCamera();
        CameraViewModel model = activity.cameraViewModel;
        BeautyCameraHelper helper = activity.recorder;
        tapMode(activity, R.string.btcam_video);
        tap(activity.binding.shutter);
        onGlThread(helper.renderer, () -> { });
        // Times are in microseconds: 900_000 is 0.9 s, which the total shows as 1.
        helper.updateLastSegmentDuration(900_000L);
        tap(activity.binding.shutter);
        onGlThread(helper.renderer, () -> { });
        // State 3 is checked after the stop tap on a 0.9 s segment, which by the rule above cannot
        // end it.
        assertEquals(3, (int) model.recordState.getValue());
        assertEquals(1, (int) model.totalVideoDuration.getValue());

        // Adding 299.6 s gives a total of 300, the cap. The state then becomes 4 without a tap,
        // and the shutter's progress is full.
        helper.updateLastSegmentDuration(299_600_000L);
        assertEquals(300, (int) model.totalVideoDuration.getValue());
        waitFor(() -> model.recordState.getValue() == 4);
        assertEquals(1f, activity.binding.shutter.progress, 0f);
        // At the cap, a further tap leaves state 4 and adds no second segment.
        tap(activity.binding.shutter);
        onGlThread(helper.renderer, () -> { });
        assertEquals(4, (int) model.recordState.getValue());
        assertEquals(1, model.videoSegments.getValue().size());
        // While recording, flash, ratio and album hide, and their words with them.
        for (int id : new int[]{R.id.btn_flashlight, R.id.tv_flashlight_word, R.id.btn_ratio, R.id.tv_ratio_word, R.id.btn_album, R.id.tv_album_word}) {
            assertFalse(activity.findViewById(id).isShown());
        }

        // Reset: the first touch marks the last segment, the second deletes it.
        View reset = activity.findViewById(R.id.tv_reset);
        // The reset icon's colour is read before the first tap, to show that marking changes it.
        int unmarked = look(activity.findViewById(R.id.iv_reset));
        tap(reset);
        assertTrue(model.highlightLastSegment.getValue());
        assertTrue(unmarked != look(activity.findViewById(R.id.iv_reset)));
        centreInWindow(activity.findViewById(R.id.tv_done));
        screenshot(reset, "beauty_camera_reset_marked");
        // The second tap deletes the only segment, the state returns to 0 and Reset hides.
        tap(reset);
        assertTrue(model.videoSegments.getValue().isEmpty());
        assertEquals(0, (int) model.recordState.getValue());
        assertFalse(reset.isShown());
    }
}
