/*
 * A Runnable that returns a shutter view to its default style when it is run.
 */
package app.camera.widget;

import com.prilaren.whatsappbeautycam.widget.ShutterView;

public final class ShutterResetRunnable implements Runnable {
    public final ShutterView shutterView;

    public ShutterResetRunnable(ShutterView shutterView) {
        this.shutterView = shutterView;
    }

    @Override
    public final void run() {
        this.shutterView.applyDefaultStyle();
    }

}
