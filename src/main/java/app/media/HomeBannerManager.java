/*
 * Manages home banner config and images. updateBannerConfig downloads a newer plain config file
 * and records its version only on success. loadBannerConfigs reads that file once its version has
 * reached the expected one, and otherwise reads the bundled asset. getBannerFile maps a banner to
 * its local image under image/banner.
 */
package app.media;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.whatsappbeautycam.entity.HomeBanner;
import com.prilaren.whatsappbeautycam.entity.VersionConfig;

import app.AppContext;
import app.download3.DownloadManager;
import app.download3.DownloadState;
import app.face.geom.JsonUtil;
import app.media.util.AssetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeBannerManager {
    public static final File configDir = ConfigStore.configDir;
    public static final File bannerDir = new File(ConfigStore.filesDir, "image/banner");

    /**
     * The "try it now" case uses the long resource name. Either name being empty returns null.
     */
    public static File getBannerFile(HomeBanner banner, boolean forTryItNow) {
        String fileName = forTryItNow ? banner.longResName : banner.resName;
        if (TextUtils.isEmpty(fileName)) return null;
        return new File(bannerDir, fileName);
    }

    public static void updateBannerConfig(VersionConfig vc) {
        int curVersion = ConfigStore.getConfigVersion("homeBannerVersion", 0);
        if (vc == null || curVersion >= vc.homeBannerConfigVersion) return;

        final int version = vc.homeBannerConfigVersion;
        File file = new File(configDir, "home_banner_config.json");
        // Passes false, so the path uses the "decode" segment, unlike the cosmetic and filter
        // configs.
        String url = ConfigUrlBuilder.getInstance().buildConfigUrl("home_banner_config.json", false);
        // The version is stored only on SUCCESS, so a failed download is retried when a later
        // config arrives.
        DownloadManager.InstanceHolder.instance.download("", url, file, (msg, received, total, state) -> {
            if (state == DownloadState.SUCCESS) {
                ConfigStore.setConfigVersion("homeBannerVersion", version);
            }
        });
    }

    public static List<HomeBanner> loadBannerConfigs() {
        VersionConfig vc = ConfigStore.versionConfig;
        int expectedVersion = vc != null ? vc.homeBannerConfigVersion : 0;
        int curVersion = ConfigStore.getConfigVersion("homeBannerVersion", 0);
        File file = new File(configDir, "home_banner_config.json");
        String content = null;
        // Read as plain text through AppContext rather than the shader decoder. For example,
        // stored 1 against expected 2 falls back to the asset.
        if (file.exists() && curVersion >= expectedVersion) {
            content = AppContext.readFile(file.getPath());
        }
        if (TextUtils.isEmpty(content)) {
            content = AssetUtils.readAsset("config/home_banner_config.json");
        }
        try {
            // The parsed list is returned as is. An empty string or a parse exception gives an
            // empty list.
            if (!TextUtils.isEmpty(content)) {
                return JsonUtil.fromJsonType(content, new TypeReference<List<HomeBanner>>() {
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(0);
    }
}
