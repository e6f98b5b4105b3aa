package com.prilaren.jni.exceptionhandle;

/**
 * Stand-in for the maker's native face-info refinement (its native library is not available). It
 * refines nothing: the packed face info (count, then per face 4 box values and 106 x,y points, in
 * pixels) comes back as a copy.
 */
public class ExceptionHelper2 {
    public static float[] ll11l11l1l1(float[] faceInfo, byte[] pixels, int length, int width, int height, int channels, int flags) {
        return faceInfo == null ? null : faceInfo.clone();
    }
}
