package device.info.detect;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Result of the device-info upload: a successful reply sets SP_DEVICE_INFO, so the device is not
 * uploaded again; a failure leaves it for the next start.
 */
public class RankUploadCallback implements Callback {
    private final SharedPreferences sp;

    public RankUploadCallback(SharedPreferences sp) {
        this.sp = sp;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("RankUploadCallback", "device info upload failed", e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        if (response.isSuccessful()) {
            sp.edit().putBoolean("SP_DEVICE_INFO", true).apply();
        }
        response.close();
    }
}
