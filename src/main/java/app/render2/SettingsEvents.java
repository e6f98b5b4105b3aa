/*
 * Sends fixed analytics events for settings screen taps, the one-click-fix dialog, homepage
 * clicks, app open and device tier. Every method makes one AnalyticsLogger.logEvent call with the
 * same category string in the second and fourth positions, and only the event name differs.
 */
package app.render2;

import app.analytics.AnalyticsLogger;
import app.util.misc.Helpers;

public class SettingsEvents {
    public static void logOneClickFixCancel() {
        // Cancel and confirm of the one-click-fix dialog are logged as their own events, separate
        // from settings_oneclickfix.
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_oneclickfix_cancel", "行为模型_GP", "gp_1.0.0");
    }

    public static void logOneClickFixConfirm() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_oneclickfix_confirm", "行为模型_GP", "gp_1.0.0");
    }

    public static void logHomepageBeautyLooksClick() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "homepage_click_beautylooks", "行为模型_GP", "gp_1.0.0");
    }

    /**
     * This is the plain app open event; the indexed variant is
     * ShortcutAndFavoriteEvents.logAppOpenWithIndex.
     */
    public static void logAppOpen() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "app_open", "行为模型_GP", "gp_1.0.0");
    }

    /**
     * The three device tier methods log separate names, and the caller decides which one fires.
     */
    public static void logDeviceMiddle() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "device_middle", "行为模型_GP", "gp_1.0.0");
    }

    public static void logDeviceLow() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "device_low", "行为模型_GP", "gp_1.0.0");
    }

    public static void logDeviceHigh() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "device_high", "行为模型_GP", "gp_1.0.0");
    }

    /**
     * The event name is built by Helpers.concatStrings from a fixed prefix and the code, so each
     * banner code is counted under its own name.
     */
    public static void logHomepageBannerClick(String code) {
        AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.concatStrings("homepage_click_banner_", code), "行为模型_GP", "gp_1.0.0");
    }

    public static void logSettingsBeautyLooks() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_beautylooks", "行为模型_GP", "gp_1.0.0");
    }

    public static void logSettingsHome() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_home", "行为模型_GP", "gp_1.0.0");
    }

    public static void logSettingsOneClickFix() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_oneclickfix", "行为模型_GP", "gp_1.0.0");
    }

    public static void logSettingsAppInfo() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_appinfo", "行为模型_GP", "gp_1.0.0");
    }

    public static void logSettingsShare() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_share", "行为模型_GP", "gp_1.0.0");
    }

    public static void logSettingsRateUs() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_rateus", "行为模型_GP", "gp_1.0.0");
    }

    public static void logSettingsFeedback() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_feedback", "行为模型_GP", "gp_1.0.0");
    }

    public static void logSettingsHelp() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_help", "行为模型_GP", "gp_1.0.0");
    }

    public static void logSettingsEssentials() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_essentials", "行为模型_GP", "gp_1.0.0");
    }

    public static void logSettingsPrivacy() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_privacy", "行为模型_GP", "gp_1.0.0");
    }
}
