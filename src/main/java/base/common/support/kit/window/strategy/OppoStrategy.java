package base.common.support.kit.window.strategy;

import android.app.Activity;
import android.view.Window;

import base.common.support.kit.window.notch.NotchCallback;
import base.common.support.kit.window.notch.NotchStrategy;

/**
 * OPPO before Android P: a system feature tells whether there is a notch, which is 80 px high.
 */
public class OppoStrategy extends NotchStrategy {

    @Override
    public int getNotchHeight(Window win) {
        return hasNotch(win) ? 80 : 0;
    }

    @Override
    public void applyStrategy(Activity activity, NotchCallback cb) {
        applyHideNotch(activity, cb);
    }

    @Override
    public boolean hasNotch(Window win) {
        return win.getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
