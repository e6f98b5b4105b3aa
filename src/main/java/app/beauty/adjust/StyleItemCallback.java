/*
 * Relays style list events to the style view's callback, mapping a selection to onStyleCleared and
 * a tap to onStyleChanged.
 */
package app.beauty.adjust;

import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.panel.view.AdjustStyleView;

import app.album.StyleAdapter;

public class StyleItemCallback implements StyleAdapter.StyleListener {
    public final AdjustStyleView styleView;

    public StyleItemCallback(AdjustStyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public void onStyleSelected(Style style) {
        if (styleView.callback != null) {
            styleView.callback.onStyleCleared(style);
            // Settings are saved only after a selection that reached a callback, not after taps.
            styleView.viewModel.saveSetting();
        }
    }

    @Override
    public void onStyleTapped(Style style) {
        if (styleView.callback != null) {
            styleView.callback.onStyleChanged(style);
        }
    }
}
