package app.core.deviceinfo.callback;

/**
 * Receives a config from the server, or null when none arrived.
 */
public interface ConfigCallback<T> {
    void onConfig(T config);
}
