/*
 * Stateless singleton Consumer that only checks its argument: it casts it to SegmentLayerRender
 * and does nothing else with it.
 */
package app.beauty.face;

import com.annimon.stream.function.Consumer;

import app.filter.kira.SegmentLayerRender;

public final class FaceDataConsumer implements Consumer {
    public static final FaceDataConsumer INSTANCE = new FaceDataConsumer();

    private FaceDataConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        SegmentLayerRender segmentLayerRender = (SegmentLayerRender) obj;
        if (segmentLayerRender == null) {
            // throw null raises a NullPointerException for a null argument; an argument of another
            // type already fails at the cast.
            throw null;
        }
    }
}
