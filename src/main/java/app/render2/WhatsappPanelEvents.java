/*
 * Sends analytics events for the panel's settings shortcuts, the help center and camera switching,
 * each through one AnalyticsLogger.logEvent call with fixed category strings.
 */
package app.render2;

import app.analytics.AnalyticsLogger;
import app.util.misc.Helpers;

public class WhatsappPanelEvents {
    public static void logWhatsappPanelBeautyLooks() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_panel_settings_beautylooks", "行为模型_GP", "gp_1.0.0");
    }

    public static void logWhatsappPanelEssentials() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_panel_settings_essentials", "行为模型_GP", "gp_1.0.0");
    }

    public static void logWhatsappPanelHelp() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_panel_settings_help", "行为模型_GP", "gp_1.0.0");
    }

    public static void logWhatsappPanelHome() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_panel_settings_home", "行为模型_GP", "gp_1.0.0");
    }

    public static void logWhatsappPanelOneClickFix() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_panel_settings_oneclickfix", "行为模型_GP", "gp_1.0.0");
    }

    /**
     * The question number is appended by Helpers.concatStringInt, so each Q&A entry gets its own
     * event name, while the tutorial has a single fixed name.
     */
    public static void logHelpCenterQa(int num) {
        AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.concatStringInt("helpcenter_qa_", num), "行为模型_GP", "gp_1.0.0");
    }

    public static void logHelpCenterTutorial() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "helpcenter_tutorial", "行为模型_GP", "gp_1.0.0");
    }

    /**
     * Front and rear switches are separate events, and neither method checks which camera is
     * active.
     */
    public static void logCamSwitchFront() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "cam_switch_front", "行为模型_GP", "gp_1.0.0");
    }

    public static void logCamSwitchRear() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "cam_switch_rear", "行为模型_GP", "gp_1.0.0");
    }
}
