/*
 * Applies a cosmetic through the shared settings manager when its resource is already present.
 * Otherwise it posts a start-of-download event for the cosmetic id, starts the resource download
 * and returns, and the download handler takes over from there. The singleton records the id of the
 * latest requested cosmetic.
 */
package app.download2;

import android.text.TextUtils;

import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;

import app.beauty.settings.EffectSettingsManager;
import app.media.ConfigUrlBuilder;
import app.media.util.ThreadUtils;
import app.util.misc.Helpers;
import app.download3.DownloadManager;

import java.io.File;

public class CosmeticManager {

    public static CosmeticManager instance;

    public final EffectSettingsManager viewModel;
    public long cosmeticId;   ///   remember the selected cosmetic id

    public CosmeticManager() {
        viewModel = EffectSettingsManager.getInstance();
    }

    public static CosmeticManager getInstance() {
        if (instance == null) {
            instance = new CosmeticManager();
        }
        return instance;
    }

    public void postDownloadingState(Cosmetic item) {
        viewModel.beautyGroupDownloads.setValue(
                item.id, new ResourceDownloadEvent(1, 3), false);
    }

    public boolean applyCosmetic(Cosmetic item) {
        return applyCosmeticOrDownload(item, null, null);
    }

    public boolean applyCosmeticWithCallback(Cosmetic item, Runnable onSuccess) {
        return applyCosmeticOrDownload(item, onSuccess, null);
    }

    /**
     * Returns true only when the cosmetic was applied right away. False covers a null item, a
     * missing resource name and a started download, so a caller that needs the final outcome must
     * rely on the runnables.
     */
    public boolean applyCosmeticOrDownload(Cosmetic item, Runnable onSuccess, Runnable onFailure) {
        if (item == null) {
            if (onFailure != null)
                onFailure.run();
            return false;
        }
        // Recorded before the readiness check, so it holds the latest request even while that
        // item's download is still pending.
        cosmeticId = item.id;
        if (!app.media.CosmeticManager.isCosmeticReady(item)) {
            // With no resource name there is nothing to fetch, so only onFailure runs and no
            // download event is posted.
            if (TextUtils.isEmpty(item.resource)) {
                if (onFailure != null) {
                    onFailure.run();
                }
            } else {
                File file = app.media.CosmeticManager.getResourceFile(item);
                String url = Helpers.encodeConcat("gp/image/cosmetic/material/", item.resource, ConfigUrlBuilder.getInstance());
                CosmeticDownloadHandler callback = new CosmeticDownloadHandler(this, onFailure, item, file, onSuccess);
                // notify start download
                ThreadUtils.runOrPost(() -> postDownloadingState(item), true);
                DownloadManager.InstanceHolder.instance.download("", url, file, callback);
            }
            return false;
        }
        viewModel.applyCosmetic(item);
        if (onSuccess != null) {
            onSuccess.run();
        }
        return true;
    }
}
