/*
 * Stateless singleton Consumer that only checks its argument: it casts it to VideoEffectProcessor
 * and does nothing else with it.
 */
package app.beauty.face;

import com.annimon.stream.function.Consumer;

import app.filter.kira.VideoEffectProcessor;

public final class FaceTrackConsumer implements Consumer {
    public static final FaceTrackConsumer INSTANCE = new FaceTrackConsumer();

    private FaceTrackConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        VideoEffectProcessor videoEffectProcessor = (VideoEffectProcessor) obj;
        if (videoEffectProcessor == null) {
            // throw null raises a NullPointerException for a null argument; an argument of another
            // type already fails at the cast.
            throw null;
        }
    }
}
