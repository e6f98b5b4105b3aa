/*
 * Finishes a cosmetic asset download: onProgress drops intermediate states and passes the terminal
 * one through ThreadUtils.runOrPost to handleDownloadResult. On success the zip is unpacked beside
 * itself and its folder copied to the material path. The temporary files are then deleted, and the
 * cosmetic is applied only if the manager still holds its id. Both outcomes end by posting a
 * download event for that cosmetic id.
 */
package app.download2;

import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.viewmodel.event.ResourceDownloadEvent;

import app.media.CosmeticManager;
import app.media.util.ThreadUtils;
import app.download3.DownloadManager;
import app.download3.DownloadState;
import app.util.misc.Helpers;
import app.AppContext;

import java.io.File;

// 资源下载回调处理类
public class CosmeticDownloadHandler implements DownloadManager.DownloadCallback {
    public final app.download2.CosmeticManager manager;
    /**
     * May be null; it is checked before each run, both on FAIL and when the unzip or copy step
     * fails.
     */
    public final Runnable onFailure;
    public final Cosmetic cosmetic;
    public final File downloadedFile;
    public final Runnable onSuccess;

    public CosmeticDownloadHandler(app.download2.CosmeticManager manager,
                                 Runnable onFailure,
                                 Cosmetic cosmetic,
                                 File downloadedFile,
                                 Runnable onSuccess) {
        this.manager = manager;
        this.onFailure = onFailure;
        this.cosmetic = cosmetic;
        this.downloadedFile = downloadedFile;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onProgress(String url, long downloaded, long total, DownloadState state) {
        // Only FAIL and SUCCESS get past this check; intermediate progress reports do nothing.
        if (state != DownloadState.FAIL && state != DownloadState.SUCCESS) {
            return;
        }

        final Runnable finalOnFailure = this.onFailure;
        final Cosmetic finalCosmetic = this.cosmetic;
        final File finalDownloadedFile = this.downloadedFile;
        final Runnable finalOnSuccess = this.onSuccess;

        ThreadUtils.runOrPost(
            () -> handleDownloadResult(state, finalOnFailure, finalCosmetic, 
                                     finalDownloadedFile, finalOnSuccess),
            true
        );
    }

    public void handleDownloadResult(DownloadState state,
                                      Runnable onFailure,
                                      Cosmetic cosmetic,
                                      File downloadedFile,
                                      Runnable onSuccess) {
        if (state == DownloadState.FAIL) {
            if (onFailure != null) {
                onFailure.run();
            }
        } else if (state == DownloadState.SUCCESS) {
            boolean success;
            String materialName = cosmetic.name;
            // The second path segment, cut at its first dot, replaces cosmetic.name:
            // "looks/rose.zip" gives "rose" and "a/b.c/d" gives "b". A resource with no slash
            // keeps the name.
            String[] nameStrings = cosmetic.resource.split("/");
            if (nameStrings.length > 1) {
                materialName = nameStrings[1].split("\\.")[0];
            }
            
            String destDirPath = CosmeticManager.getMaterialFilePath(materialName);
            // This is the folder the archive is expected to unpack into, next to the archive
            // itself; the copy reads from here.
            String targetDirPath = Helpers.appendTwo(new StringBuilder().append(downloadedFile.getParent()), File.separator, materialName);
            success = AppContext.unzipFile(downloadedFile.getPath(), downloadedFile.getParent());
            if (success) {
                success = AppContext.copyDirectory(targetDirPath, destDirPath);
            }
        
            AppContext.deleteFile(downloadedFile);
            AppContext.deletePath(targetDirPath);
            
            if (success) {
                // If the manager's selection changed during the download, the files stay installed
                // but nothing is applied and onSuccess never runs.
                boolean cosmeticUnchanged = cosmetic.id == manager.cosmeticId;
                if (cosmeticUnchanged) {
                    manager.applyCosmeticWithCallback(cosmetic, onSuccess);
                }
            } else {
                if (onFailure != null) {
                    onFailure.run();
                }
            }
        }
        // Reached after both terminal states, and the event posted is the same for each.
        manager.viewModel.shapeGroupDownloads.setValue(cosmetic.id, new ResourceDownloadEvent(2, 3), false);

    }

}
