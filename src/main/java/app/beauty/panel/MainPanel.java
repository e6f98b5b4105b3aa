/*
 * Builds the adjust panel container and swaps its middle view whenever the selected tab changes.
 * The constructor creates the three sub-controllers and registers a sticky observer on the
 * tab-change channel that calls showAdjustView. getContainer lazily creates the container and
 * inserts the top button panel and the bottom tab bar. showAdjustView lazily creates the view for
 * the current tab inside the adjust holder and inserts it between them. release detaches this
 * observer and releases the adjust holder and the tab controller.
 */
package app.beauty.panel;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.panel.view.AdjustBeautyView;
import com.prilaren.whatsappbeautycam.panel.view.AdjustCosmeticView;
import com.prilaren.whatsappbeautycam.panel.view.AdjustFilterView;
import com.prilaren.whatsappbeautycam.panel.view.AdjustShapeView;
import com.prilaren.whatsappbeautycam.panel.view.AdjustStyleView;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;

import app.beauty.adjust.AdjustBottomTabPanel;
import app.beauty.adjust.AdjustPanelView;
import app.beauty.adjust.AdjustTopBtnPanelView;
import app.beauty.settings.AdjustPanelManager;
import app.beauty.settings.EffectSettingsManager;

import java.util.HashMap;
import java.util.Map;

public class MainPanel extends BasePanel implements AdjustPanelView.PanelCallback {

    public final AdjustPanelManager viewModel;
    public final BeautyPanelHolder beautyHolder;
    public final BeautyPanel adjustHolder;
    public final TabStatsController tabPanel;

    public final Map<String, Observer> observers = new HashMap<>();

    public AdjustPanelView container;

    public MainPanel(Context context, boolean videoCall) {
        super(context);
        beautyHolder = new BeautyPanelHolder(context, videoCall);
        adjustHolder = new BeautyPanel(context, videoCall);
        tabPanel = new TabStatsController(context, videoCall);

        EffectSettingsManager engine = EffectSettingsManager.getInstance();
        viewModel = AdjustPanelManager.getInstance();

        Observer<Object> ob0 = (e) -> showAdjustView();
        // release uses the same key to find the channel and remove ob0; because the observer is
        // sticky, it may receive the last posted tab event as soon as it registers.
        observers.put(SelectedTabChangeEvent.class.toString(), ob0);
        LiveEventBus.get(SelectedTabChangeEvent.class.toString()).observeStickyForever(ob0);
    }

    public AdjustPanelView getContainer() {
        // Created once; the top panel goes in at position 1 and the tab bar at 3, leaving position
        // 2 for the view chosen by showAdjustView.
        if (container == null) {
            container = new AdjustPanelView(context, null);
            container.setCallback(this);

            AdjustPanelView panelContainer = container;
            BeautyPanelHolder beautyHolder = this.beautyHolder;
            // Each sub-panel is also built only once, with its holder as callback; the top panel
            // receives the holder's video-call flag through setFloatingPanel.
            if (beautyHolder.panel == null) {
                beautyHolder.panel = new AdjustTopBtnPanelView(beautyHolder.context);
                beautyHolder.panel.setCallback(beautyHolder);
                beautyHolder.panel.setFloatingPanel(beautyHolder.videoCall);
            }
            panelContainer.addView(beautyHolder.panel, 1);


            TabStatsController tabPanel = this.tabPanel;
            if (tabPanel.panel == null) {
                tabPanel.panel = new AdjustBottomTabPanel(tabPanel.context);
                tabPanel.panel.setCallback(tabPanel);
            }
            panelContainer.addView(tabPanel.panel, 3);
        }
        return container;
    }



    public void showAdjustView() {
        // Tab values 1 to 5 pick the style, beauty, shape, filter and cosmetic views; each is
        // created on first use, cached in the adjust holder with the holder as callback, and
        // reused afterwards. For example, the first switch to tab 3 builds an AdjustShapeView, and
        // later switches back to 3 add that same instance.
        int tab = viewModel.selectedTab.getValue();
        AdjustPanelView panelContainer = this.getContainer();
        BeautyPanel adjustHolder = this.adjustHolder;
        // throw null raises a NullPointerException when the adjust holder is missing.
        if (adjustHolder == null) throw null;
        ViewGroup p;
        if (tab == 1) {
            if (adjustHolder.styleView == null) {
                adjustHolder.styleView = new AdjustStyleView(adjustHolder.context, null);
                adjustHolder.styleView.setCallback(adjustHolder);
            }
            p = adjustHolder.styleView;
        } else if (tab == 2) {
            if (adjustHolder.beautyView == null) {
                adjustHolder.beautyView = new AdjustBeautyView(adjustHolder.context, null);
                adjustHolder.beautyView.setCallback(adjustHolder);
            }
            p = adjustHolder.beautyView;
        } else if (tab == 3) {
            if (adjustHolder.shapeView == null) {
                adjustHolder.shapeView = new AdjustShapeView(adjustHolder.context, null);
                adjustHolder.shapeView.setCallback(adjustHolder);
            }
            p = adjustHolder.shapeView;
        } else if (tab == 4) {
            if (adjustHolder.filterView == null) {
                adjustHolder.filterView = new AdjustFilterView(adjustHolder.context, null);
                adjustHolder.filterView.setCallback(adjustHolder);
            }
            p = adjustHolder.filterView;
        } else if (tab == 5) {
            if (adjustHolder.cosmeticView == null) {
                adjustHolder.cosmeticView = new AdjustCosmeticView(adjustHolder.context, null);
                adjustHolder.cosmeticView.setCallback(adjustHolder);
            }
            p = adjustHolder.cosmeticView;
        } else {
            p = null;
        }
        // Inserts the chosen view at position 2 of the container, between the two panels placed by
        // getContainer.
        panelContainer.addView(p, 2);
    }

    public void release() {
        // Only the adjust holder and the tab controller are released after this; BeautyPanelHolder
        // has no release method.
        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        observers.clear();
        if (adjustHolder != null) {
            adjustHolder.release();
        }
        if (tabPanel != null) {
            tabPanel.release();
        }
    }
}
