/*
 * Completes the panel's slide-out: when the hide animation ends, it makes the panel root invisible
 * and publishes a hide-finished event, stamped with the current time, through the shared panel
 * manager.
 */
package app.beauty.adjust;

import android.view.View;
import android.view.animation.Animation;

import com.prilaren.whatsappbeautycam.viewmodel.event.HideAdjustPanelViewAnimFinishEvent;

public class HideAnimationListener implements Animation.AnimationListener {
    public final AdjustPanelView panel;

    public HideAnimationListener(AdjustPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the root's layout space.
        panel.binding.root.setVisibility(View.INVISIBLE);
        panel.viewModel.hideAnimFinishEvent.setValue(System.currentTimeMillis(), new HideAdjustPanelViewAnimFinishEvent(), HideAdjustPanelViewAnimFinishEvent.class);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
