/*
 * A shared, stateless Consumer of ShaderLayerRender that ignores every value, for places that
 * require a callback but need no result handling.
 */
package app.beauty.face;

import com.annimon.stream.function.Consumer;

import app.filter.kira.ShaderLayerRender;

public final class RenderResultConsumer implements Consumer<ShaderLayerRender> {
    public static final RenderResultConsumer INSTANCE = new RenderResultConsumer();

    @Override
    public final void accept(ShaderLayerRender arg) {
        // No-op.
    }

    private RenderResultConsumer() {}
}
