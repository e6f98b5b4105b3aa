/*
 * Holds a lazily created singleton, with synchronized creation, that carries a loaded flag and a
 * shared error-send dialog reference.
 */
package app.media;

import app.dialogs.WaErrorSendDialog;

public class AppState {
    public static AppState instance;

    public boolean loaded = false;
    public WaErrorSendDialog errorSendDialog;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
