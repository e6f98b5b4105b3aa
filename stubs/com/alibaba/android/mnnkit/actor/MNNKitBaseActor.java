package com.alibaba.android.mnnkit.actor;

/**
 * Stand-in for the MNN kit's actor base (native SDK no registry serves).
 */
public class MNNKitBaseActor {
    public void release() {
    }
}
