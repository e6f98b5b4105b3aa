/*
 * Fallback for devices with no detectable notch. It reports no notch and a height of 0, and
 * applying it only runs the shared hide-notch step.
 */
package base.common.support.kit.window.strategy;

import android.app.Activity;
import android.view.Window;

import base.common.support.kit.window.notch.NotchCallback;
import base.common.support.kit.window.notch.NotchStrategy;

/**
 * Devices without a known notch: nothing to lay out around.
 */
public class DefaultStrategy extends NotchStrategy {

    @Override
    public int getNotchHeight(Window win) {
        return 0;
    }

    @Override
    public void applyStrategy(Activity activity, NotchCallback cb) {
        applyHideNotch(activity, cb);
    }

    @Override
    public boolean hasNotch(Window win) {
        return false;
    }
}
