/*
 * Stateless singleton Consumer that only checks its argument: it casts it to LutDrawer and does
 * nothing else.
 */
package app.beauty.face;

import com.annimon.stream.function.Consumer;

import app.filter.kira.LutDrawer;

public final class FaceJobConsumer implements Consumer {
    public static final FaceJobConsumer INSTANCE = new FaceJobConsumer();

    private FaceJobConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        LutDrawer lutDrawer = (LutDrawer) obj;
        if (lutDrawer == null) {
            // throw null raises a NullPointerException for null; a wrong type fails at the cast.
            throw null;
        }
    }
}
