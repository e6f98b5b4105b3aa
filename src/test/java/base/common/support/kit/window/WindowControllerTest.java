/*
 * Checks which window strategy WindowController picks in initStrategy() for the manufacturer that
 * Robolectric's ShadowBuild reports. Both singletons are cleared before each test, so each test's
 * manufacturer is read by a newly built RomChecker and controller.
 */
package base.common.support.kit.window;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import base.common.support.kit.window.rom.RomChecker;
import base.common.support.kit.window.strategy.AndroidPStrategy;
import base.common.support.kit.window.strategy.DefaultPStrategy;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WindowControllerTest {

    @Before
    public void reset() {
        // Cleared so that getInstance() cannot hand back a controller, and the strategy it chose,
        // from an earlier test in the same sandbox.
        WindowController.instance = null;
        RomChecker.instance = null;
    }

    @Test
    public void miuiOnAndroidPAndLaterKeepsItsOwnStrategy() {
        // Set before getInstance() and initStrategy(), because the strategy is chosen from the ROM
        // check made there.
        ShadowBuild.setManufacturer("Xiaomi");
        WindowController controller = WindowController.getInstance();
        controller.initStrategy();
        assertTrue(RomChecker.getInstance().isMiui());
        assertSame(AndroidPStrategy.class, controller.strategy.getClass());
    }

    @Test
    public void otherRomsOnAndroidPAndLaterUseTheCutoutStrategy() {
        // Any manufacturer that fails the isMiui() check takes the other branch.
        ShadowBuild.setManufacturer("samsung");
        WindowController controller = WindowController.getInstance();
        controller.initStrategy();
        assertSame(DefaultPStrategy.class, controller.strategy.getClass());
        // The choice is kept even when asked again.
        controller.initStrategy();
        assertSame(DefaultPStrategy.class, controller.strategy.getClass());
    }
}
