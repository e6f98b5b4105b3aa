package app.media;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.AppContext;
import app.face.geom.FaceUtils;
import app.face.geom.JsonUtil;
import app.download3.DownloadManager;
import app.download3.DownloadState;
import app.media.util.ThreadUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.whatsappbeautycam.entity.BaseGroup;
import com.prilaren.whatsappbeautycam.entity.VersionConfig;
import com.prilaren.whatsappbeautycam.entity.style.Style;
import com.prilaren.whatsappbeautycam.entity.style.StyleFlavor;
import com.prilaren.whatsappbeautycam.entity.style.StyleGroup;
import com.prilaren.whatsappbeautycam.entity.style.StyleLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Loads, filters and updates the camera style config and locates the material files for each
 * style.
 */
public class StyleConfigs {

    public static final File styleRootDir = ConfigStore.configDir;

    public static final File styleDir = new File(ConfigStore.filesDir, "style");
    public static final File materialDir = new File(styleDir, "material");

    static {
        // This creates a File object only; nothing is made on disk.
        new File(styleDir, "thumbnail");
    }

    /**
     * Ready only when every layer of every flavor finds its materials in materialDir; a null style
     * or null flavors count as not ready.
     */
    public static boolean isStyleReady(Style style) {
        if (style == null || style.flavors == null) return false;
        for (StyleFlavor flavor : style.flavors) {
            for (StyleLayer layer : flavor.layers) {
                if (!layer.isMaterialsExist(materialDir)) return false;
            }
        }
        return true;
    }

    /**
     * Returns copies of the groups holding only styles that can be used on the device, use no
     * segmentation, and keep at least one non-null flavor with video enabled. Style flavor lists
     * are replaced on the input objects themselves, and groups left with no styles are dropped.
     */
    public static List<StyleGroup> filterUsableStyles(@NonNull List<StyleGroup> allGroups) {
        List<StyleGroup> filteredGroups = new ArrayList<>(allGroups.size());

        for (StyleGroup group : allGroups) {
            if (group.styleBeans == null) continue;
            StyleGroup filteredGroup = group.styleGroupCopy();
            List<Style> filteredStyles = new ArrayList<>(group.styleBeans.size());
            filteredGroup.styleBeans = filteredStyles;

            for (Style style : group.styleBeans) {
                boolean usedSegmentationType = style.usedSegmentationType();

                if (style.canUseOnDevice() && !usedSegmentationType && style.flavors != null) {
                    List<StyleFlavor> filteredFlavors = new ArrayList<>(style.flavors.size());
                    for (StyleFlavor flavor : style.flavors) {
                        boolean passed = false;

                        if (flavor != null) {
                            passed = true;
                        }

                        if (passed && !flavor.videoDisable) filteredFlavors.add(flavor);
                    }
                    style.flavors = filteredFlavors;
                    if (!filteredFlavors.isEmpty()) filteredStyles.add(style);
                }
            }

            if (!filteredStyles.isEmpty()) {
                filteredGroups.add(filteredGroup);
            }
        }
        return filteredGroups;
    }

    /**
     * Returns null for an empty name, a missing directory or an empty directory.
     */
    public static List<String> listMaterialPaths(String resName) {
        if (TextUtils.isEmpty(resName)) return null;

        String[] files = new File(materialDir, resName).list();
        if (files == null || files.length == 0) return null;

        // Files are ordered by the digits in each name, so frame2 comes before frame10.
        Arrays.sort(files, StyleConfigs::compareVersionNames);

        String rootPath = getMaterialPath(resName);
        List<String> paths = new ArrayList<>(files.length);
        for (String file : files) {
            paths.add(rootPath + File.separator + file);
        }
        return paths;
    }

