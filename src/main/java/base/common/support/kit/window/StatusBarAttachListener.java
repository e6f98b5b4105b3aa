/*
 * When the watched view attaches to a window, makes sure the shared WindowController has chosen
 * its notch strategy, then applies the immersive layout to the activity. No callback is passed, so
 * no notch info is reported, and detaching does nothing.
 */
package base.common.support.kit.window;

import android.app.Activity;
import android.view.View;

import base.common.support.kit.window.notch.NotchStrategy;

public class StatusBarAttachListener implements View.OnAttachStateChangeListener {

    public final WindowController controller;
    public final Activity activity;

    public StatusBarAttachListener(WindowController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // initStrategy chooses a strategy only once, so later attachments reuse the same one.
        if (controller.strategy == null) {
            activity.getWindow();
            controller.initStrategy();
        }
        NotchStrategy strategy = controller.strategy;
        if (strategy != null) {
            //浸入式状态栏显示
            strategy.applyImmersive(activity, null);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

}
