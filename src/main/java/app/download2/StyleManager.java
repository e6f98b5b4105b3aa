/*
 * Selects a style in the shared settings manager when its material is present. Otherwise it
 * downloads the material and hands completion to StyleDownloadCallback, which calls applyStyle
 * again after unpacking. selectedStyleId is set on each request, and the callback compares against
 * it so that only the most recent request is applied.
 */
package app.download2;

import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedStyleGroupEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.StyleIntensityUpdateEvent;

import app.beauty.settings.EffectSettingsManager;
import app.download3.DownloadManager;
import app.media.ConfigUrlBuilder;
import app.media.StyleConfigs;
import app.media.util.ThreadUtils;
import app.util.misc.Helpers;

import java.io.File;

public class StyleManager {

    public static StyleManager instance;

    public final EffectSettingsManager viewModel;
    public long selectedStyleId;   ///   remember the selected style id

    public StyleManager() {
        viewModel = EffectSettingsManager.getInstance();
    }

    public static StyleManager getInstance() {
        if (instance == null) {
            instance = new StyleManager();
        }
        return instance;
    }

    public void postDownloadingState(Style item) {
        viewModel.beautyDownloads.setValue(
                item.id, new ResourceDownloadEvent(1, 2), false);
    }

    /**
     * With no onFailure, a download started from here reports failure only through the toast and
     * the completion event.
     */
    public boolean applyStyle(Style item, Runnable onSuccess) {
        return applyStyleOrDownload(item, onSuccess, null);
    }

    public boolean applyStyleOrDownload(Style item, Runnable onSuccess, Runnable onFailure) {
        if (item == null) {
            if (onFailure != null)
                onFailure.run();
            return false;
        }
        // Set before the readiness check, so a pending download for an older style sees a
        // different id and does not apply itself.
        selectedStyleId = item.id;
        if (!StyleConfigs.isStyleReady(item)) {
            // The material file and URL both derive from item.resource; the callback later unpacks
            // into that file's directory.
            File saved = StyleConfigs.getMaterialFile(item.resource);
            String url = Helpers.encodeConcat("gp/image/style/material/", item.resource, ConfigUrlBuilder.getInstance());
            StyleDownloadCallback callback = new StyleDownloadCallback(this, saved, item, onSuccess, onFailure);
            // notify start download
            ThreadUtils.runOrPost(() -> postDownloadingState(item), true);
            DownloadManager.InstanceHolder.instance.download("", url, saved, callback);
            return false;
        }
        viewModel.styleSelection.setValue(item.id, new SelectedStyleEvent(item), SelectedStyleEvent.class);
        // The empty branch leaves the group untouched while "Favorite" or "Recent" is selected;
        // any other group value is replaced by the style's own group name.
        if ("Favorite".equals(viewModel.styleGroupSelection.getValue()) ||
                "Recent".equals(viewModel.styleGroupSelection.getValue())) ;
        else {
            viewModel.styleGroupSelection.setValue(item.groupName, new SelectedStyleGroupEvent(item.groupName),
                    SelectedStyleGroupEvent.class);
        }
        // Every selection resets the intensity to the style's defaultIntensity.
        viewModel.styleIntensity.setValue(item.defaultIntensity, new StyleIntensityUpdateEvent(item.defaultIntensity),
                StyleIntensityUpdateEvent.class);
        if (onSuccess != null)
            onSuccess.run();
        return true;
    }
}
