/*
 * Receives the NotchInfo that NotchStrategy builds when the caller supplies a callback.
 */
package base.common.support.kit.window.notch;

public interface NotchCallback {

    void onNotchInfo(NotchInfo notchInfo);
}
