/*
 * Loads a list of CpuBean records, preferring a copy in the app's config folder over the bundled
 * asset copy when the local config.json has a higher version. loadCpuBeans gets its paths from
 * resolvePath, which builds the working directory tree under PathConfig.instance on first use. It
 * reads both configs through loadAssetConfig and loadLocalConfig and records the chosen one in the
 * field config. When DeviceRanker.uploadEnabled is set, it also fetches config.json over HTTP and
 * passes the parsed result to updateConfig. updateConfig reads config's version, so loadCpuBeans
 * must set that field before any reply arrives, which it does before enqueuing the request.
 */
package app.config2;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.deviceinfo.config.Config;
import com.prilaren.deviceinfo.cpu.CpuBean;
import com.prilaren.utils.EncryptShaderUtil;

import app.AppContext;
import app.analytics.AnalyticsHelper;
import device.info.DeviceRanker;
import app.core.deviceinfo.callback.ConfigCallback;
import app.net.ResponseCallback;
import app.net.ResultCallback;
import app.net.StringTypeReference;
import app.util.HttpClientProvider;
import app.util.JsonUtil;
import app.util.PathConfig;
import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.download.DownloadState;
import app.util.misc.Helpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ConfigManager {

    private ConfigManager() {
    }

    /**
     * Holder idiom: instance is built when ConfigManagerHolder is first initialized, under Java
     * class-initialization rules, so the singleton is created lazily without explicit locking, and
     * the private constructor blocks any other instance.
     */
    public static class ConfigManagerHolder {
        public static final ConfigManager instance = new ConfigManager();
    }

    /**
     * Returns the path that Helpers.appendTwo builds from configDir and filename.
     * PathConfig.instance is created with double-checked locking. Directory setup runs only while
     * configDir is null or empty, so later calls reuse the stored paths.
     */
    public final String resolvePath(String filename) {
        StringBuilder builder = new StringBuilder();
        if (PathConfig.instance == null) {
            synchronized (PathConfig.class) {
                if (PathConfig.instance == null) {
                    PathConfig.instance = new PathConfig();
                }
            }
        }
        PathConfig paths = PathConfig.instance;
        String dir = paths.configDir;
        // Set up the app's working directories on first use
        if (dir == null || dir.equals("")) {
            File externalFilesDir = DeviceRanker.appContext.getExternalFilesDir("");
            // The app-specific external folder is used only when storage reports "mounted" and
            // getExternalFilesDir returned non-null; otherwise rootDir falls back to internal
            // getFilesDir.
            boolean useExternal = Environment.getExternalStorageState().equals("mounted") && externalFilesDir != null;
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            externalStorageDirectory.getAbsolutePath();
            if (useExternal) {
                // rootDir ends with a separator, so the relative names appended below, such as
                // ".temp/", become subfolders of it.
                paths.rootDir = DeviceRanker.appContext.getExternalFilesDir("").getAbsolutePath() + File.separator
                        + "AppInnerFiles" + File.separator;
            } else {
                paths.rootDir = DeviceRanker.appContext.getFilesDir().getAbsolutePath() + File.separator
                        + "AppInnerFiles" + File.separator;
            }
            paths.tempDir = Helpers.appendTwo(new StringBuilder(), paths.rootDir, ".temp/");
            File tempFolder = new File(paths.tempDir);
            // File.mkdirs reports failure by returning false, which is ignored here, so this try
            // only catches thrown errors such as SecurityException; every folder below follows the
            // same pattern.
            try {
                if (!tempFolder.exists()) {
                    tempFolder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paths.worksDir = Helpers.appendTwo(new StringBuilder(), paths.rootDir, ".works/");
            File worksFolder = new File(paths.worksDir);
            try {
                if (!worksFolder.exists()) {
                    worksFolder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // configDir is also the flag tested above, so once it is assigned, later calls skip
            // the whole setup block even if some folder failed to be created.
            paths.configDir = Helpers.appendTwo(new StringBuilder(), paths.rootDir, ".works/config/");
            File configFolder = new File(paths.configDir);
            try {
                if (!configFolder.exists()) {
                    configFolder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paths.projectDir = Helpers.appendTwo(new StringBuilder(), paths.rootDir, ".works/project/");
            File projectFolder = new File(paths.projectDir);
            try {
                if (!projectFolder.exists()) {
                    projectFolder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paths.imagesDir = Helpers.appendTwo(new StringBuilder(), paths.rootDir, ".works/images/");
            File imagesFolder = new File(paths.imagesDir);
            try {
                if (!imagesFolder.exists()) {
                    imagesFolder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paths.musicsDir = Helpers.appendTwo(new StringBuilder(), paths.rootDir, ".works/musics/");
            File musicsFolder = new File(paths.musicsDir);
            try {
                if (!musicsFolder.exists()) {
                    musicsFolder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paths.videosDir = Helpers.appendTwo(new StringBuilder(), paths.rootDir, ".works/videos/");
            File videosFolder = new File(paths.videosDir);
            try {
                if (!videosFolder.exists()) {
                    videosFolder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // dcimDir is built from the public external storage root rather than rootDir, so it
            // lies outside the app-specific folder whichever branch chose rootDir.
            paths.dcimDir = externalStorageDirectory.toString() + "/DCIM/UniDream/";
            File dcimFolder = new File(paths.dcimDir);
            try {
                if (!dcimFolder.exists()) {
                    dcimFolder.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The config folder is checked on every call, so resolvePath still hands back a path in an
        // existing folder if that folder was removed after setup.
        try {
            File folder = new File(paths.configDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Helpers.appendTwo(builder, paths.configDir, filename);
    }

    /**
     * Gets a string for url from AnalyticsHelper, then replaces every literal "null", then
     * deviceModel, then deviceBrand with a_DeviceInfo. Empty model or brand values are skipped,
     * and an empty or null result is returned unchanged. Callers use the result as a request URL.
     */
    public final String maskDeviceInfo(String url) {
        String deviceInfo = AnalyticsHelper.getInstance().getDeviceInfo(true, url);
        if (!TextUtils.isEmpty(deviceInfo)) {
            deviceInfo = deviceInfo.replace("null", "a_DeviceInfo");
            String deviceModel = AnalyticsHelper.getInstance().deviceModel;
            if (!TextUtils.isEmpty(deviceModel)) {
                deviceInfo = deviceInfo.replace(deviceModel, "a_DeviceInfo");
            }
            String deviceBrand = AnalyticsHelper.getInstance().deviceBrand;
            if (!TextUtils.isEmpty(deviceBrand)) {
                deviceInfo = deviceInfo.replace(deviceBrand, "a_DeviceInfo");
            }
        }
        return deviceInfo;
    }

    /**
     * Accepts a server config only if it is non-null and its version is strictly greater than the
     * current config's, so an equal version is ignored. The JSON goes to config.jsontemp first and
     * is renamed onto config.json only if the write succeeded, so a failed write leaves the old
     * file untouched. After a successful rename, the data file is queued for download to
     * localPath.
     */
    public void updateConfig(String configFilename, String localPath, Config config) {
        if (config == null || config.getVersion() <= this.config.getVersion()) {
            return;
        }
        File oldFile = new File(resolvePath("config.json"));
        String tempPath = resolvePath("config.json") + "temp";
        File tempFile = new File(tempPath);
        // Removes a temp file left by an earlier attempt before writing the new one.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        String cfgStr = JsonUtil.toJson(config);
        boolean writeSuccess = AppContext.writeFile(cfgStr, tempPath);
        if (writeSuccess) {
            boolean renamed = tempFile.renameTo(oldFile);
            if (renamed) {
                // The newer config is stored; fetch the matching data file
                String url = maskDeviceInfo(configFilename);
                // DownloadManager is created lazily with double-checked locking, as PathConfig is
                // above.
                if (DownloadManager.instance == null) {
                    synchronized (DownloadManager.class) {
                        if (DownloadManager.instance == null) {
                            DownloadManager.instance = new DownloadManager();
                        }
                    }
                }
                DownloadManager manager = DownloadManager.instance;
                // A key in tasks marks a URL whose download is in flight, so a repeated update
                // does not start a second request. DownloadCallback removes the key when the
                // request ends, which allows a later retry.
                if (!manager.tasks.containsKey(url)) {
                    Request request = new Request.Builder()
                            .url(url)
                            .addHeader("User-Agent", AnalyticsHelper.getInstance().getUserAgent())
                            .build();
                    // The value is null because this download has no progress listener. The state
                    // is keyed by the local path, not the URL.
                    manager.tasks.put(url, null);
                    manager.states.put(localPath, DownloadState.ING);
                    System.currentTimeMillis();
                    manager.client.newCall(request).enqueue(
                            new DownloadCallback(manager, url, localPath, null, "ConfigManager"));
                }
            }
        }
    }

    /**
     * Version that gates updateConfig. loadCpuBeans sets it to whichever of the asset or local
     * configs supplied the returned list. It stays null until loadCpuBeans has run.
     */
    public Config config;
    /**
     * Reads an asset through EncryptShaderUtil and maps it to type; any exception, including a
     * JSON error, is logged and turns into null.
     */
    public <T> T loadAssetConfig(String path, TypeReference<T> type) {
        try {
            String json = EncryptShaderUtil.instance.getShaderStringFromAsset(path);
            return JsonUtil.fromJson(json, type);
        } catch (Exception e) {
            Log.w("ConfigManager", "loadAssetConfig: ", e);
            return null;
        }
    }

    /**
     * Same as loadAssetConfig but from a full file path; an empty string also yields null, so a
     * missing file and bad JSON look the same to callers.
     */
    public <T> T loadLocalConfig(String path, TypeReference<T> type) {
        try {
            String cfgStr = EncryptShaderUtil.instance.getShaderFromFullPath(path);
            if (!TextUtils.isEmpty(cfgStr)) {
                return JsonUtil.fromJson(cfgStr, type);
            }
        } catch (Exception e) {
            Log.w("ConfigManager", "loadLocalConfig: ", e);
        }
        return null;
    }

    public List<CpuBean> cpuBeans1;
    public List<CpuBean> cpuBeans2;
    public List<CpuBean> cpuBeans3;
    public List<CpuBean> cpuBeans4;
    public List<CpuBean> cpuBeans5;
    public List<CpuBean> cpuBeans6;
    public List<CpuBean> cpuBeans7;
    public List<CpuBean> cpuBeans8;
    public List<CpuBean> cpuBeans9;
    public List<CpuBean> cpuBeans10;
    public List<CpuBean> cpuBeans11;

    /**
     * Returns an empty list only when the asset config.json cannot be read. If the local version
     * is strictly greater (for example local 5 against asset 3), the local data file is tried
     * first. Otherwise the asset list is used. The result can be null when the chosen asset list
     * fails to parse.
     */
    public final List<CpuBean> loadCpuBeans(String configFilename) {
        List<CpuBean> result = new ArrayList<>();
        String localConfigPath = resolvePath("config.json");
        Config assetConfig = loadAssetConfig("config.json", new TypeReference<Config>() {});
        Config localConfig = loadLocalConfig(localConfigPath, new TypeReference<Config>() {});
        if (assetConfig == null) {
            return result;
        }
        String localPath = resolvePath(configFilename);
        List<CpuBean> cpus;
        if (localConfig != null && localConfig.getVersion() > assetConfig.getVersion()) {
            config = localConfig;
            cpus = loadLocalConfig(localPath, new TypeReference<List<CpuBean>>() {});
            // If the local data file is missing or unparsable, config falls back to the asset
            // config, so later version checks compare against the data actually in use.
            if (cpus == null) {
                config = assetConfig;
                cpus = loadAssetConfig(configFilename, new TypeReference<List<CpuBean>>() {});
            }
        } else {
            config = assetConfig;
            cpus = loadAssetConfig(configFilename, new TypeReference<List<CpuBean>>() {});
        }
        // The server check runs only after the returned list is chosen, and its reply arrives
        // asynchronously. It can only replace files on disk for a later call and never changes
        // this return value.
        if (DeviceRanker.uploadEnabled) {
            String url = maskDeviceInfo("config.json");
            TypeReference<Config> type = new TypeReference<Config>() {};
            ConfigCallback<Config> configCallback = config -> {
                updateConfig(configFilename, localPath, config);
            };
            // An empty body and a parse failure both reach configCallback as null, which
            // updateConfig ignores.
            ResultCallback<String> resultCallback = json -> {
                if (TextUtils.isEmpty(json)) {
                    configCallback.onConfig(null);
                    return;
                }
                try {
                    Config config = JsonUtil.fromJson(json, type);
                    configCallback.onConfig(config);
                } catch (IOException e) {
                    Log.e("ConfigManager", "loadServerConfig: ", e);
                    configCallback.onConfig(null);
                }
            };
            StringTypeReference responseType = new StringTypeReference();
            try {
                HttpClientProvider provider = HttpClientProvider.getInstance();
                // The client is created on first need and shared with DownloadManager through
                // HttpClientProvider.
                if (provider.client == null) {
                    provider.client = AppContext.createHttpClient();
                }
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .addHeader("User-Agent", AnalyticsHelper.getInstance().getUserAgent())
                        .addHeader("GX-OS", "2")
                        .build();
                provider.client.newCall(request).enqueue(new ResponseCallback(url, resultCallback, responseType));
            } catch (Exception e) {
                AppContext.handleError(e, resultCallback);
            }
        }
        return cpus;
    }
}
