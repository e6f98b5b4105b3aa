package com.prilaren.whatsappbeautycam.entity.helpcenter;

import java.util.List;

import app.face.geom.JsonUtil;
import app.media.util.AssetUtils;

/**
 * One help group: its title, its image under assets/helpcenter/ and its text. The help center's
 * groups and Q&A come from plain JSON in assets/helpcenter/.
 */
public class HelpCenterGroupConfig {
    public String title;
    public String imageName;
    public HelpCenterChildConfig child;

    public static List<HelpCenterGroupConfig> getCenterGroupConfigs() {
        return load("helpcenter/help_center_groups.json");
    }

    public static List<HelpCenterGroupConfig> getQaGroupConfigs() {
        return load("helpcenter/qa_groups.json");
    }

    static List<HelpCenterGroupConfig> load(String assetFile) {
        return JsonUtil.fromJsonParametric(AssetUtils.readAsset(assetFile), List.class, HelpCenterGroupConfig.class);
    }
}
