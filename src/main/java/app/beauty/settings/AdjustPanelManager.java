/*
 * Holds the shared state of the adjust panel in one lazily created instance. That state is whether
 * the panel is shown (starting true), an event for when the hide animation finishes, and the
 * selected tab (starting at 1). It also posts a one-time adjust toast.
 */
package app.beauty.settings;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.viewmodel.event.HideAdjustPanelViewAnimFinishEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowAdjustPanelViewEvent;
import com.prilaren.whatsappbeautycam.viewmodel.observable.DiffData;
import com.prilaren.whatsappbeautycam.viewmodel.observable.ObservableEvent;

import app.AppContext;
import app.face.geom.FaceUtils;

public class AdjustPanelManager {
    public static AdjustPanelManager instance;

    public boolean shouldShowAdjustToast = true;
    public boolean adjustToastShown;

    public final DiffData<Boolean, ShowAdjustPanelViewEvent> adjustPanelEvent = new DiffData<>(true, new ShowAdjustPanelViewEvent(true));
    public final ObservableEvent<Long, HideAdjustPanelViewAnimFinishEvent> hideAnimFinishEvent = new ObservableEvent<>();
    public final DiffData<Integer, SelectedTabChangeEvent> selectedTab = new DiffData<>(1, new SelectedTabChangeEvent(1));

    public static AdjustPanelManager getInstance() {
        if (instance == null) {
            instance = new AdjustPanelManager();
        }
        return instance;
    }

    /**
     * Posts the toast only while adjustToastShown is false and shouldShowAdjustToast is true.
     * Clearing shouldShowAdjustToast afterwards turns every later call into a no-op until some
     * caller sets it back.
     */
    public void showAdjustToast() {
        if (!adjustToastShown && shouldShowAdjustToast) {
            FaceUtils.postToastEvent(AppContext.context.getString(R.string.antivideocall_adjust_toast));
            shouldShowAdjustToast = false;
        }
    }
}
