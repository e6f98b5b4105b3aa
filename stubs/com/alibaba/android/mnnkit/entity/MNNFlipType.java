package com.alibaba.android.mnnkit.entity;

/**
 * Stand-in for the MNN kit's input flip modes.
 */
public enum MNNFlipType {
    FLIP_NONE, FLIP_X, FLIP_Y, FLIP_XY
}
