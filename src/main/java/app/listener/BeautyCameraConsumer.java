/*
 * Forwards each accepted value to the camera activity's hideCurtainView, so the activity decides
 * how to hide its curtain when a producer emits.
 */
package app.listener;

import androidx.core.util.Consumer;

import com.prilaren.whatsappbeautycam.activity.BeautyCameraActivity;

public final class BeautyCameraConsumer implements Consumer {

    public final BeautyCameraActivity activity;

    public BeautyCameraConsumer(BeautyCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object t) {
        activity.hideCurtainView(t);
    }
}
