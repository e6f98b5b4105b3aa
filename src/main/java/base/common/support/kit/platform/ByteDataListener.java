/*
 * A callback that receives a block of bytes bound through SurfaceRenderer.bindOutput.
 */
package base.common.support.kit.platform;

public interface ByteDataListener {
    void onData(byte[] data);
}
