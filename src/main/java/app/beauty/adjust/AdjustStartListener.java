/*
 * Relays group-adapter events to the adjust view's callback: an adjust id change becomes
 * onFilterIdSelected with the same id, and a favorites change is passed on as is; both are skipped
 * while that callback is null.
 */
package app.beauty.adjust;

import com.prilaren.whatsappbeautycam.panel.view.AdjustFilterView;

import app.album.FilterGroupAdapter;

public class AdjustStartListener implements FilterGroupAdapter.GroupListener {

    public final AdjustFilterView adjustView;
    
    public AdjustStartListener(AdjustFilterView adjustView) {
        this.adjustView = adjustView;
    }

    @Override
    public void onAdjustChanged(long adjustId) {
        if (adjustView.callback != null) {
            adjustView.callback.onFilterIdSelected(adjustId);
        }
    }

    @Override
    public void onFavoritesChanged() {
        if (adjustView.callback != null) {
            adjustView.callback.onFavoritesChanged();
        }
    }
}
