/*
 * Turns shape-panel callbacks into updates on the EffectSettingsManager singleton and sends
 * analytics events. Shape item ids are bucketed by hundreds. Only ids 0–99 (the shape group) also
 * push a shape-mode event and may show a one-time tip, which is guarded by a persisted flag. The
 * other buckets only change the analytics name. Tab changes post a group-selection event.
 * resetShapes clears the selection, resets the mode and saves. release detaches every bus observer
 * the view registered.
 */
package app.beauty.panel;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.entity.ShapeItem;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedShapeGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShapeModeUpdateEvent;

import app.AppContext;
import base.common.support.kit.storage.KeyValueStore;
import app.media.UserStatusManager;
import app.beauty.adjust.BeautyCameraShapeView;
import app.beauty.settings.CameraViewModel;
import app.beauty.settings.EffectSettingsManager;
import app.analytics.AnalyticsLogger;
import app.face.geom.FaceUtils;

import java.util.Map;

/** 美型面板(shape)的presenter。@see BeautyCameraShapeView */
public class ShapePanelPresenter extends BasePanel
        implements BeautyCameraShapeView.Callback {
    public final EffectSettingsManager beautyEditViewModel = EffectSettingsManager.getInstance();
    public final CameraViewModel sharedEventViewModel = CameraViewModel.getInstance();
    public BeautyCameraShapeView shapeBinder;
    public ShapePanelPresenter(Context context) {
        super(context);
    }
    @Override public void onShapeItemChanged(ShapeItem item) {
        int index = item.getId();
        // The selection is recorded for every id, before any range check, so items from all groups
        // are stored the same way.
        beautyEditViewModel.selectShapeValue(index);


        // 形状组(0~99)：更新模式，首次点击时提示。
        if ((0 <= index && index < 100)) {
            beautyEditViewModel.shapeModeEvents
                    .setValue(index, new ShapeModeUpdateEvent(index), ShapeModeUpdateEvent.class);

            // A missing flag reads as true, so the first tap ever shows the tip.
            if (UserStatusManager.getInstance().getUserStatus()
                    .getBooleanOr("click_shape_group_shape_first_time_in_beauty_camera", true)) {
                FaceUtils.showToast(AppContext.context.getString(R.string.face_shape_select_tip));
                KeyValueStore userStatus = UserStatusManager.getInstance().getUserStatus();
                // The flag is written false only when the store is ready; otherwise the tip will
                // show again on the next tap.
                if (userStatus.isReady()) {
                    userStatus.mmkv.encode("click_shape_group_shape_first_time_in_beauty_camera", false);
                }
            }
        }

        { // 分析埋点。
            // For example, id 250 with inner name "x" logs "beautycam_reshape_nose_x". Every id of
            // 600 or more logs as head, and negative ids log nothing.
            int group = item.getId();
            String item1 = item.getInnerName();
            if (0 <= group && group < 100) {
                logEvent("beautycam_reshape_shape_" + item1);
            } else if (100 <= group && group < 200) {
                logEvent("beautycam_reshape_face_" + item1);
            } else if (200 <= group && group < 300) {
                logEvent("beautycam_reshape_nose_" + item1);
            } else if (300 <= group && group < 400) {
                logEvent("beautycam_reshape_lips_" + item1);
            } else if (400 <= group && group < 500) {
                logEvent("beautycam_reshape_eyes_" + item1);
            } else if (500 <= group && group < 600) {
                logEvent("beautycam_reshape_eyebrows_" + item1);
            } else if (600 <= group) {
                logEvent("beautycam_reshape_head_" + item1);
            }
        }
    }
    private static void logEvent(String name) {
        // The category string is passed twice, with a fixed version label.
        AnalyticsLogger.logEvent("", "行为模型_GP", name, "行为模型_GP", "gp_1.3.0");
    }
    /**
     * The selection event is posted for any tabIndex, even one that the switch below does not log.
     */
    @Override public void onShapeIndexChanged(int tabIndex) { // 选择分类。
        beautyEditViewModel.shapeGroupSelection.setValue(tabIndex,
                new SelectedShapeGroupEvent(tabIndex));

        final String name;

        // 分析埋点。
        switch (tabIndex) {
            // Tab order differs from the id buckets: tab 0 is head here, while head ids are 600
            // and up.
            case 0:
                name = "beautycam_reshape_head";
                break;
            case 1:
                name = "beautycam_reshape_shape";
                break;
            case 2:
                name = "beautycam_reshape_face";
                break;
            case 3:
                name = "beautycam_reshape_nose";
                break;
            case 4:
                name = "beautycam_reshape_lips";
                break;
            case 5:
                name = "beautycam_reshape_eyes";
                break;
            case 6:
                name = "beautycam_reshape_eyebrows";
                break;
            // Unknown tabs return without logging; the selection has already been posted.
            default: return;
        }
        logEvent(name);
    }
    public void resetShapes() {
        // 清空已选的形状值。
        Map<Integer, Integer> map = beautyEditViewModel.shapeSelection.getValue();
        if (map != null) {
            map.clear();
        }
        beautyEditViewModel.shapeSelection.setValue(map, new SelectedShapeEvent(), SelectedShapeEvent.class, false);
        // Order: clear the selection, reset the mode, then persist both in one save.
        beautyEditViewModel.resetShapeMode();
        beautyEditViewModel.saveSetting();

        logEvent("beautycam_reshape_reset");
    }
    public void release() {
        if (shapeBinder != null) {
            // 注销所有LiveEventBus观察者。
            for (Map.Entry<String, Observer> entry : shapeBinder.observers.entrySet()) {
                LiveEventBus.get(entry.getKey()).removeObserver(entry.getValue());
            }
            shapeBinder.observers.clear();
            // Besides the bus observers, the shape view's own observers are removed.
            shapeBinder.binding.shapeView.removeObservers();
        }
    }
}
