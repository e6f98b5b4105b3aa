/*
 * Downloads a URL to a file through an OkHttp client and reports progress, success or failure to a
 * callback supplied with each call. download checks the URL, records the callback and an ING state
 * under the URL, then enqueues the request. OkHttp's asynchronous handlers stream the body into a
 * sibling temp file, rename it over the target and report the outcome. The two concurrent maps
 * keyed by URL hold entries only while a request is in flight, so a second download of the same
 * URL does nothing until the first one ends.
 */
package app.download3;

import android.text.TextUtils;

import com.bumptech.glide.load.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.analytics.AnalyticsHelper;
import app.update.OkHttpProvider;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    public OkHttpClient client;

    /**
     * Holder class: the JVM creates the single instance when InstanceHolder is first initialized,
     * so no explicit locking is needed.
     */
    public static class InstanceHolder {
        public static final DownloadManager instance = new DownloadManager();
    }

    /**
     * Keyed by URL, not by tag; an entry marks a download in flight and is removed on every exit
     * path of the failure and response handlers.
     */
    public Map<String, DownloadCallback> callbacks = new ConcurrentHashMap<>();
    public Map<String, DownloadState> downloadStates = new ConcurrentHashMap<>();

    private DownloadManager() {
        client = OkHttpProvider.getInstance().getClient();
    }

    /**
     * After validation, callbacks run on an OkHttp dispatcher thread, not the caller's. The total
     * in a FAIL report tells the cause: -1 for a bad URL or non-2xx status, 0 for a network
     * failure, -2 for an I/O error while reading or writing.
     */
    public void download(String tag, String url, File target, DownloadCallback callback) {
        // Runs synchronously: a null, empty or non-"http" URL fails at once and nothing is
        // registered; https also passes this prefix test.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            callback.onProgress(tag, 0L, -1L, DownloadState.FAIL);
            return;
        }
        // A URL already in flight is ignored and this callback is never called, even when the tag
        // differs.
        if (callbacks.get(url) != null) {
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", AnalyticsHelper.getInstance().getUserAgent())
                .build();

        Call call = client.newCall(request);
        // Registered before enqueue, so a concurrent duplicate call already sees the entry.
        callbacks.put(url, callback);
        downloadStates.put(url, DownloadState.ING);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.getMessage();
                downloadStates.remove(url);
                DownloadCallback cb = callbacks.remove(url);
                if (cb != null) {
                    cb.onProgress(tag, 0L, 0L, DownloadState.FAIL);
                }


                // HttpException is Glide's IOException subtype carrying a status code; any other
                // error is reported with -1 as the code.
                if (e instanceof HttpException) {
                    AnalyticsHelper.getInstance().reportError(null, ((HttpException) e).getStatusCode(), url);
                } else {
                    AnalyticsHelper.getInstance().reportError(e, -1, url);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Sibling temp file, e.g. /d/app.apk is written as /d/app.apktemp; a leftover from
                // an earlier attempt is deleted so writing starts from empty.
                File tmpFile = new File(target.getPath() + "temp");
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }

                // Read once here; the map entry stays until the finally block.
                DownloadCallback cb = callbacks.get(url);
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    if (!response.isSuccessful()) {
                        if (cb != null) {
                            cb.onProgress(tag, 0L, -1, DownloadState.FAIL);
                        }
                        downloadStates.remove(url);
                        callbacks.remove(url);
                        // 404 responses are not sent to analytics.
                        if (response.code() != 404) {
                            AnalyticsHelper.getInstance().reportError(null, response.code(), url);
                        }

                        String.format("download failed, code=%d, url=%s", response.code(), url);
                        response.close();
                        return;
                    }

                    String parentPath = tmpFile.getParent();
                    if (!TextUtils.isEmpty(parentPath) && !new File(parentPath).exists()) {
                        new File(parentPath).mkdirs();
                    }

                    // contentLength is -1 when the server sends no length, and then every progress
                    // report carries total -1.
                    long total = response.body().contentLength();
                    long current = 0;
                    downloadStates.put(url, DownloadState.ING);
                    is = response.body().byteStream();
                    fos = new FileOutputStream(tmpFile);

                    // With a 5000-byte body and the 2048-byte buffer, progress reports 2048, 4096,
                    // then 5000, though a read may return fewer bytes.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        current += len;
                        if (cb != null) {
                            cb.onProgress(tag, current, total, DownloadState.ING);
                        }
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                    // The target path only gets the file after the whole body is written, so a
                    // partial download never sits under the target name.
                    tmpFile.renameTo(target);
                    downloadStates.put(url, DownloadState.SUCCESS);
                    if (cb != null) {
                        cb.onProgress(tag, total, total, DownloadState.SUCCESS);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    downloadStates.remove(url);
                    if (cb != null) {
                        cb.onProgress(tag, 0L, -2L, DownloadState.FAIL);
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
                finally {
                    // Runs on every path, including after SUCCESS, so both maps drop the URL and
                    // the same URL can be downloaded again.
                    callbacks.remove(url);
                    downloadStates.remove(url);
                }
            }
        });

    }


    /**
     * tag is passed back unchanged, so one callback can serve several downloads.
     */
    public interface DownloadCallback {
        void onProgress(String tag, long current, long total, DownloadState state);
    }

}
