package app.tracking;

/**
 * Debug switch: while enabled, every analytics event is also handed to EventTracker.
 */
public class DebugConfig {
    public static boolean enabled;
}
