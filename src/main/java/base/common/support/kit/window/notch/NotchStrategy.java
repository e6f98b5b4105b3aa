/*
 * The base class for device notch handling. Subclasses report notch height and presence and apply
 * their own default layout. The shared methods call WindowFlags.setFullscreenFlags with false,
 * hide the notch container in fullscreen, and report a NotchInfo to an optional callback.
 * applyDefault defers entirely to applyStrategy.
 */
package base.common.support.kit.window.notch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import base.common.support.kit.window.rom.WindowFlags;

public abstract class NotchStrategy {

    public abstract int getNotchHeight(Window win);

    public abstract void applyStrategy(Activity activity, NotchCallback cb);

    public abstract boolean hasNotch(Window win);


    public void applyFullscreen(Activity activity, NotchCallback cb) {
        WindowFlags.setFullscreenFlags(activity.getWindow(), false);
        //适配刘海
        applyHideNotch(activity, cb);

        //有刘海时隐藏刘海容器
        if(hasNotch(activity.getWindow())) {
            View v = activity.getWindow().getDecorView();
            if(v != null) {
                // Searches the whole decor view tree for the "notch_container" tag; if no view
                // carries it, nothing is hidden.
                ViewGroup vg = (ViewGroup)v.findViewWithTag("notch_container");
                if(vg != null) {
                    int count = vg.getChildCount();
                    vg.setVisibility(View.GONE);
                }
            }
        }
    }




    public void applyImmersive(Activity activity, NotchCallback cb) {
        WindowFlags.setFullscreenFlags(activity.getWindow(), false);

        //适配刘海
        int notchHeight = getNotchHeight(activity.getWindow());

        // The callback is optional; when it is null, only the window flags change and no notch
        // info is reported.
        if (cb != null) {
            NotchInfo notchInfo = new NotchInfo();
            getNotchHeight(activity.getWindow());
            hasNotch(activity.getWindow());
            cb.onNotchInfo(notchInfo);
        }
    }

    public void applyHideNotch(Activity activity, NotchCallback cb) {
        // With a null callback this method does nothing.
        if (cb != null) {
            NotchInfo notchInfo = new NotchInfo();
            getNotchHeight(activity.getWindow());
            hasNotch(activity.getWindow());
            cb.onNotchInfo(notchInfo);
        }
    }

    public void applyDefault(Activity activity, NotchCallback cb) {
        applyStrategy(activity, cb);
    }
}
