package device.info.detect;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Result of the device-info upload: a successful answer sets SP_DEVICE_INFO so the device is
 * uploaded once; a failure leaves it unset for a later start.
 */
public class RankUploadCallback implements Callback {
    private final SharedPreferences sp;

    public RankUploadCallback(SharedPreferences sp) {
        this.sp = sp;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("PostMan", "device info upload failed", e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            sp.edit().putBoolean("SP_DEVICE_INFO", true).apply();
        }
        response.close();
    }
}
