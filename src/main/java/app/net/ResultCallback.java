/*
 * One-method receiver for a parsed response value; ConfigManager supplies it as a lambda.
 */
package app.net;

public interface ResultCallback<T> {
    void onResult(T result);
}
