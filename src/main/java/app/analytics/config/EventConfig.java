/*
 * Holds no state or behavior; AnalyticsLogger keeps one shared instance.
 */
package app.analytics.config;

public class EventConfig {

}
