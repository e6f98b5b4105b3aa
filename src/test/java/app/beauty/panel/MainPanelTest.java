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

import com.prilaren.whatsappbeautycam.activity.SettingsActivity;
import com.prilaren.whatsappbeautycam.viewmodel.event.DisableRenderEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowAdjustPanelViewEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.beauty.settings.AdjustPanelManager;
import app.beauty.settings.EffectSettingsManager;
import app.beauty.settings.FaceDetectManager;
import app.beauty.settings.PanelTestSupport;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPanelTest {
    private Application application;
    private EffectSettingsManager engine;
    private MainPanel panel;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        PanelTestSupport.reset(application);
        engine = PanelTestSupport.loadedManager();
        panel = new MainPanel(application, false);
        panel.getContainer();
        PanelTestSupport.settle();
    }

    @Test
    public void choosingATabPostsTheEventAndShowsItsView() throws Exception {
        List<SelectedTabChangeEvent> tabs = PanelTestSupport.record(SelectedTabChangeEvent.class);

        panel.tabPanel.panel.binding.llFilter.performClick();
        PanelTestSupport.await(tabs, e -> e.tab == 4);

        assertEquals(4, (int) AdjustPanelManager.getInstance().selectedTab.getValue());
        assertNotNull(panel.adjustHolder.filterView);
        assertNotNull(panel.adjustHolder.filterView.getParent());
    }

    @Test
    public void holdingCompareDisablesRenderingUntilReleased() throws Exception {
        List<DisableRenderEvent> events = PanelTestSupport.record(DisableRenderEvent.class);
        long now = SystemClock.uptimeMillis();

        panel.beautyHolder.panel.binding.ivComparison.dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(-1, PanelTestSupport.await(events, e -> e.disable).type);

        panel.beautyHolder.panel.binding.ivComparison.dispatchTouchEvent(
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        PanelTestSupport.await(events, e -> !e.disable);
        assertFalse(FaceDetectManager.getInstance().disableAllRender.getValue());
    }

    @Test
    public void hideTogglesThePanelAndResetClearsTheFilterTab() throws Exception {
        List<ShowAdjustPanelViewEvent> shows = PanelTestSupport.record(ShowAdjustPanelViewEvent.class);
        panel.beautyHolder.panel.binding.ivHide.performClick();
        PanelTestSupport.await(shows, e -> !e.show);
        assertFalse(AdjustPanelManager.getInstance().adjustPanelEvent.getValue());

        app.download2.FilterManager.getInstance().applyFilter(engine.findFilterById(201), null);
        AdjustPanelManager.getInstance().selectedTab.setValue(4, new SelectedTabChangeEvent(4));
        assertEquals(201L, (long) engine.filterSelection.getValue());
        panel.beautyHolder.panel.binding.ivReset.performClick();
        assertTrue(engine.isNoFilterSelected());
    }

    @Test
    public void settingsOpensTheSettingsScreen() {
        panel.beautyHolder.panel.binding.ivSetting.performClick();

        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("openFromWhatsapp", true));
    }
}
