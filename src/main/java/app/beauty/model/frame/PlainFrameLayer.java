/*
 * A timed frame layer identified either by a video frame source or by an index. It has a path and
 * a loaded flag that starts false.
 */
package app.beauty.model.frame;

import e.c.p.l.video.VideoFrameSource;

public class PlainFrameLayer extends TimedFrameBuffer {
    public String path;
    public VideoFrameSource source;
    public boolean loaded;

    public PlainFrameLayer(VideoFrameSource source, String path) {
        super();
        this.loaded = false;
        this.source = source;
        this.path = path;
    }

    public PlainFrameLayer(int index, String path) {
        super();
        this.loaded = false;
        this.index = index;
        this.path = path;
    }
}
