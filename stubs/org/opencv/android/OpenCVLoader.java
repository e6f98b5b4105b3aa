package org.opencv.android;

/**
 * Stand-in for the Android part of OpenCV's loader, which the desktop OpenCV build lacks:
 * initDebug() loads the native library from the app itself, here the desktop build's library
 * (org.openpnp:opencv) for this machine, and reports whether it loaded.
 */
public class OpenCVLoader {
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
