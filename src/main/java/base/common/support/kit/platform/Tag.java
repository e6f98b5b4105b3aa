/*
 * An empty marker interface with no members.
 */
package base.common.support.kit.platform;

public interface Tag {
}
