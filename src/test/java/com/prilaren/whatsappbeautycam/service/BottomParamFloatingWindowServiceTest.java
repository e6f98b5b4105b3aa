/*
 * Checks the in-call panel overlay service. Once opened, it must add its floating view to the
 * window manager at a height of 275 dp and host the main panel's container. Every tab's lists and
 * the top buttons must stay inside that window. Destroying the service must remove the view. The
 * window manager's shadow is read before and after to see which views are attached.
 */
package com.prilaren.whatsappbeautycam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.cherisher.beauty.camera.videocall.UserTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.beauty.panel.MainPanel;
import app.beauty.settings.AdjustPanelManager;
import app.beauty.settings.PanelTestSupport;
import app.media.util.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BottomParamFloatingWindowServiceTest {

    @Test
    public void inCallPanelSitsInABottomOverlayWhileTheServiceRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PanelTestSupport.reset(app);
        PanelTestSupport.loadedManager();
        // The shadow records added and removed views, so the same handle shows the overlay going
        // up and coming down.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        ServiceController<BottomParamFloatingWindowService> controller = PanelTestSupport.openInCallPanel();
        BottomParamFloatingWindowService service = controller.get();

        assertTrue(windows.getViews().contains(service.floatingView));
        // Compared in pixels through the same dp conversion the app uses, so the check follows the
        // configured density.
        assertEquals(ScreenUtils.dpToPx(275), ((WindowManager.LayoutParams) service.floatingView.getLayoutParams()).height);
        // The panel's container must be a direct child of the floating window.
        assertEquals(service.paramPanel.getContainer().getParent(), service.floatingView);

        MainPanel panel = service.paramPanel;
        View[] tabs = {panel.tabPanel.panel.binding.llStyle, panel.tabPanel.panel.binding.llBeauty,
                panel.tabPanel.panel.binding.llShape, panel.tabPanel.panel.binding.llFilter,
                panel.tabPanel.panel.binding.llCosmetic};
        // Every tab's lists lie wholly inside the overlay window, above the tab bar; so do the top buttons.
        for (int i = 0; i < tabs.length; i++) {
            PanelTestSupport.tap(tabs[i]);
            // Tabs are numbered from 1 in the array's order: index 0 (style) selects 1, index 4
            // (cosmetic) selects 5.
            assertEquals(i + 1, (int) AdjustPanelManager.getInstance().selectedTab.getValue());
            UserTouch.screenshot(service.floatingView, "overlay_tab_" + (i + 1));
            PanelTestSupport.assertListsInsidePanel(panel);
        }
        for (View button : new View[] {panel.beautyHolder.panel.binding.ivComparison, panel.beautyHolder.panel.binding.ivHide,
                panel.beautyHolder.panel.binding.ivReset, panel.beautyHolder.panel.binding.ivSetting}) {
            UserTouch.centreInWindow(button);
        }

        // Destroying the service must take its window down as well.
        controller.destroy();
        assertFalse(windows.getViews().contains(service.floatingView));
    }
}
