/*
 * A Runnable that, when run, deletes the file at a video segment's stored path through AppContext.
 */
package app.media;

import com.prilaren.whatsappbeautycam.entity.VideoSegment;

import app.AppContext;

public final class SegmentDeleter implements Runnable {
    public final VideoSegment segment;

    public SegmentDeleter(VideoSegment segment) {
        this.segment = segment;
    }

    @Override
    public final void run() {
        AppContext.deleteFile(segment.path);
    }
}
