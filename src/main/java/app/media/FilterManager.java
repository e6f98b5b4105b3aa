/*
 * Manages filter config and assets: LUT, overlay and thumbnail folders, version-gated download and
 * loading of the filter config, and saving favorite filter ids. updateFilterConfig records a new
 * version only after a successful download. loadFilters reads the downloaded file only once that
 * version has reached the expected one, and otherwise reads the bundled asset. Loaded groups are
 * sorted and their filters get group data and defaults.
 */
package app.media;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.whatsappbeautycam.entity.BaseGroup;
import com.prilaren.whatsappbeautycam.entity.Filter;
import com.prilaren.whatsappbeautycam.entity.FilterGroup;
import com.prilaren.whatsappbeautycam.entity.VersionConfig;

import app.AppContext;
import app.download3.DownloadManager;
import app.download3.DownloadState;
import app.face.geom.FaceUtils;
import app.face.geom.JsonUtil;
import app.media.util.ThreadUtils;
import app.util.misc.Helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterManager {
    public static final File configDir = ConfigStore.configDir;
    public static final File filterDir = new File(ConfigStore.filesDir, "filter");
    public static final File thumbnailDir = new File(filterDir, "thumbnail");
    public static final File lutDir = new File(filterDir, "lut");
    public static final File overlayDir = new File(filterDir, "overlay");

    /**
     * A filter with no LUT or overlay name is ready. Each named file must exist in its folder.
     */
    public static boolean isFilterReady(Filter filter) {
        if (!TextUtils.isEmpty(filter.lutName)) {
            File lutFile = getLutFile(filter);
            if (!lutFile.exists()) return false;
        }
        if (!TextUtils.isEmpty(filter.overlayName)) {
            File overlayFile = getOverlayFile(filter);
            return overlayFile != null && overlayFile.exists();
        }
        return true;
    }

    public static String getCoverPath(Filter filter) {
        // The local check uses coverName, but the server fallback uses the language-specific cover
        // name.
        File file = TextUtils.isEmpty(filter.coverName) ? null : new File(thumbnailDir, filter.coverName);
        if (file != null && file.exists()) return file.getPath();

        ConfigUrlBuilder builder = ConfigUrlBuilder.getInstance();
        String coverName = filter.getCoverNameByLanguage();
        return Helpers.encodeConcat("gp/image/filter/thumbnail/", coverName, builder);
    }

    public static File getLutFile(Filter filter) {
        if (TextUtils.isEmpty(filter.lutName)) return null;
        return new File(lutDir, filter.lutName);
    }

    public static File getOverlayFile(Filter filter) {
        if (TextUtils.isEmpty(filter.overlayName)) return null;
        return new File(overlayDir, filter.overlayName);
    }

    public static void updateFilterConfig(VersionConfig vc) {
        int curVersion = ConfigStore.getConfigVersion("camFilterVersion", 0);
        // The download is skipped when no config is given or the stored version already reaches
        // the config's.
        if (vc == null || curVersion >= vc.camFilterConfigVersion) return;

        final int version = vc.camFilterConfigVersion;
        File file = new File(configDir, "camera_filter_config.json");
        String url = ConfigUrlBuilder.getInstance().buildConfigUrl("camera_filter_config.json", true);
        // Only SUCCESS records the new version, so a failed download is retried on a later call.
        DownloadManager.InstanceHolder.instance.download("", url, file, (msg, received, total, state) -> {
            if (state == DownloadState.SUCCESS) {
                ConfigStore.setConfigVersion("camFilterVersion", version);
            }
        });
    }

    public static List<FilterGroup> loadFilters() {
        VersionConfig vc = ConfigStore.versionConfig;
        int expectedVersion = vc != null ? vc.camFilterConfigVersion : 0;
        int curVersion = ConfigStore.getConfigVersion("camFilterVersion", 0);
        File file = new File(configDir, "camera_filter_config.json");
        String content = null;
        // Stored 2 against expected 3 means the old file is skipped in favor of the asset. A null
        // version config makes the expected value 0.
        if (file.exists() && curVersion >= expectedVersion) {
            content = EncryptShaderUtil.instance.getShaderFromFullPath(file.getAbsolutePath());
        }
        if (TextUtils.isEmpty(content)) {
            content = EncryptShaderUtil.instance.getStringFromAsset("config/camera_filter_config.json");
        }
        try {
            if (!TextUtils.isEmpty(content)) {
                List<FilterGroup> groups = JsonUtil.fromJsonType(content, new TypeReference<List<FilterGroup>>() {
                });
                // Unlike cosmetics, groups with a null filter list stay in the result, and every
                // filter's color is overwritten by its group's color. If parsing yields null, null
                // is returned instead of an empty list.
                if (groups != null) {
                    Collections.sort(groups, BaseGroup.comparator);
                    for (FilterGroup filterGroup : groups) {
                        if (filterGroup.filters == null) continue;
                        Collections.sort(filterGroup.filters, Filter.comparator);
                        for (Filter filter : filterGroup.filters) {
                            filter.groupId = filterGroup.id;
                            filter.color = filterGroup.color;
                            // set default intensity
                            if (filter.maxIntensity == 0) {
                                filter.maxIntensity = 1f;
                            }
                        }
                    }
                }
                return groups;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(0);
    }

    // The callback is not invoked.
    public static void saveFavoriteFilters(List<Long> favoriteIds, Runnable callback) {
        // Removes messages under code 2 before posting the write under the same code, so all
        // favorite saves go through that one message code.
        ThreadUtils.removeMessages(2);
        ThreadUtils.sendMessage(2, () -> {
            // The list is written as JSON to user_favorite_filter.json only when the JSON is not
            // blank. A null list writes nothing and leaves any earlier file in place.
            String json = favoriteIds == null ? "" : JsonUtil.toJson(favoriteIds);
            if (FaceUtils.isNotBlank(json)) {
                String filePath = new File(ConfigStore.filesDir, "user_favorite_filter.json").getAbsolutePath();
                AppContext.writeFile(json, filePath);
            }
        });
    }
}
