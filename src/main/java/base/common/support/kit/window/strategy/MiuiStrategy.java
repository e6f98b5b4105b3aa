package base.common.support.kit.window.strategy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.Window;

import base.common.support.kit.window.notch.NotchCallback;
import base.common.support.kit.window.notch.NotchStrategy;

/**
 * MIUI before Android P: the notch is the ro.miui.notch property, and the window asks for the
 * notch area through MIUI's extra window flags.
 */
public class MiuiStrategy extends NotchStrategy {

    /** MIUI's extra flags: use the notch area in portrait and in landscape. */
    static final int FLAG_NOTCH = 0x00000100 | 0x00000200 | 0x00000400;

    @Override
    public int getNotchHeight(Window win) {
        return notchHeight(win);
    }

    @Override
    public void applyStrategy(Activity activity, NotchCallback cb) {
        try {
            Window.class.getMethod("addExtraFlags", int.class).invoke(activity.getWindow(), FLAG_NOTCH);
        } catch (Exception ignored) {
        }
        applyHideNotch(activity, cb);
    }

    @Override
    public boolean hasNotch(Window win) {
        return hasMiuiNotch();
    }

    @SuppressLint("PrivateApi")
    static boolean hasMiuiNotch() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (Integer) clazz.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    static int notchHeight(Window win) {
        Resources res = win.getContext().getResources();
        int id = res.getIdentifier("notch_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
