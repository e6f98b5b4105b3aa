/*
 * Holds the top button panel and the video-call flag that MainPanel reads when it lazily builds
 * that panel. The panel reference stays null until MainPanel.getContainer creates it and sets this
 * object as its callback.
 */
package app.beauty.panel;

import android.content.Context;

import app.beauty.adjust.AdjustTopBtnPanelView;
import app.beauty.settings.AdjustPanelManager;
import app.beauty.settings.EffectSettingsManager;

public class BeautyPanelHolder extends BasePanel implements AdjustTopBtnPanelView.Callback {

    public AdjustTopBtnPanelView panel;
    public final EffectSettingsManager engine = EffectSettingsManager.getInstance();
    public final AdjustPanelManager appState = AdjustPanelManager.getInstance();
    public boolean videoCall;

    public BeautyPanelHolder(Context context, boolean videoCall) {
        super(context);
        this.videoCall = videoCall;
    }

}
