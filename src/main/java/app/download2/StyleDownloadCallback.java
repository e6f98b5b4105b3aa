/*
 * Handles the result of a style archive download. On success it unpacks the archive into the
 * directory that holds it, deletes the archive, and applies the style if it is still the selected
 * one; on failure it shows a toast. A completion event for the style id is posted after either
 * terminal state.
 */
package app.download2;

import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;

import app.AppContext;
import app.download3.DownloadManager;
import app.download3.DownloadState;
import app.face.geom.FaceUtils;
import app.media.util.ThreadUtils;

import java.io.File;

public class StyleDownloadCallback implements DownloadManager.DownloadCallback {

    public final StyleManager manager;
    public final File file;
    public final Style style;
    public final Runnable onSuccess;
    public final Runnable onFailure;


    public StyleDownloadCallback(StyleManager manager, File file, Style style, Runnable onSuccess, Runnable onFailure) {
        this.manager = manager;
        this.file = file;
        this.style = style;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onProgress(String id, long total, long progress, DownloadState state) {
        // Intermediate progress returns early, so the completion event is posted only for FAIL or
        // SUCCESS.
        if (state != DownloadState.FAIL && state != DownloadState.SUCCESS) return;
        File file = this.file;
        Style style = this.style;
        Runnable onSuccess = this.onSuccess;
        Runnable onFailure = this.onFailure;
        ThreadUtils.runOrPost(() -> handleDownloadResult(state, file, style, onSuccess, onFailure), true);
    }

    public void handleDownloadResult(DownloadState state, File file, Style style, Runnable onSuccess, Runnable onFailure) {
        if (state == DownloadState.FAIL) {
            // A failed download shows a message but does not run onFailure; that runnable runs
            // only when unzipping fails.
            FaceUtils.postToastEvent(AppContext.context.getString(R.string.download_failed));
        } else if (state == DownloadState.SUCCESS) {
            // extract the downloaded archive next to it, then remove the archive
            boolean result = AppContext.unzip(file.getPath(), file.getParent());
            // The archive is deleted whether or not unzip succeeded.
            AppContext.deleteFile(file);
            if (result) {
                // applyStyle checks readiness again, so if the unpacked files still do not satisfy
                // it, another download starts.
                if (style.id == manager.selectedStyleId) {
                    manager.applyStyle(style, onSuccess);
                }
            } else {
                if (onFailure != null) {
                    onFailure.run();
                }
            }
        }
        // notify complete
        manager.viewModel.cosmeticDownloads.setValue(style.id, new ResourceDownloadEvent(2, 2),
                ResourceDownloadEvent.class, false);
    }
}
