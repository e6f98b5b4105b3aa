/*
 * On attach, has the WindowController choose its notch strategy if it has not yet, then applies a
 * layout by orientation: the strategy's default in portrait and fullscreen otherwise. Detaching
 * does nothing.
 */
package base.common.support.kit.window;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

public class ViewAttachListener implements View.OnAttachStateChangeListener {

    public final WindowController controller;
    public final Activity activity;

    public ViewAttachListener(WindowController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (controller.strategy == null) {
            activity.getWindow();
            controller.initStrategy();
        }
        if (controller.strategy != null) {
            int orientation = activity.getResources().getConfiguration().orientation;
            // Landscape, square and undefined orientations all count as not portrait, so they get
            // the fullscreen layout.
            boolean isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
            if(isPortrait) {
                // applyDefault hands off to the subclass's applyStrategy.
                controller.strategy.applyDefault(activity, null);
            }else{
                controller.strategy.applyFullscreen(activity, null);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

}
