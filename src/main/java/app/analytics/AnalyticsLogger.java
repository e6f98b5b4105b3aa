/*
 * Sends one analytics event per call and, when debug tracking is on, mirrors it to the event
 * tracker twice: first with the raw names and the "old_version" tag, then with a normalized name
 * and the caller's value. The analytics client is set up lazily from the host context the first
 * time it is found missing.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import app.analytics.config.EventConfig;
import app.face.geom.FaceUtils;
import app.tracking.DebugConfig;
import app.tracking.EventTracker;
import app.util.misc.Helpers;

public class AnalyticsLogger {
    public static final EventConfig config = new EventConfig();

    public static void logEvent(String module, String eventType, String en, String key, String value) {

        String enName = Helpers.newBuilderWith("5555").append(AnalyticsClient.analytics).toString();
        // If the host context is not known yet, the client stays null, no analytics event is sent,
        // and only the debug tracking below runs.
        if (AnalyticsClient.analytics == null) {
            Context c = FaceUtils.hostContext;
            if (c != null) {
                AnalyticsClient.init(c);
            }
        }
        String formattedEn = AnalyticsClient.formatName(en);
        String eventType1 = AnalyticsClient.formatName(eventType);
        if (DebugConfig.enabled) {
            EventTracker.getInstance().track(eventType, en, "old_version");
        }
        if (AnalyticsClient.analytics != null) {
            Bundle bundle = new Bundle();
            // The formatted display name is stored under the caller's key; en must not be null,
            // because trim is called on it further down.
            bundle.putString(key, formattedEn);
            AnalyticsClient.analytics.logEvent(eventType1, bundle);
        }

        // replace spaces, apostrophes and hyphens with underscores
        en = en.trim().replaceAll(" ", "_").replaceAll("'", "_").replaceAll("-", "_");
        // The trim and underscore swap turn "Rose Gold-1" into "Rose_Gold_1"; only this second
        // debug call sees the normalized name.
        if (DebugConfig.enabled) {
            EventTracker.getInstance().track(eventType, en, value);
        }
    }
}
