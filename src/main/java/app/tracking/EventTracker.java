package app.tracking;

import android.util.Log;

/**
 * Debug copy of the analytics events, written to the log.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String category, String name, String value) {
        Log.d("EventTracker", category + " | " + name + " | " + value);
    }
}
