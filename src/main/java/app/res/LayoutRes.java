package app.res;

import com.cherisher.beauty.camera.videocall.R;

/**
 * The crash-log row layout, from the app's R.
 */
public final class LayoutRes {
    public static final int item_crash_log = R.layout.item_crash_log;
}
