/*
 * Sends fixed analytics events for the beauty-cam homepage entry and each flash mode, each one a
 * single AnalyticsLogger.logEvent call with constant arguments.
 */
package app.render2;

import app.analytics.AnalyticsLogger;

public class BeautyCamEvents {
    public static void logHomepageBeautyCam() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "homepage_beautycam", "行为模型_GP", "gp_1.3.0");
    }

    public static void logBeautyCamFlashOff() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_flash_off", "行为模型_GP", "gp_1.3.0");
    }

    public static void logBeautyCamFlashOn() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_flash_on", "行为模型_GP", "gp_1.3.0");
    }

    /**
     * Auto flash has its own event name, separate from the on and off events.
     */
    public static void logBeautyCamFlashAuto() {
        AnalyticsLogger.logEvent("", "行为模型_GP", "beautycam_flash_auto", "行为模型_GP", "gp_1.3.0");
    }
}
