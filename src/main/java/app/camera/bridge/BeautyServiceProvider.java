/*
 * Registers an empty Tag implementation as an AppJoint service provider.
 */
package app.camera.bridge;

import io.github.prototypez.appjoint.core.ServiceProvider;

import base.common.support.kit.platform.Tag;

@ServiceProvider
public class BeautyServiceProvider implements Tag {
}
