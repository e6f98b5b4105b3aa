/*
 * Lazily creates one holder of face-detection state: a detectFace flag and a disableAllRender flag
 * whose event carries id -1, both starting false.
 */
package app.beauty.settings;

import com.prilaren.whatsappbeautycam.viewmodel.event.DetectFaceEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.DisableRenderEvent;
import com.prilaren.whatsappbeautycam.viewmodel.observable.DiffData;

public class FaceDetectManager {
    public static FaceDetectManager instance;

    public FaceDetectManager() {
        // per-render flags are created but not kept
        new DiffData<>(false, new DisableRenderEvent(1, false));
        new DiffData<>(false, new DisableRenderEvent(2, false));
        new DiffData<>(false, new DisableRenderEvent(3, false));
        new DiffData<>(false, new DisableRenderEvent(4, false));
        new DiffData<>(false, new DisableRenderEvent(5, false));
        // The final field has no initializer, so the constructor must assign it. detectFace,
        // declared below, is still set first because field initializers run before the constructor
        // body.
        disableAllRender = new DiffData<>(false, new DisableRenderEvent(-1, false));
    }

    public static FaceDetectManager getInstance() {
        if (instance == null) {
            instance = new FaceDetectManager();
        }
        return instance;
    }

    public final DiffData<Boolean, DetectFaceEvent> detectFace = new DiffData<>(false, new DetectFaceEvent(false));
    public final DiffData<Boolean, DisableRenderEvent> disableAllRender;

}
