package app.media;

import com.prilaren.whatsappbeautycam.entity.VideoSegment;

import app.AppContext;

/**
 * Runnable that deletes the file at the given segment's path when run.
 */
public final class SegmentDeleteTask implements Runnable {
    public final VideoSegment segment;

    @Override
    public final void run() {
        AppContext.deleteFile(segment.path);
    }

    public SegmentDeleteTask(VideoSegment segment) {
        this.segment = segment;
    }
}
