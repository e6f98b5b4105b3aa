/*
 * Adapts a Consumer callback to BeautyCameraHelper by casting each accepted object to File and
 * passing it to onRecordSegmentDone. A non-File argument throws ClassCastException.
 */
package app.media;

import androidx.core.util.Consumer;

import java.io.File;

public final class FileAcceptor implements Consumer {
    public final BeautyCameraHelper handler;

    public FileAcceptor(BeautyCameraHelper handler) {
        this.handler = handler;
    }

    @Override
    public final void accept(Object o) {
        handler.onRecordSegmentDone((File) o);
    }
}
