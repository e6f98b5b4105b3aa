/*
 * Registers an empty Placeholder implementation as an AppJoint service provider.
 */
package app.camera.bridge;

import io.github.prototypez.appjoint.core.ServiceProvider;

import base.common.support.kit.platform.Placeholder;

@ServiceProvider
public class CosmeticServiceProvider implements Placeholder {
}
