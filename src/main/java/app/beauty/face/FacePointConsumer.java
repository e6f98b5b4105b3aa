/*
 * Stateless singleton Consumer that only checks its argument: it casts it to SelfieLayerRender and
 * does nothing else with it.
 */
package app.beauty.face;

import com.annimon.stream.function.Consumer;

import app.filter.kira.SelfieLayerRender;

public final class FacePointConsumer implements Consumer {
    public static final FacePointConsumer INSTANCE = new FacePointConsumer();

    private FacePointConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        SelfieLayerRender selfieLayerRender = (SelfieLayerRender) obj;
        if (selfieLayerRender == null) {
            // throw null raises a NullPointerException for a null argument; an argument of another
            // type already fails at the cast.
            throw null;
        }
    }
}
