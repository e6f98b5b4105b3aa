package app.media;

import androidx.core.util.Consumer;

import java.io.File;

/**
 * Forwards the accepted object to owner.clearSegmentsThen with the stored callback; accept casts
 * it, so anything other than a File throws ClassCastException.
 */
public final class FileConsumer implements Consumer {
    public final BeautyCameraHelper owner;
    public final Runnable callback;

    public FileConsumer(BeautyCameraHelper beautyCameraHelper, Runnable runnable) {
        owner = beautyCameraHelper;
        callback = runnable;
    }

    @Override
    public final void accept(Object obj) {
        owner.clearSegmentsThen(callback, (File) obj);
    }
}
