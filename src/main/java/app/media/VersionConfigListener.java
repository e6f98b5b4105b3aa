/*
 * Declares a ConfigListener typed to VersionConfig that adds no members of its own.
 */
package app.media;

import com.prilaren.whatsappbeautycam.entity.VersionConfig;

import app.update.ConfigListener;

public class VersionConfigListener implements ConfigListener<VersionConfig> {
}
