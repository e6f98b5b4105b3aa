/*
 * Turns beauty and makeup panel clicks into updates on the shared effect settings, persists them,
 * and records analytics for each choice. The callback methods post new values and events to the
 * settings manager's selection holders and then save. Beauty selections are also watched by a
 * sticky observer registered in the constructor, which maps each beauty id to an event name.
 * resetBeauty acts on whichever tab the camera view model reports as open, and release detaches
 * every bus observer this handler and its makeup panel registered.
 */
package app.beauty.panel;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickCosmeticGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedBeautyEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedCosmeticGroupEvent;

import app.AppContext;
import app.analytics.AnalyticsLogger;
import app.beauty.adjust.BeautyCameraBeautyView;
import app.beauty.settings.CameraViewModel;
import app.beauty.settings.EffectSettingsManager;
import app.download2.CosmeticManager;
import app.face.geom.FaceUtils;
import app.util.misc.Helpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BeautyEventHandler extends BasePanel implements BeautyCameraBeautyView.Callback2 {
    public final EffectSettingsManager beautyEngine;
    public final CameraViewModel panelState;
    public BeautyCameraBeautyView cosmeticPanel;

    /**
     * Observers keyed by the bus channel name, kept so release can remove each one.
     */
    public Map<String, Observer> observers = new HashMap<>();

    public BeautyEventHandler(Context context) {
        super(context);
        beautyEngine = EffectSettingsManager.getInstance();
        panelState = CameraViewModel.getInstance();

        Observer<Object> ob = (e) -> onBeautyEvent((SelectedBeautyEvent) e);
        // Stores what observeStickyForever returns under the event class name; release later
        // removes that stored value from the LiveEventBus channel of the same name.
        observers.put(SelectedBeautyEvent.class.toString(), beautyEngine.beautySelection.observeStickyForever(ob));
    }

    @Override
    public void onBeautySelected(int groupId) {
        // Nothing is compared with the current selection, so clicking the same item again posts
        // and saves again.
        beautyEngine.beautySelection.setValue(groupId, new SelectedBeautyEvent(groupId));
        beautyEngine.saveSetting();
    }

    @Override
    public void onCosmeticSelected(Cosmetic cosmetic) {
        // A null cosmetic clears the applied makeup and saves, without logging anything.
        if (cosmetic == null) {
            beautyEngine.applyCosmetic(null);
            beautyEngine.saveSetting();
        } else {
            // The selection map is keyed by group id; null here means nothing is chosen in this
            // cosmetic's group yet.
            Integer id = beautyEngine.cosmeticSelection.getValue().get(cosmetic.groupId);
            // nothing selected in this group and the empty item clicked: nothing to do
            if (id == null && cosmetic.groupId == 3600 && cosmetic.id == 0) {
                return;
            }

            // 点击的是未选中的组合
            // 点击的是未选中的效果
            if (cosmetic.groupId == 3600 && !beautyEngine.isCosmeticFullySelected(cosmetic)
                    || id == null || id != cosmetic.id) {
                // Since && binds tighter than ||, this runs when the group is 3600 and the item is
                // not fully selected, or nothing is selected in the group, or a different item is.
                // For example, with item 5 selected in group 7, clicking 5 again skips everything
                // here, while in group 3600 it goes ahead unless isCosmeticFullySelected holds.
                // The setting is saved on success; on failure a download_failed toast is posted.
                CosmeticManager.getInstance().applyCosmeticOrDownload(cosmetic, beautyEngine::saveSetting, () -> FaceUtils.postToastEvent(AppContext.context.getString(R.string.download_failed)));

                // log
                if (cosmetic.id == 0) {
                    // Id 0 is the empty item and gets its own fixed event name; the logging here
                    // runs whatever the download outcome is, as it sits outside both callbacks.
                    AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_makeup_none", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.6.0");
                } else {
                    // Other items are named after their English display name; logEvent normalizes
                    // spaces, apostrophes and hyphens only for its second debug track.
                    String name = Helpers.concatStrings("beautycam_makeup_", cosmetic.displayName.en);
                    AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", name, "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.6.0");
                }
                // all the cosmetic use the same key, end = cosmetic group name
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_makeup_click", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.6.0");
                // A third event names the cosmetic's group, so one accepted click yields three
                // events in total.
                String groupEventName = Helpers.concatStrings("beautycam_makeup_", cosmetic.groupName);
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", groupEventName, "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.6.0");
            }
        }
    }

    @Override
    public void onCosmeticGroupSelected(CosmeticGroup group, int subGroupId) {
        // Posts the group id twice: first as a click event, then as the new group selection.
        beautyEngine.cosmeticGroupClickEvents.setValue(new ClickCosmeticGroupEvent(group.id));
        beautyEngine.cosmeticGroupSelection.setValue(group.id, new SelectedCosmeticGroupEvent(group.id));
    }

    public void resetBeauty() {
        // Acts on the camera view model's open tab: 5 resets makeup, 2 resets beauty intensities,
        // and any other tab does nothing.
        if (panelState.selectedTab.getValue() == 5) {
            Map<Integer, Integer> map = beautyEngine.cosmeticSelection.getValue();
            if (map != null) {
                // The map is emptied in place.
                map.clear();
            }
            // The emptied map is then set again, so observers receive a SelectedCosmeticEvent with
            // id -2 and an empty list; a null map is passed through as is.
            beautyEngine.cosmeticSelection.setValue(map, new SelectedCosmeticEvent(-2, Collections.emptyList()), false);
            beautyEngine.resetCosmetics();
            beautyEngine.saveSetting();
            // log
            String eventKey = "beautycam_makeup_reset";// new model behavior
            AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", eventKey, "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.6.0");    // new model behavior
        } else if (panelState.selectedTab.getValue() == 2) {
            // -1 clears the beauty selection; onBeautyEvent has no case for -1, so the reset is
            // logged only by the event below.
            beautyEngine.beautySelection.setValue(-1, new SelectedBeautyEvent(-1));
            beautyEngine.resetBeautyIntensities();
            beautyEngine.saveSetting();
            // log
            String eventKey = "beautycam_beauty_reset";// new model behavior
            AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", eventKey, "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");    // new model behavior
        }

    }


    /**
     * Detaches the makeup panel's bus observers and its beauty view's observers, then this
     * handler's own; both maps are cleared, so a second call removes nothing more.
     */
    public void release() {

        // release live data stuff
        if (cosmeticPanel != null) {
            for (Map.Entry<String, Observer> entry : cosmeticPanel.observers.entrySet()) {
                LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
            }
            cosmeticPanel.observers.clear();

            cosmeticPanel.binding.beautyView.unregisterObservers();
        }

        for (Map.Entry<String, Observer> entry : observers.entrySet()) {
            LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
        }
        observers.clear();
    }

    /**
     * Maps a beauty id to its event name; ids without a case, such as 4, 5, 8 or -1, log nothing.
     */
    public void onBeautyEvent(SelectedBeautyEvent ev) {
        int key = ev.id;
        switch (key) {

            case 0: {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_beauty_smooth", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");  // new model behavior
            }
            break;
            case 1: {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_beauty_teeth", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");   // new model behavior
            }
            break;
            case 2: {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_beauty_eyebag", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");    // new model behavior
            }
            break;
            case 3: {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_beauty_nasolabial", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");   // new model behavior
            }
            break;
            case 6: {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_beauty_texture", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");   // new model behavior
            }
            break;
            case 7: {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_beauty_matte", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");   // new model behavior
            }
            break;
            case 9: {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_beauty_highlight", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");   // new model behavior
            }
            break;
            case 11: {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_beauty_lips", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");    // new model behavior
            }
            break;
            case 17: {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_beauty_brighten", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");    // new model behavior
            }
            break;
            case 13: {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_beauty_tuning", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");    // new model behavior
            }
            break;
            case 14: {
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "beautycam_beauty_skin", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.3.0");   // new model behavior
            }
            break;
            default:
                break;
        }
    }
}
