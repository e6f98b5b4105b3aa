/*
 * Exercises the adjust panel on BeautyLooksActivity through touches: tab switching, the compare
 * button, hiding and restoring the panel, reset, and the settings button. Each test records the
 * event class it needs through PanelTestSupport, acts on a view and awaits the matching event. It
 * then checks state held by AdjustPanelManager, FaceDetectManager or EffectSettingsManager. Most
 * actions go through PanelTestSupport.tap. The compare tests use press instead, which sends a
 * single down, up or cancel event, so a held press can be checked between calls.
 */
package app.beauty.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cherisher.beauty.camera.videocall.UserTouch;
import com.prilaren.whatsappbeautycam.activity.BeautyLooksActivity;
import com.prilaren.whatsappbeautycam.activity.SettingsActivity;
import com.prilaren.whatsappbeautycam.viewmodel.event.DisableRenderEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowAdjustPanelViewEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.album.FilterAdapter2;
import app.beauty.settings.AdjustPanelManager;
import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.FaceDetectManager;
import app.beauty.settings.PanelTestSupport;

import java.time.Duration;
import java.util.List;

/** The adjust panel as a user reaches it on Beauty Looks: touches at each control's centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPanelTest {
    private Application application;
    private EffectSettingsManager engine;
    private ActivityController<BeautyLooksActivity> screen;
    private BeautyLooksActivity looks;
    private MainPanel panel;

    @Before
    public void setUp() throws Exception {
        // The app state is reset and the catalogue loaded before the activity opens; the panel
        // under test is the activity's faceOverlayView.
        application = RuntimeEnvironment.getApplication();
        PanelTestSupport.reset(application);
        engine = PanelTestSupport.loadedManager();
        screen = PanelTestSupport.openLooks(application);
        looks = screen.get();
        panel = looks.faceOverlayView;
    }

    @After
    public void tearDown() {
        // Takes the activity down through pause, stop and destroy so that each test closes its
        // screen.
        screen.pause().stop().destroy();
    }

    /**
     * Sends one MotionEvent of the given action at the view's centre through the root view, so
     * ordinary hit testing routes it. Unlike a tap, it lets a test hold a press between two calls.
     */
    private static void press(View view, int action) {
        float[] at = UserTouch.centreInWindow(view);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0], at[1], 0);
        view.getRootView().dispatchTouchEvent(event);
        // The obtained event is recycled once it has been dispatched.
        event.recycle();
    }

    /** Each tab, chosen by touch, is marked and shows its own lists, all inside the 275 dp panel. */
    @Test
    public void choosingATabPostsTheEventAndShowsItsView() throws Exception {
        List<SelectedTabChangeEvent> tabs = PanelTestSupport.record(SelectedTabChangeEvent.class);
        View[] tabViews = {panel.tabPanel.panel.binding.llStyle, panel.tabPanel.panel.binding.llBeauty,
                panel.tabPanel.panel.binding.llShape, panel.tabPanel.panel.binding.llFilter,
                panel.tabPanel.panel.binding.llCosmetic};
        // Runs from the last tab view to the first, so tab numbers go 5, 4, 3, 2, 1 and the loop
        // ends on the style tab (1).
        for (int i = tabViews.length - 1; i >= 0; i--) {
            int tab = i + 1;
            PanelTestSupport.tap(tabViews[i]);
            PanelTestSupport.await(tabs, e -> e.tab == tab);
            assertEquals(tab, (int) AdjustPanelManager.getInstance().selectedTab.getValue());
            for (int j = 0; j < tabViews.length; j++) {
                // Only the tab view just tapped is marked selected.
                assertEquals(i == j, tabViews[j].isSelected());
            }
            PanelTestSupport.assertListsInsidePanel(panel);
            UserTouch.screenshot(panel.getContainer(), "looks_tab_" + tab);
        }
        // The filter tab was visited earlier in the loop, so its view exists but is hidden now
        // that style is showing.
        assertNotNull(panel.adjustHolder.filterView);
        assertEquals(View.INVISIBLE, panel.adjustHolder.filterView.getVisibility());
        assertTrue(panel.adjustHolder.styleView.isShown());
    }

    @Test
    public void holdingCompareDisablesRenderingUntilReleased() throws Exception {
        List<DisableRenderEvent> events = PanelTestSupport.record(DisableRenderEvent.class);
        View compare = panel.beautyHolder.panel.binding.ivComparison;

        press(compare, MotionEvent.ACTION_DOWN);
        // A press down posts a disabling event whose type is -1.
        assertEquals(-1, PanelTestSupport.await(events, e -> e.disable).type);

        press(compare, MotionEvent.ACTION_UP);
        // The release posts the enabling event, and the disableAllRender flag is back to false.
        PanelTestSupport.await(events, e -> !e.disable);
        assertFalse(FaceDetectManager.getInstance().disableAllRender.getValue());
    }

    /** A press the system takes away (ACTION_CANCEL) ends the comparison like a release does. */
    @Test
    public void cancelledComparePressEnablesRenderingAgain() throws Exception {
        List<DisableRenderEvent> events = PanelTestSupport.record(DisableRenderEvent.class);
        View compare = panel.beautyHolder.panel.binding.ivComparison;

        press(compare, MotionEvent.ACTION_DOWN);
        PanelTestSupport.await(events, e -> e.disable);

        // No matching event is awaited here; settle lets the cancel's work run before the flag is
        // read.
        press(compare, MotionEvent.ACTION_CANCEL);
        PanelTestSupport.settle();
        assertFalse("rendering still disabled after the press was cancelled",
                FaceDetectManager.getInstance().disableAllRender.getValue());
    }

    /** Hide slides the panel away and shows the circle; the circle brings the panel back. */
    @Test
    public void hideAndBringBackThePanel() throws Exception {
        List<ShowAdjustPanelViewEvent> shows = PanelTestSupport.record(ShowAdjustPanelViewEvent.class);
        PanelTestSupport.tap(panel.beautyHolder.panel.binding.ivHide);
        // Hide posts a ShowAdjustPanelViewEvent with show set to false and clears
        // adjustPanelEvent.
        PanelTestSupport.await(shows, e -> !e.show);
        assertFalse(AdjustPanelManager.getInstance().adjustPanelEvent.getValue());
        // Advances the main looper by 400 ms so the slide-away finishes before the container's
        // visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, panel.getContainer().getVisibility());
        UserTouch.screenshot(looks.viewBinding.floatingView, "looks_panel_hidden");

        PanelTestSupport.tap(looks.viewBinding.floatingView.binding.imageOne);
        PanelTestSupport.await(shows, e -> e.show);
        // Bringing the panel back makes its container visible and hides the floating circle again.
        assertEquals(View.VISIBLE, panel.getContainer().getVisibility());
        assertEquals(View.INVISIBLE, looks.viewBinding.floatingView.getVisibility());
        UserTouch.centreInWindow(panel.beautyHolder.panel.binding.ivHide);
    }

    @Test
    public void resetClearsTheFilterTab() throws Exception {
        PanelTestSupport.tap(panel.tabPanel.panel.binding.llFilter);
        RecyclerView filters = panel.adjustHolder.filterView.binding.thirdList;
        UserTouch.centreInWindow(filters);
        // Filter 201's adapter position, looked up by id.
        int warm = ((FilterAdapter2) filters.getAdapter()).indexOfFilter(201);
        PanelTestSupport.tap(((FilterAdapter2.FilterViewHolder) filters.findViewHolderForAdapterPosition(warm)).binding.nameText);
        assertEquals(201L, (long) engine.filterSelection.getValue());
        View reset = panel.beautyHolder.panel.binding.ivReset;
        // The reset button is marked once a filter is chosen and unmarked after reset clears it.
        assertTrue(reset.isSelected());
        UserTouch.screenshot(reset, "looks_filter_chosen");

        PanelTestSupport.tap(reset);
        assertTrue(engine.isNoFilterSelected());
        assertFalse(reset.isSelected());
    }

    @Test
    public void settingsOpensTheSettingsScreen() throws Exception {
        PanelTestSupport.tap(panel.beautyHolder.panel.binding.ivSetting);

        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // The default passed in is true, so the check fails if the extra is missing as well as if
        // it is true.
        assertFalse(started.getBooleanExtra("openFromWhatsapp", true));
    }
}
