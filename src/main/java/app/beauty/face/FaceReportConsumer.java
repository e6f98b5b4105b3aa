/*
 * Stateless singleton Consumer that only checks its argument: it casts it to BackgroundDrawer and
 * does nothing else with it.
 */
package app.beauty.face;

import com.annimon.stream.function.Consumer;

import app.filter.kira.BackgroundDrawer;

public final class FaceReportConsumer implements Consumer {
    public static final FaceReportConsumer INSTANCE = new FaceReportConsumer();

    private FaceReportConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        BackgroundDrawer backgroundDrawer = (BackgroundDrawer) obj;
        if (backgroundDrawer == null) {
            // throw null raises a NullPointerException for a null argument; an argument of another
            // type already fails at the cast.
            throw null;
        }
    }
}
