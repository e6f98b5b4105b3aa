package com.alibaba.android.mnnkit.entity;

/**
 * Stand-in for the MNN kit's input pixel formats.
 */
public enum MNNCVImageFormat {
    RGBA, RGB, BGR, GRAY, BGRA, YUV_NV21, YUV_NV12
}
