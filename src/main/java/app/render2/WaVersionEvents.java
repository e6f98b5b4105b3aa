/*
 * Sends analytics events for the version popup buttons, the secure-info page buttons, the app
 * window opening, and the settings Window and DirectWa switches. Each method is one
 * AnalyticsLogger.logEvent call with a constant event name and no arguments.
 */
package app.render2;

import app.analytics.AnalyticsLogger;

public class WaVersionEvents {
    public static void logWaVersionPopupCancel() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "waversion_popup_cancel", "行为模型_GP", "gp_1.1.1");
    }

    public static void logWaVersionPopupConfirm() {
        // Confirm and cancel are logged under distinct names, so the popup's outcome can be
        // counted per button.
        AnalyticsLogger.logEvent("", "行为模型_GP", "waversion_popup_confirm", "行为模型_GP", "gp_1.1.1");
    }

    public static void logSecureInfoOk() {
        //点击SecureInfoPage的OK
        AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_secureinfopage_ok", "行为模型_GP", "gp_1.1.0");
    }

    public static void logSecureInfoBack() {
        //SecureInfoPage点击返回
        AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_secureinfopage_back", "行为模型_GP", "gp_1.1.0");
    }

    public static void logAppOpenWindow() {
        //打开App
        AnalyticsLogger.logEvent("", "行为模型_GP", "app_open_window", "行为模型_GP", "gp_1.1.0");
    }

    /**
     * The "on" methods record a switch being turned on, and the "click" methods record a tap on
     * the entry; there is no "off" event here.
     */
    public static void logSettingsWindowOn() {
        //Settings-Window  switch on
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_window_on", "行为模型_GP", "gp_1.1.0");
    }

    public static void logSettingsDirectWaOn() {
        //Settings-DirectWa  switch on
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_directwa_on", "行为模型_GP", "gp_1.1.0");
    }

    public static void logSettingsWindowClick() {
        //点击Settings-Window
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_window_click", "行为模型_GP", "gp_1.1.0");
    }

    public static void logSettingsDirectWaClick() {
        //点击Settings-DirectWa
        AnalyticsLogger.logEvent("", "行为模型_GP", "settings_directwa_click", "行为模型_GP", "gp_1.1.0");
    }
}
