package app.core.jni;

/**
 * Stand-in for the pixel-format ids the maker's native segmentation library takes.
 */
public enum PixelFormat {
    PIXEL_RGBA(0), PIXEL_RGB(1), PIXEL_GRAY(2);

    public final int value;

    PixelFormat(int value) {
        this.value = value;
    }
}
