/*
 * Forwards the filter adapter's intensity and choice callbacks to the adjust view's callback, and
 * does nothing while that callback is null; a chosen filter is reported through onFilterCleared,
 * not onFilterChanged.
 */
package app.beauty.adjust;

import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.panel.view.AdjustFilterView;

import app.album.FilterAdapter2;

public class AdjustFilterListener implements FilterAdapter2.FilterListener {

    public final AdjustFilterView adjustView;

    public AdjustFilterListener(AdjustFilterView adjustView) {
        this.adjustView = adjustView;
    }

    @Override
    public void onFilterIntensityChanged(Filter filter) {
        if (adjustView.callback != null) {
            adjustView.callback.onFilterChanged(filter);
        }
    }

    @Override
    public void onFilterChosen(Filter filter) {
        if (adjustView.callback != null) {
            adjustView.callback.onFilterCleared(filter);
        }
    }
}
