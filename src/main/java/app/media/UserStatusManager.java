/*
 * Counts refusals of the camera and audio permissions and how many times the create-shortcut
 * dialog was shown. The counts are kept in the "user_status" key-value store through a lazily
 * created singleton.
 */
package app.media;

import base.common.support.kit.storage.KeyValueStore;

public class UserStatusManager {
    public static UserStatusManager instance;

    public static UserStatusManager getInstance() {
        if (instance == null) {
            instance = new UserStatusManager();
        }
        return instance;
    }

    public final KeyValueStore getUserStatus() {
        return KeyValueStore.get("user_status");
    }

    public int getCameraRefuseCount() {
        final String KEY_REFUSE_CAMERA_PERMISSION_TIME = "refuse_camera_permission_time";
        return getUserStatus().getIntOr(KEY_REFUSE_CAMERA_PERMISSION_TIME, 0);
    }

    public void increaseCameraRefuseCount() {
        final String KEY_REFUSE_CAMERA_PERMISSION_TIME = "refuse_camera_permission_time";

        KeyValueStore store = getUserStatus();
        // The count is read, then incremented, then written. This is not atomic, so two calls
        // racing can lose one increment.
        int count = getCameraRefuseCount() + 1;

        // When the store is not ready, the increment is dropped and the count stays as it was.
        if (store.isReady()) {
            store.mmkv.encode(KEY_REFUSE_CAMERA_PERMISSION_TIME, count);
        }
    }

    public int getRecordAudioRefuseCount() {
        final String KEY_REFUSE_RECORD_AUDIO_PERMISSION_TIME = "refuse_record_audio_permission_time";
        return getUserStatus().getIntOr(KEY_REFUSE_RECORD_AUDIO_PERMISSION_TIME, 0);
    }

    public void increaseRecordAudioRefuseCount() {
        final String KEY_REFUSE_RECORD_AUDIO_PERMISSION_TIME = "refuse_record_audio_permission_time";

        KeyValueStore store = getUserStatus();
        int count = getRecordAudioRefuseCount() + 1;
        if (store.isReady()) {
            store.mmkv.encode(KEY_REFUSE_RECORD_AUDIO_PERMISSION_TIME, count);
        }
    }

    public void increaseCreateShortcutDialogCount() {
        final String KEY_SHOW_CREATE_SHORTCUT_DIALOG_TIME = "show_create_shortcut_dialog_time";

        KeyValueStore store = getUserStatus();
        // Reads through a second getUserStatus() lookup but writes through the store fetched
        // above. A missing key starts the count from 0, so the first call stores 1.
        int count = getUserStatus().getIntOr(KEY_SHOW_CREATE_SHORTCUT_DIALOG_TIME, 0) + 1;
        if (store.isReady()) {
            store.mmkv.encode(KEY_SHOW_CREATE_SHORTCUT_DIALOG_TIME, count);
        }
    }
}
