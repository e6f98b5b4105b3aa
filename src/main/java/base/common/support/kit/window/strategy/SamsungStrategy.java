package base.common.support.kit.window.strategy;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Window;

import base.common.support.kit.window.notch.NotchCallback;
import base.common.support.kit.window.notch.NotchStrategy;

/**
 * Samsung before Android P: the framework's built-in cutout path tells whether there is a notch,
 * which is as high as the status bar.
 */
public class SamsungStrategy extends NotchStrategy {

    @Override
    public int getNotchHeight(Window win) {
        if (!hasNotch(win)) {
            return 0;
        }
        Resources res = win.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    @Override
    public void applyStrategy(Activity activity, NotchCallback cb) {
        applyHideNotch(activity, cb);
    }

    @Override
    public boolean hasNotch(Window win) {
        Resources res = win.getContext().getResources();
        int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        return id > 0 && !TextUtils.isEmpty(res.getString(id));
    }
}
