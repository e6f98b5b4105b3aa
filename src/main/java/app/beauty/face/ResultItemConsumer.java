/*
 * A shared, stateless Consumer of PrequelLayerRender that ignores every value, for places that
 * require a callback but need no result handling.
 */
package app.beauty.face;

import com.annimon.stream.function.Consumer;

import app.filter.kira.PrequelLayerRender;

public final class ResultItemConsumer implements Consumer<PrequelLayerRender> {
    public static final ResultItemConsumer INSTANCE = new ResultItemConsumer();

    @Override
    public final void accept(PrequelLayerRender arg) {
        // No-op.
    }

    private ResultItemConsumer() {}
}
