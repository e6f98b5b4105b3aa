package base.common.support.kit.window.rom;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window flags shared by the notch strategies.
 */
public class WindowFlags {

    /**
     * Set by WindowController.getInstance; until then the flags are left alone.
     */
    public static boolean enabled;

    /**
     * Lays the content out under a transparent status bar, and hides the status bar when asked.
     */
    public static void setFullscreenFlags(Window window, boolean hideStatusBar) {
        if (!enabled || window == null) {
            return;
        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (hideStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
