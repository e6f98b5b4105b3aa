/*
 * Keeps the camera screen's state as observable values that publish a typed event when set, and
 * saves three of them (front or back camera, ratio code, flash mode) to a JSON file. Creating the
 * instance queues loadSetting through ThreadUtils, and loadSetting then posts either applySetting
 * or restoreDefaultSetting. saveSetting writes the same file back. Recorded video segments live in
 * one list, and removing a segment also recomputes totalVideoDuration.
 */
package app.beauty.settings;

import com.prilaren.whatsappbeautycam.entity.UserCameraSetting;
import com.prilaren.whatsappbeautycam.entity.VideoSegment;
import com.prilaren.whatsappbeautycam.viewmodel.event.CameraModeChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.CameraRecordStateChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickAlbumBtnEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickCloseBtnEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ClickRatioSubPanelBtnEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.FlashModeChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.HighlightLastSegmentEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.MediaTakenEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.RatioChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedTabChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowRatioSubPanelEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SwitchCameraEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.TotalVideoDurationChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.VideoSegmentListChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ViewPortChangeEvent;
import com.prilaren.whatsappbeautycam.viewmodel.observable.DiffData;
import com.prilaren.whatsappbeautycam.viewmodel.observable.ObservableData;
import com.prilaren.whatsappbeautycam.viewmodel.observable.ObservableEvent2;