    public static List<StyleGroup> loadStyleGroups(boolean needFilter) {
        int remoteStyleConfigVersion = ConfigStore.versionConfig == null ? 0
                : ConfigStore.versionConfig.camStyleConfigVersion;
        int currentStyleConfigVersion = ConfigStore.getConfigVersion(
                "camStyleVersion", 0);
        String json = null;

        File file = new File(styleRootDir, "camera_style_config.json");
        // The downloaded file is used only when its recorded version is at or above the remote
        // one; otherwise, or if it reads empty, the bundled asset is used.
        if (file.exists() && currentStyleConfigVersion >= remoteStyleConfigVersion) {
            json = EncryptShaderUtil.instance.getShaderFromFullPath(file.getAbsolutePath());
        }

        if (TextUtils.isEmpty(json)) {
            json = EncryptShaderUtil.instance.getStringFromAsset(
                    "config/camera_style_config.json");
        }

        try {
            List<StyleGroup> groups = JsonUtil.fromJsonType(
                    json, new TypeReference<List<StyleGroup>>() {});
            if (groups != null) {
                Collections.sort(groups, BaseGroup.comparator);
                for (StyleGroup group : groups) {
                    if (group != null && group.styleBeans != null) {
                        Collections.sort(group.styleBeans, Style.comparator);
                    }
                }
            }

            if (needFilter) groups = filterUsableStyles(groups);

            // This runs after filtering, so the styles in the returned groups carry their group's
            // color and name.
            for (StyleGroup group : groups) {
                if (group.styleBeans != null) {
                    for (Style style : group.styleBeans) {
                        style.colorStr = group.color;
                        style.groupName = group.name;
                    }
                }
            }

            return groups;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A parse failure returns an empty list, not null.
        return new ArrayList<>(0);
    }

    /**
     * Compares only the digits in each name, and a name with no digits counts as -1. For example,
     * a12 against b3 gives 9.
     */
    public static int compareVersionNames(String s1, String s2) {
        int v1 = -1, v2 = -1;
        try {
            v1 = Integer.parseInt(s1.replaceAll("[^\\d]", ""));
        } catch (Exception ignored) {}
        try {
            v2 = Integer.parseInt(s2.replaceAll("[^\\d]", ""));
        } catch (Exception ignored) {}
        return v1 - v2;
    }

    public static void updateStyleConfig(VersionConfig versionConfig) {
        int currentStyleConfigVersion = ConfigStore.getConfigVersion(
                "camStyleVersion", 0);
        // Downloads only when the remote version is newer. The local version is recorded only
        // after a successful download, so a failed download is attempted again on a later call.
        if (versionConfig == null
                || currentStyleConfigVersion >= versionConfig.camStyleConfigVersion) {
            return;
        }

        int newStyleConfigVersion = versionConfig.camStyleConfigVersion;
        File file = new File(styleRootDir, "camera_style_config.json");

        DownloadManager.InstanceHolder.instance.download("",
                ConfigUrlBuilder.getInstance().buildConfigUrl("camera_style_config.json", true),
                file, (url, cur, total, status) -> {
                    if (status == DownloadState.SUCCESS) {
                        ConfigStore.setConfigVersion(
                                "camStyleVersion", newStyleConfigVersion);
                    }
                });
    }

    public static void saveFavorites(List<Long> favorites, Runnable callback) {
        // Pending message 3 is removed first so that only the latest save stays queued.
        ThreadUtils.removeMessages(3);
        ThreadUtils.sendMessage(3, () -> {
            String json = favorites == null ? "" : JsonUtil.toJson(favorites);
            // Null favorites give an empty string, so nothing is written, but the callback still
            // runs.
            if (FaceUtils.isNotBlank(json)) {
                AppContext.writeToFile(json, new File(ConfigStore.filesDir, "user_favorite_style.json").getAbsolutePath());
            }
            if (null != callback) callback.run();
        });
    }

    public static String getMaterialPath(String resName) {
        return new File(materialDir, resName).getPath();
    }

    public static File getMaterialFile(String resName) {
        return new File(materialDir, resName);
    }
}
