/*
 * Sends analytics events for the shortcut prompt, a video-call compare action, favorite likes and
 * numbered app opens. The favorite methods use a different category string from the rest. They
 * build the event name from a prefix plus the given id through Helpers.concatStrings.
 */
package app.render2;

import app.analytics.AnalyticsLogger;
import app.util.misc.Helpers;

public class ShortcutAndFavoriteEvents {
    public static void logWhatsappVideoCallCompare() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_compare", "行为模型_GP", "gp_1.5.0");
    }

    public static void logShortcutWindowNoPop() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "shortcut_window_nopop", "行为模型_GP", "gp_1.5.0");
    }

    public static void logShortcutAddSuccess() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "shortcut_window_addsuccess", "行为模型_GP", "gp_1.5.0");
    }

    public static void logShortcutWindowAdd() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "shortcut_window_add", "行为模型_GP", "gp_1.5.0");
    }

    public static void logShortcutWindowPermission() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "shortcut_window_permission", "行为模型_GP", "gp_1.5.0");
    }

    public static void logStyleFavoriteAdd(String styleId) {
        //点击Style上的like按钮
        AnalyticsLogger.logEvent("", "资源统计_GP", Helpers.concatStrings("style_favorite_add_", styleId), "资源统计_GP", "gp_1.4.0");
    }

    public static void logFilterFavoriteAdd(String filterId) {
        //点击Filter上的like按钮
        AnalyticsLogger.logEvent("", "资源统计_GP", Helpers.concatStrings("filter_favorite_add_", filterId), "资源统计_GP", "gp_1.4.0");
    }

    /**
     * This sends exactly the same event name and arguments as logFilterFavoriteAdd, so the two
     * calls cannot be told apart in the logged data; the style pair below works the same way.
     */
    public static void logFilterFavoriteAddAgain(String filterId) {
        //点击Filter上的like按钮
        AnalyticsLogger.logEvent("", "资源统计_GP", Helpers.concatStrings("filter_favorite_add_", filterId), "资源统计_GP", "gp_1.4.0");
    }

    public static void logStyleFavoriteAddAgain(String styleId) {
        //点击Style上的like按钮
        AnalyticsLogger.logEvent("", "资源统计_GP", Helpers.concatStrings("style_favorite_add_", styleId), "资源统计_GP", "gp_1.4.0");
    }

    /**
     * The number is joined to the prefix by Helpers.concatStringInt, giving one event name per
     * index.
     */
    public static void logAppOpenWithIndex(int num) {
        AnalyticsLogger.logEvent("", "行为模型_GP", Helpers.concatStringInt("app_open_", num), "行为模型_GP", "gp_1.5.0");
    }
}
