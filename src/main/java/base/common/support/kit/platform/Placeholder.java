package base.common.support.kit.platform;

/**
 * Place holder interface (Marker)
 *
 */
public interface Placeholder {
}
