package app.core.deviceinfo.callback;

/**
 * Receives a config fetched from the server, or null when none could be read.
 */
public interface ConfigCallback<T> {
    void onConfig(T config);
}
