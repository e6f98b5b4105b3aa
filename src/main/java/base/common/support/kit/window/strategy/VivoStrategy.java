/*
 * Handles vivo notches. FtFeature, reached by reflection, tells whether the notch bit is
 * supported. The fixed 27 dp height is converted to pixels for the current display.
 */
package base.common.support.kit.window.strategy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.TypedValue;
import android.view.Window;

import base.common.support.kit.window.notch.NotchCallback;
import base.common.support.kit.window.notch.NotchStrategy;

/**
 * vivo before Android P: FtFeature tells whether there is a notch, which is 27 dp high.
 */
public class VivoStrategy extends NotchStrategy {

    /** FtFeature bit for the notch. */
    static final int FEATURE_NOTCH = 0x00000020;

    @Override
    public int getNotchHeight(Window win) {
        if (!hasNotch(win)) {
            return 0;
        }
        // applyDimension multiplies by the display density: 27 dp at density 3.0 gives 81.0 px.
        // The cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27,
                win.getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void applyStrategy(Activity activity, NotchCallback cb) {
        applyHideNotch(activity, cb);
    }

    @SuppressLint("PrivateApi")
    @Override
    public boolean hasNotch(Window win) {
        try {
            // A missing FtFeature class or any other failure reads as no notch, which also makes
            // the height 0.
            return (Boolean) Class.forName("android.util.FtFeature")
                    .getMethod("isFeatureSupport", int.class).invoke(null, FEATURE_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }
}
