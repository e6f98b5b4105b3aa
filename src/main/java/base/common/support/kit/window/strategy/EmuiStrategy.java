/*
 * Handles Huawei notches through vendor classes reached by reflection, so the class still loads on
 * other devices. Notch presence and size come from HwNotchSizeUtil. Applying adds the notch flag
 * through LayoutParamsEx, then runs the shared hide-notch step.
 */
package base.common.support.kit.window.strategy;

import android.app.Activity;
import android.view.Window;

import base.common.support.kit.window.notch.NotchCallback;
import base.common.support.kit.window.notch.NotchStrategy;

/**
 * EMUI before Android P: the notch comes from HwNotchSizeUtil, and the window asks for the notch
 * area through LayoutParamsEx.
 */
public class EmuiStrategy extends NotchStrategy {

    /** LayoutParamsEx flag: lay the window out into the notch. */
    static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    @Override
    public int getNotchHeight(Window win) {
        try {
            int[] size = (int[]) Class.forName("com.huawei.android.util.HwNotchSizeUtil")
                    .getMethod("getNotchSize").invoke(null);
            // The code takes element 1 of the returned array as the height. Any reflection
            // failure, or an array that is too short, gives 0.
            return size[1];
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void applyStrategy(Activity activity, NotchCallback cb) {
        try {
            Class<?> clazz = Class.forName("com.huawei.android.view.LayoutParamsEx");
            // The wrapper is built around the window's current attributes. Any failure is ignored,
            // so applying still reaches applyHideNotch.
            Object ex = clazz.getConstructor(android.view.WindowManager.LayoutParams.class)
                    .newInstance(activity.getWindow().getAttributes());
            clazz.getMethod("addHwFlags", int.class).invoke(ex, FLAG_NOTCH_SUPPORT);
        } catch (Exception ignored) {
        }
        applyHideNotch(activity, cb);
    }

    @Override
    public boolean hasNotch(Window win) {
        try {
            // On devices without the class, and on any other failure, this reads as no notch.
            return (Boolean) Class.forName("com.huawei.android.util.HwNotchSizeUtil")
                    .getMethod("hasNotchInScreen").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}
