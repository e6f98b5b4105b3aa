/*
 * Handles notches on Android P and later from the window's DisplayCutout. Any cutout counts as a
 * notch, and the height is the cutout's top safe inset. Applying lets the window lay out into the
 * short-edge cutout area, then runs the shared hide-notch step.
 */
package base.common.support.kit.window.strategy;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import base.common.support.kit.window.notch.NotchCallback;
import base.common.support.kit.window.notch.NotchStrategy;

/**
 * Android P and later: the notch comes from the window's DisplayCutout, and the content may use
 * the short edges.
 */
public class DefaultPStrategy extends NotchStrategy {

    @Override
    public int getNotchHeight(Window win) {
        DisplayCutout cutout = getCutout(win);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    @Override
    public void applyStrategy(Activity activity, NotchCallback cb) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Setting the attributes back on the window is what makes the new cutout mode take effect.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
        applyHideNotch(activity, cb);
    }

    @Override
    public boolean hasNotch(Window win) {
        return getCutout(win) != null;
    }

    static DisplayCutout getCutout(Window win) {
        // getRootWindowInsets is null until the decor view is attached, so before then hasNotch is
        // false and the height is 0.
        WindowInsets insets = win.getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
