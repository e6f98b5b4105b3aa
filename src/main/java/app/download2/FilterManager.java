/*
 * Selects a filter in the shared settings manager when its LUT and optional overlay files are
 * ready. Otherwise it downloads the missing files and leaves selection to FilterDownloadCallback,
 * which calls back into applyFilter when all downloads end. selectedFilterId is the state they
 * share: it is set on each request and checked by the callback, so only the latest choice gets
 * applied.
 */
package app.download2;

import android.text.TextUtils;

import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.viewmodel.event.FilterIntensityUpdateEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.SelectedFilterGroupEvent;

import app.beauty.settings.EffectSettingsManager;
import app.download3.DownloadManager;
import app.media.ConfigUrlBuilder;
import app.media.util.ThreadUtils;
import app.util.misc.Helpers;

import java.io.File;

public class FilterManager {

    public static FilterManager instance;

    public final EffectSettingsManager viewModel;
    public long selectedFilterId;   ///   remember the selected filter id

    public FilterManager() {
        viewModel = EffectSettingsManager.getInstance();
    }

    public static FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    public void postDownloadingState(Filter item) {
        viewModel.styleDownloads.setValue(
                item.id, new ResourceDownloadEvent(1, 1), ResourceDownloadEvent.class, false);
    }

    /**
     * Passes no onFailure, so if the filter is still not ready here the download path runs again
     * and a failure runs no failure runnable.
     */
    public boolean applyFilter(Filter item, Runnable onSuccess) {
        return applyFilterOrDownload(item, onSuccess, null);
    }

    public boolean applyFilterOrDownload(Filter item, Runnable onSuccess, Runnable onFailure) {
        if (item == null) {
            if (onFailure != null)
                onFailure.run();
            return false;
        }
        selectedFilterId = item.id;
        if (!app.media.FilterManager.isFilterReady(item)) {
            // One download for the LUT, plus one more when an overlay name is set; the callback
            // waits for this many terminal results.
            int expectCount = TextUtils.isEmpty(item.overlayName) ? 1 : 2;
            File lut = app.media.FilterManager.getLutFile(item);
            String lutUrl = Helpers.encodeConcat("gp/image/filter/lut/", item.lutName, ConfigUrlBuilder.getInstance());
            File overlay = app.media.FilterManager.getOverlayFile(item);
            String overlayUrl = Helpers.encodeConcat("gp/image/filter/overlay/", item.overlayName, ConfigUrlBuilder.getInstance());
            FilterDownloadCallback callback = new FilterDownloadCallback(this, expectCount, item, onSuccess, onFailure);
            // notify start download
            ThreadUtils.runOrPost(() -> postDownloadingState(item), true);
            DownloadManager.InstanceHolder.instance.download("", lutUrl, lut, callback);
            // The overlay URL and file are built in every case, but they are only fetched when an
            // overlay name exists, which matches expectCount.
            if (!TextUtils.isEmpty(item.overlayName)) {
                DownloadManager.InstanceHolder.instance.download("", overlayUrl, overlay, callback);
            }
            return false;
        }
        viewModel.filterSelection.setValue(item.id, new SelectedFilterEvent(item), SelectedFilterEvent.class);
        // The group selection follows the filter's group unless the current group value is -2 or
        // -1; in those cases it is left as is.
        if (viewModel.filterGroupSelection.getValue().longValue() != -2L
                && viewModel.filterGroupSelection.getValue().longValue() != -1L) {
            viewModel.filterGroupSelection.setValue(item.groupId, new SelectedFilterGroupEvent(item.groupId),
                    SelectedFilterGroupEvent.class);
        }
        // Each successful selection resets the filter strength to 100.
        viewModel.filterIntensity.setValue(100f, new FilterIntensityUpdateEvent(100f), FilterIntensityUpdateEvent.class);
        if (onSuccess != null)
            onSuccess.run();
        return true;
    }

}
