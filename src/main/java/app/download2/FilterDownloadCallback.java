/*
 * Collects the terminal results of the downloads a filter needs and acts once all of them have
 * reported. If none failed and the filter is still selected, the filter is applied; if any failed,
 * onFailure runs. In both cases a completion event is posted for the filter id.
 */
package app.download2;

import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;

import app.download3.DownloadManager;
import app.download3.DownloadState;
import app.media.util.ThreadUtils;

public class FilterDownloadCallback implements DownloadManager.DownloadCallback {

    public final FilterManager manager;
    public final int expectedCount;
    public final Filter filter;
    public final Runnable onSuccess;
    public final Runnable onFailure;
    public int successCount;
    public int failCount;


    public FilterDownloadCallback(FilterManager manager, int expectedCount, Filter filter, Runnable onSuccess, Runnable onFailure) {
        this.manager = manager;
        this.expectedCount = expectedCount;
        this.filter = filter;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        successCount = 0;
        failCount = 0;
    }

    @Override
    public void onProgress(String id, long total, long progress, DownloadState state) {
        // Non-terminal progress is dropped, so only FAIL and SUCCESS reach the counters.
        if (state != DownloadState.FAIL && state != DownloadState.SUCCESS) return;
        int expectCount = expectedCount;
        Filter targetData = filter;
        Runnable onSuccess = this.onSuccess;
        Runnable onFailure = this.onFailure;
        ThreadUtils.runOrPost(() -> handleDownloadResult(state, expectCount, targetData, onSuccess, onFailure), true);
    }

    public void handleDownloadResult(DownloadState state, int expectCount, Filter filter, Runnable onSuccess, Runnable onFailure) {
        if (state == DownloadState.FAIL) {
            ++failCount;
        } else if (state == DownloadState.SUCCESS) {
            ++successCount;
        }
        // With an overlay, expectCount is 2. SUCCESS then FAIL gives 1 + 1 == 2 with failCount 1,
        // so onFailure runs; after only the first result the sum is 1 and nothing happens.
        if (successCount + failCount == expectCount) {
            if (failCount == 0) {
                // Skipped when another filter was selected in the meantime, so a late download
                // cannot override the newer choice.
                if (filter.id == manager.selectedFilterId) {
                    manager.applyFilter(filter, onSuccess);
                }
            } else {
                if (onFailure != null) {
                    onFailure.run();
                }
            }
            // notify complete
            manager.viewModel.filterDownloads.setValue(
                    filter.id, new ResourceDownloadEvent(2, 1), ResourceDownloadEvent.class, false);
        }
    }
}
