package com.prilaren.whatsappbeautycam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.media.util.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class BottomParamFloatingWindowServiceTest {

    @Test
    public void inCallPanelSitsInABottomOverlayWhileTheServiceRuns() {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        ServiceController<BottomParamFloatingWindowService> controller =
                Robolectric.buildService(BottomParamFloatingWindowService.class).create().startCommand(0, 1);
        BottomParamFloatingWindowService service = controller.get();

        assertTrue(windows.getViews().contains(service.floatingView));
        assertEquals(ScreenUtils.dpToPx(275), ((WindowManager.LayoutParams) service.floatingView.getLayoutParams()).height);
        assertEquals(service.paramPanel.getContainer().getParent(), service.floatingView);

        controller.destroy();
        assertFalse(windows.getViews().contains(service.floatingView));
    }
}
