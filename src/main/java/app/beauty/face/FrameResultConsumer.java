/*
 * A shared, stateless Consumer of ImageDrawer that ignores every value, for places that require a
 * callback but need no result handling.
 */
package app.beauty.face;

import com.annimon.stream.function.Consumer;

import app.filter.kira.ImageDrawer;

public final class FrameResultConsumer implements Consumer<ImageDrawer> {
    public static final FrameResultConsumer INSTANCE = new FrameResultConsumer();

    @Override
    public final void accept(ImageDrawer arg) {
        // No-op.
    }

    private FrameResultConsumer() {}
}
