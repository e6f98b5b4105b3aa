/*
 * Streams one HTTP download into path + "temp" and renames it to path once the body is fully read,
 * keeping DownloadManager's tasks and states maps in step. A network error, a non-success status
 * and an IO error while writing each set states[path] to FAIL. Each failure notifies the optional
 * listener with a distinct total: 0, -1 and -2 respectively. On success both counts equal total.
 */
package app.download;

import android.util.Log;

import androidx.annotation.NonNull;

import app.AppContext;
import app.analytics.AnalyticsHelper;
import app.util.misc.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadCallback implements Callback {
    public final DownloadManager manager;
    public final String url;
    public final String path;
    public final DownloadManager.ProgressListener listener;
    public final String tag;

    public DownloadCallback(DownloadManager manager, String url, String path,
                            DownloadManager.ProgressListener listener, String tag) {
        this.manager = manager;
        this.url = url;
        this.path = path;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Log.e("DownloadHelper", Helpers.newBuilderWith("onResponse: 下载文件失败=").append(url).toString(), e);
        AnalyticsHelper.getInstance().reportError(e, -1, url);
        manager.states.put(path, DownloadState.FAIL);
        manager.tasks.remove(url);
        if (null != listener) {
            listener.onProgress(tag, 0L, 0L, DownloadState.FAIL);
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // The old file is deleted before the status is checked, so even a failed download leaves
        // no copy at path.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
            Log.d("DownloadHelper", "onResponse: 删除文件 " + path);
        }
        File tempFile = new File(Helpers.appendTwo(new StringBuilder(), path, "temp"));
        if (tempFile.exists()) {
            tempFile.delete();
        }
        AppContext.deleteFile(tempFile.getAbsolutePath());
        InputStream is = null;
        byte[] buffer = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            // OkHttp returns -1 when the length is unknown; the listener then sees -1 as the total
            // during progress and in the final success report.
            long total = response.body().contentLength();
            if (response.isSuccessful()) {
                is = response.body().byteStream();
            } else {
                Log.e("DownloadHelper", "onResponse error:" + response.code());
                AnalyticsHelper.getInstance().reportError(null, response.code(), url);
                response.close();

                manager.states.put(path, DownloadState.FAIL);
                manager.tasks.remove(url);
                if (null != listener) {
                    listener.onProgress(tag, 0L, -1L, DownloadState.FAIL);
                }
                return;
            }
            fos = new FileOutputStream(tempFile);
            long sum = 0;

            // sum is the running byte count. For example, a 5000-byte body read in full 2048-byte
            // chunks reports 2048, 4096 and then 5000.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                sum += len;
                if (null != listener) {
                    listener.onProgress(tag, sum, total, DownloadState.ING);
                }
            }
            fos.flush();
            is.close();
            fos.close();
            // Data appears at path only through this rename, so path never holds a partially
            // written body.
            tempFile.renameTo(file);
            manager.states.put(path, DownloadState.SUCCESS);
            if (null != listener) {
                listener.onProgress(tag, total, total, DownloadState.SUCCESS);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DownloadHelper", "onResponse: 写文件失败", e);
            manager.states.put(path, DownloadState.FAIL);
            if (file.exists()) {
                file.delete();
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
            if (null != listener) {
                listener.onProgress(tag, 0L, -2L, DownloadState.FAIL);
            }
            //下载失败
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException closeError) {
                Log.e("DownloadHelper", "关闭流失败", closeError);
            }
        }
        // Runs after both success and a write error; the non-success status branch returns earlier
        // and removes the key itself.
        manager.tasks.remove(url);
    }
}
