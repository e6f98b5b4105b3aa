/*
 * Holds one process-wide boolean switch in a mutable static field.
 */
package app.config;

public class GlobalFlags {
    public static boolean enabled;
}