import app.AppContext;
import app.face.geom.FaceUtils;
import app.face.geom.JsonUtil;
import app.media.util.ThreadUtils;
import app.camera.controller.ViewPortData;
import app.media.ConfigStore;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class CameraViewModel {

    public static CameraViewModel instance;

    public CameraViewModel() {
        // Loading is not done inline but queued as message 0, so the saved values replace the
        // field defaults only once that message runs.
        ThreadUtils.sendMessage(0, this::loadSetting);
    }

    public static CameraViewModel getInstance() {
        if (instance == null) {
            instance = new CameraViewModel();
        }
        return instance;
    }

    public final DiffData<Integer, SelectedTabChangeEvent> selectedTab = new DiffData<>(0, SelectedTabChangeEvent.class);
    public final DiffData<Boolean, ShowRatioSubPanelEvent> ratioSubPanelShown = new DiffData<>(false, ShowRatioSubPanelEvent.class);
    public final DiffData<Boolean, HighlightLastSegmentEvent> highlightLastSegment = new DiffData<>(false, HighlightLastSegmentEvent.class);

    //切换前后摄像头
    public final DiffData<Boolean, SwitchCameraEvent> switchCamera = new DiffData<>(true, SwitchCameraEvent.class);

    //切换画布比例
    public final DiffData<Integer, RatioChangeEvent> ratio = new DiffData<>(2, RatioChangeEvent.class);

    /**
     * Starts as null, so readers must expect no view port until one is set.
     */
    public final DiffData<ViewPortData, ViewPortChangeEvent> viewPort = new DiffData<>(null, ViewPortChangeEvent.class);

    //闪光灯模式
    public final DiffData<Integer, FlashModeChangeEvent> flashMode = new DiffData<>(0, FlashModeChangeEvent.class);
    public final DiffData<Integer, CameraModeChangeEvent> cameraMode = new DiffData<>(1, CameraModeChangeEvent.class);
    public final DiffData<Integer, CameraRecordStateChangeEvent> recordState = new DiffData<>(0, CameraRecordStateChangeEvent.class);

    /**
     * A mutable list shared by reference; addVideoSegment and removeLastVideoSegment change it in
     * place and then publish it again.
     */
    public final ObservableData<List<VideoSegment>, VideoSegmentListChangeEvent> videoSegments = new ObservableData<>(new LinkedList<>(), VideoSegmentListChangeEvent.class);
    public final DiffData<Integer, TotalVideoDurationChangeEvent> totalVideoDuration = new DiffData<>(0, TotalVideoDurationChangeEvent.class);

    public final ObservableEvent2<ClickCloseBtnEvent> closeBtnClick = new ObservableEvent2<>(ClickCloseBtnEvent.class);
    public final ObservableEvent2<ClickAlbumBtnEvent> albumBtnClick = new ObservableEvent2<>(ClickAlbumBtnEvent.class);

    public final ObservableEvent2<ClickRatioSubPanelBtnEvent> ratioSubPanelBtnClick = new ObservableEvent2<>(ClickRatioSubPanelBtnEvent.class);

    public final ObservableEvent2<MediaTakenEvent> mediaTaken = new ObservableEvent2<>(MediaTakenEvent.class);

    /**
     * The list is changed in place, so the setValue call with the same list is what publishes
     * VideoSegmentListChangeEvent. totalVideoDuration is not recomputed here, only in
     * removeLastVideoSegment.
     */
    public void addVideoSegment(VideoSegment videoSegment) {
        videoSegments.getValue().add(videoSegment);
        videoSegments.setValue(videoSegments.getValue(), new VideoSegmentListChangeEvent());
    }

    /**
     * Maps the stored ratio code to width over height, so the default code 2 gives 1.3333334;
     * unknown codes give -1.
     */
    public float getRatio() {
        return ratioCodeToValue(ratio.getValue());
    }

    /**
     * Pushes each of the three saved values through setValue with a matching event, so observers
     * of switchCamera, ratio and flashMode receive the loaded setting.
     */
    public void applySetting(UserCameraSetting userCameraSetting) {
        switchCamera.setValue(userCameraSetting.isFrontCamera, new SwitchCameraEvent(userCameraSetting.isFrontCamera));
        ratio.setValue(userCameraSetting.ratioCode, new RatioChangeEvent(userCameraSetting.ratioCode));
        flashMode.setValue(userCameraSetting.flashMode, new FlashModeChangeEvent(userCameraSetting.flashMode));
    }

    /**
     * These defaults match the fields' initial values: front camera true, ratio code 2 and flash
     * mode 0.
     */
    public void restoreDefaultSetting() {
        switchCamera.setValue(true, new SwitchCameraEvent(true));
        ratio.setValue(2, new RatioChangeEvent(2));
        flashMode.setValue(0, new FlashModeChangeEvent(0));
    }

    public void loadSetting() {
        UserCameraSetting userCameraSetting = null;
        File file = new File(ConfigStore.filesDir, "user_camera_param_setting.json");
        if (file.exists()) {
            String json = AppContext.readFile(file.getAbsolutePath());
            if (FaceUtils.isNotBlank(json)) {
                userCameraSetting = JsonUtil.fromJson(json, UserCameraSetting.class);
            }
        }
        // A missing file, blank content, a null parse result or a setting whose hasAdjust is false
        // all fall back to the defaults. Both branches hand the work to ThreadUtils.postDelayed
        // with no delay instead of setting values here.
        if (userCameraSetting == null || !userCameraSetting.hasAdjust()) {
            ThreadUtils.postDelayed(this::restoreDefaultSetting, 0);
        } else {
            // Copied into an effectively final local so that the lambda can capture it.
            UserCameraSetting finalUserCameraSetting = userCameraSetting;
            ThreadUtils.postDelayed(() -> applySetting(finalUserCameraSetting), 0);
        }
    }

    public VideoSegment removeLastVideoSegment() {
        List<VideoSegment> segmentList = videoSegments.getValue();
        // A null or empty list returns null and publishes nothing.
        if (segmentList == null || segmentList.isEmpty()) {
            return null;
        }
        VideoSegment lastSegment = segmentList.remove(segmentList.size() - 1);
        videoSegments.setValue(segmentList, new VideoSegmentListChangeEvent());

        // Sums the remaining segments, then scales by one million with rounding. Remaining
        // durations of 1,500,000 and 2,700,000 sum to 4,200,000 and publish a total of 4.
        long audioDuration = 0;
        for (VideoSegment segment : segmentList) {
            audioDuration += segment.duration;
        }
        totalVideoDuration.setValue(Math.round(audioDuration / 1000000f), new TotalVideoDurationChangeEvent());

        return lastSegment;
    }

    public float ratioCodeToValue(int ratioCode) {
        // 16:9, 4:3 and 1:1
        switch (ratioCode) {
            case 1:
                return 1.7777778f;
            case 2:
                return 1.3333334f;
            case 3:
                return 1f;
        }
        return -1f;
    }

    /**
     * Takes the three values on the calling thread, then writes them as JSON to the same file that
     * loadSetting reads.
     */
    public void saveSetting() {
        UserCameraSetting http = new UserCameraSetting();
        http.isFrontCamera = switchCamera.getValue();
        http.flashMode = flashMode.getValue();
        http.ratioCode = ratio.getValue();

        // Removing any queued message 6 before sending a new one merges rapid saves, so only the
        // latest values are written.
        ThreadUtils.removeMessages(6);
        ThreadUtils.sendMessage(6, () -> {
            String json = JsonUtil.toJson(http);
            if (FaceUtils.isNotBlank(json)) {
                AppContext.writeFile(json, new File(ConfigStore.filesDir, "user_camera_param_setting.json").getAbsolutePath());
            }
            Runnable callback = null;
            if (callback != null) {
                callback.run();
            }
        });
    }
}
