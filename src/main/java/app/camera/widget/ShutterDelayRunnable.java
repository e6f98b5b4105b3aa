/*
 * A Runnable that applies to a shutter view a mode fixed at construction, when it is run.
 */
package app.camera.widget;

import com.prilaren.whatsappbeautycam.widget.ShutterView;

public final class ShutterDelayRunnable implements Runnable {
    public final ShutterView shutterView;
    public final int mode;

    public ShutterDelayRunnable(ShutterView shutterView, int mode) {
        this.shutterView = shutterView;
        this.mode = mode;
    }

    @Override
    public final void run() {
        this.shutterView.applyMode(this.mode);
    }

}
