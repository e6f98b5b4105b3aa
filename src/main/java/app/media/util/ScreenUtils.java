/*
 * Reads screen metrics from the global AppContext.context: dp to pixels, real display height and
 * screen width. No method checks the context for null, so it must be set before any call.
 */
package app.media.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import app.AppContext;

public class ScreenUtils {
    public static int dpToPx(float dp) {
        final Context context = AppContext.context;
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    public static int getRealScreenHeight() {
        Point point = new Point();
        final WindowManager windowManager = (WindowManager) AppContext.context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();

        // getRealSize gives the full display size, including areas covered by system bars.
        display.getRealSize(point);

        return point.y;
    }

    public static int getScreenWidth() {
        return AppContext.context.getResources().getDisplayMetrics().widthPixels;
    }
}
