package app.face.cam.common.window.state;

/**
 * Whether the last screen that attached a window listener keeps its status bar.
 */
public class TrackerConfig {

    public static boolean statusBarEnabled = true;
}
