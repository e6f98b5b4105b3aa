package base.common.support.kit.window.strategy;

import android.view.Window;

/**
 * MIUI on Android P and later: the DisplayCutout, or MIUI's own notch property when MIUI hides
 * the cutout.
 */
public class AndroidPStrategy extends DefaultPStrategy {

    @Override
    public int getNotchHeight(Window win) {
        int height = super.getNotchHeight(win);
        return height > 0 ? height : MiuiStrategy.notchHeight(win);
    }

    @Override
    public boolean hasNotch(Window win) {
        return super.hasNotch(win) || MiuiStrategy.hasMiuiNotch();
    }
}
