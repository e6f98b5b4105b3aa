/*
 * Handles the HTTP response for the version configuration. The body is read as text, parsed into
 * responseType, cast to VersionConfig and stored in ConfigStore.pendingVersionConfig. It is then
 * passed in turn to the banner, filter, style and cosmetic managers. Network failures go to
 * AppUtils.reportError with the url and the listener.
 */
package app.update;

import com.prilaren.whatsappbeautycam.entity.VersionConfig;

import app.face.geom.JsonUtil;
import app.media.ConfigStore;
import app.media.CosmeticManager;
import app.media.FilterManager;
import app.media.HomeBannerManager;
import app.media.StyleConfigs;
import app.render2.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class VersionConfigCallback implements Callback {
    public final String url;
    public final ConfigListener listener;
    public final Class responseType;

    public VersionConfigCallback(String url, ConfigListener listener, Class responseType) {
        this.url = url;
        this.listener = listener;
        this.responseType = responseType;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppUtils.reportError(url, e, listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String url = this.url;
        ConfigListener configListener = this.listener;
        try {
            String json = response.body().string();
            Class type = this.responseType;
            // Parsing happens only when a listener was given; with a null listener the body is
            // read and discarded.
            if (configListener != null) {
                try {
                    // responseType must parse to a VersionConfig, or the cast throws outside both
                    // catch blocks. A parse IOException skips all four updates and reports with
                    // the listener, while a failure reading the body reports with null.
                    ConfigStore.pendingVersionConfig = (VersionConfig) JsonUtil.fromJsonThrowing(json, type);
                    HomeBannerManager.updateBannerConfig(ConfigStore.pendingVersionConfig);
                    FilterManager.updateFilterConfig(ConfigStore.pendingVersionConfig);
                    StyleConfigs.updateStyleConfig(ConfigStore.pendingVersionConfig);
                    CosmeticManager.updateCosmeticConfig(ConfigStore.pendingVersionConfig);
                } catch (IOException e) {
                    AppUtils.reportError(url, e, configListener);
                }
            }
        } catch (IOException e) {
            AppUtils.reportError(url, e, null);
        }
    }
}
