/*
 * Accepts error reports and discards them; logError does nothing.
 */
package app.media.util;

public class ErrorLogger {
    public static void logError(String className, String message, Exception e) {}
}
