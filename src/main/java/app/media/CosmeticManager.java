/*
 * Manages cosmetic config and assets under the app's files folder. The flow is version-gated:
 * updateCosmeticConfig downloads a newer config file and records its version only on success, and
 * loadCosmetics reads that file only when the recorded version has reached the expected one,
 * falling back to the bundled asset otherwise. Loaded groups and cosmetics are sorted, filled with
 * group data and defaults, and filtered. The path helpers resolve covers and materials, preferring
 * local files and otherwise building a server path.
 */
package app.media;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.whatsappbeautycam.entity.VersionConfig;
import com.prilaren.whatsappbeautycam.entity.cosmetic.Cosmetic;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticGroup;
import com.prilaren.whatsappbeautycam.entity.cosmetic.CosmeticItem;

import app.download3.DownloadManager;
import app.download3.DownloadState;
import app.face.geom.JsonUtil;
import app.util.misc.Helpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CosmeticManager {
    public static final File configDir = ConfigStore.configDir;
    public static final File cosmeticDir = new File(ConfigStore.filesDir, "cosmetic");
    public static final File coversDir = new File(cosmeticDir, "covers");
    public static final File materialsDir = new File(cosmeticDir, "materials");

    /**
     * A null cosmetic or one with no resource counts as ready, and so does a null item list.
     * Otherwise each item's materials must exist under materialsDir.
     */
    public static boolean isCosmeticReady(Cosmetic cosmetic) {
        if (cosmetic == null || TextUtils.isEmpty(cosmetic.resource)) return true;
        if (cosmetic.cosmeticItems != null) {
            for (CosmeticItem cosmeticItem : cosmetic.cosmeticItems) {
                if (!cosmeticItem.isMaterialsExist(materialsDir)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String getCoverPath(Cosmetic cosmetic) {
        File file = new File(coversDir, cosmetic.cover.getCoverNameByLanguage());
        // A local cover is preferred. Otherwise a server thumbnail path is built from the same
        // language-specific cover name.
        if (file.exists()) return file.getPath();

        ConfigUrlBuilder builder = ConfigUrlBuilder.getInstance();
        String coverName = cosmetic.cover.getCoverNameByLanguage();
        return Helpers.encodeConcat("gp/image/cosmetic/thumbnail/", coverName, builder);
    }

    @Nullable
    public static String getMaterialsPath(String resource) {
        // Returns null for an empty resource. Otherwise it returns a folder path ending in a
        // separator, e.g. "<materials>/lip1/" for "lip1".
        if (TextUtils.isEmpty(resource)) return null;
        return materialsDir + File.separator + resource + File.separator;
    }

    public static File getResourceFile(Cosmetic cosmetic) {
        return new File(materialsDir, cosmetic.resource);
    }

    public static String getMaterialFilePath(String material) {
        return new File(materialsDir, material).getPath();
    }

    public static void updateCosmeticConfig(VersionConfig vc) {
        int curVersion = ConfigStore.getConfigVersion("camCosmeticVersion", 0);
        // Nothing is downloaded when no config is given or the stored version is already at least
        // the config's, e.g. stored 4 against config 4.
        if (vc == null || curVersion >= vc.camCosmeticConfigVersion) return;

        final int version = vc.camCosmeticConfigVersion;
        File file = new File(configDir, "camera_cosmetic_config.json");
        String url = ConfigUrlBuilder.getInstance().buildConfigUrl("camera_cosmetic_config.json", true);
        // The version is saved only on SUCCESS. A failed download leaves the old number, so the
        // next call with the same config tries again.
        DownloadManager.InstanceHolder.instance.download("", url, file, (msg, received, total, state) -> {
            if (state == DownloadState.SUCCESS) {
                ConfigStore.setConfigVersion("camCosmeticVersion", version);
            }
        });
    }

    /**
     * Returns an empty list when neither the file nor the asset has content, or when parsing
     * throws. Groups whose cosmetics list is null are left out.
     */
    public static List<CosmeticGroup> loadCosmetics() {
        VersionConfig vc = ConfigStore.versionConfig;
        int expectedVersion = vc != null ? vc.camCosmeticConfigVersion : 0;
        int curVersion = ConfigStore.getConfigVersion("camCosmeticVersion", 0);
        File file = new File(configDir, "camera_cosmetic_config.json");
        String content = null;
        // With stored version 3 and expected 4, the file is ignored and the bundled asset is used
        // until a download records 4. With no version config the expected value is 0, so any
        // existing file is read.
        if (file.exists() && curVersion >= expectedVersion) {
            content = EncryptShaderUtil.instance.getShaderFromFullPath(file.getAbsolutePath());
        }
        if (TextUtils.isEmpty(content)) {
            content = EncryptShaderUtil.instance.getStringFromAsset("config/camera_cosmetic_config.json");
        }
        try {
            if (!TextUtils.isEmpty(content)) {
                List<CosmeticGroup> groups = JsonUtil.fromJsonType(content, new TypeReference<List<CosmeticGroup>>() {
                });
                List<CosmeticGroup> realGroups = new ArrayList<>();
                if (groups != null) {
                    // Groups and the cosmetics in each group are sorted in place by their own
                    // comparators before filtering, so the result keeps that order.
                    Collections.sort(groups, CosmeticGroup.comparator);
                    for (CosmeticGroup group : groups) {
                        if (group.cosmetics == null) continue;
                        List<Cosmetic> realCosmetics = new ArrayList<>();
                        Collections.sort(group.cosmetics, Cosmetic.comparator);
                        for (Cosmetic cosmetic : group.cosmetics) {
                            // Group id, name and color are copied into each cosmetic so it can be
                            // used without its group.
                            cosmetic.groupId = group.id;
                            cosmetic.groupName = group.name;

                            // set color property
                            if (TextUtils.isEmpty(cosmetic.colorStr)) {
                                cosmetic.colorStr = group.color;
                            }
                            // set default intensity
                            if (cosmetic.intensity == 0) {
                                cosmetic.intensity = 1f;
                            }

                            // Cosmetics with id 0 are always kept. Any other is kept only when
                            // minVersionCode is at most 25 and maxVersionCode is -1. For example,
                            // id 7 with min 30 is dropped, and id 7 with min 20 and max -1 is
                            // kept.
                            boolean filtered = cosmetic.id != 0 &&
                                    !(cosmetic.minVersionCode <= 25 &&
                                            cosmetic.maxVersionCode == -1);
                            if (!filtered) {
                                realCosmetics.add(cosmetic);
                            }
                        }
                        group.cosmetics = realCosmetics;
                        realGroups.add(group);
                    }
                }
                return realGroups;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(0);
    }
}
