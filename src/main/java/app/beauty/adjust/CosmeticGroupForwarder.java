/*
 * Passes a cosmetic group selection from the adapter to the view's selection listener, together
 * with the lastIndex it received. The listener is read from the view at each call, so one set
 * later still receives picks, and with none set the pick is dropped.
 */
package app.beauty.adjust;

import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.panel.view.AdjustCosmeticView;

import app.album.CosmeticGroupAdapter;

public class CosmeticGroupForwarder implements CosmeticGroupAdapter.GroupListener {
    public final AdjustCosmeticView view;

    public CosmeticGroupForwarder(AdjustCosmeticView view) {
        this.view = view;
    }

    @Override
    public void onGroupSelected(CosmeticGroup group, int lastIndex) {
        AdjustCosmeticView.OnCosmeticSelectedListener callback = view.callback;
        if (callback != null) {
            callback.onCosmeticGroupSelected(group, lastIndex);
        }
    }
}
