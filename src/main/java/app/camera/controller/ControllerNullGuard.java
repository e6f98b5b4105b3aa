/*
 * Casts each accepted value to RenderController and throws NullPointerException when it is null;
 * the shared instance holds no state, so one object serves every caller.
 */
package app.camera.controller;

import com.annimon.stream.function.Consumer;

public final class ControllerNullGuard implements Consumer {
    public static final ControllerNullGuard instance = new ControllerNullGuard();

    @Override
    public final void accept(Object t) {
        RenderController c = (RenderController) t;
        if (c == null) {
            throw new NullPointerException();
        }
    }

    private ControllerNullGuard() {
    }
}
