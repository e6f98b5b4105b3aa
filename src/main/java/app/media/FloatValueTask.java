package app.media;

/**
 * Runnable that passes the captured value to owner.applyZoom.
 */
public final class FloatValueTask implements Runnable {
    public final BeautyCameraHelper owner;
    public final float value;

    @Override
    public final void run() {
        owner.applyZoom(value);
    }

    public FloatValueTask(BeautyCameraHelper beautyCameraHelper, float f) {
        owner = beautyCameraHelper;
        value = f;
    }
}
