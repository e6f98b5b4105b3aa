/*
 * Adapts group list events to the style view's callback: a group selection is passed on with its
 * index, and the panel-back action becomes a style reset. Both are ignored while the view has no
 * callback.
 */
package app.beauty.adjust;

import com.prilaren.whatsappbeautycam.entity.style.StyleGroup;
import com.prilaren.whatsappbeautycam.panel.view.AdjustStyleView;

import app.album.GroupAdapter;

public class StyleGroupCallback implements GroupAdapter.GroupListener {
    public final AdjustStyleView styleView;

    public StyleGroupCallback(AdjustStyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public void onStyleGroupSelected(StyleGroup group, int index) {
        if (styleView.callback != null) {
            styleView.callback.onStyleGroupChanged(group, index);
        }
    }

    @Override
    public void onPanelBack() {
        if (styleView.callback != null) {
            styleView.callback.onStyleReset();
        }
    }
}
