/*
 * Logs an analytics event each time the selected adjust tab changes, choosing between two sets of
 * event names by whether the panel was opened for a video call. The constructor registers a sticky
 * observer on the tab-change channel and keeps it in a map keyed by that channel name. release
 * removes that observer along with the bottom tab bar's own observers.
 */
package app.beauty.panel;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;

import app.analytics.AnalyticsLogger;
import app.beauty.adjust.AdjustBottomTabPanel;
import app.beauty.settings.AdjustPanelManager;

import java.util.HashMap;
import java.util.Map;

public class TabStatsController extends BasePanel implements AdjustBottomTabPanel.AdjustTabPanelCallback {

    public final AdjustPanelManager viewModel = AdjustPanelManager.getInstance();

    public boolean videoCall;
    public final Map<String, Observer> observers = new HashMap<>();
    public AdjustBottomTabPanel panel;

    public TabStatsController(Context context, boolean videoCall) {
        super(context);
        this.videoCall = videoCall;
        // Registered in the constructor, so tab changes are logged even before the bottom tab bar
        // exists; MainPanel observes the same channel to swap views.
        Observer<Object> ob0 = (e) -> onTabChanged((SelectedTabChangeEvent) e);
        observers.put(SelectedTabChangeEvent.class.toString(), ob0);
        LiveEventBus.get(SelectedTabChangeEvent.class.toString()).observeStickyForever(ob0);
    }


    public void onTabChanged(SelectedTabChangeEvent ev) {
        // Tabs 1 to 5 map to style, beauty, reshape, filter and makeup events; makeup carries
        // gp_1.6.0 while the others carry gp_1.0.0, and any other tab logs nothing.
        int tab = ev.tab;

        // The video-call flag is fixed at construction and picks the name set; for example, tab 3
        // logs the video-call reshape name when it is true and cam_reshape otherwise.
        if (videoCall) {
            if (tab == 1) {
                // log
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "whatsapp_videocall_style", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.0.0");
            } else if (tab == 2) {
                // log
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "whatsapp_videocall_beauty", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.0.0");
            } else if (tab == 3) {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "whatsapp_videocall_reshape", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.0.0");
            } else if (tab == 4) {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "whatsapp_videocall_filter", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.0.0");
            } else if (tab == 5) {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "whatsapp_videocall_makeup", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.6.0");
            }
        } else {
            if (tab == 1) {
                // log
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "cam_style", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.0.0");
            } else if (tab == 2) {
                // log
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "cam_beauty", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.0.0");
            } else if (tab == 3) {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "cam_reshape", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.0.0");
            } else if (tab == 4) {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "cam_filter", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.0.0");
            } else if (tab == 5) {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "cam_makeup", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.6.0");
            }
        }
    }



    public void release() {
        // The tab bar's observers are detached first, if the bar was built, then this controller's
        // own; both maps are cleared, so repeated calls remove nothing more.
        if (panel != null) {
            for (Map.Entry<String, Observer> entry : panel.observers.entrySet()) {
                LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
            }
            panel.observers.clear();
        }

        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        observers.clear();
    }
}
