/*
 * An empty holder passed to NotchCallback; it has no fields.
 */
package base.common.support.kit.window.notch;

public class NotchInfo {
}
