/*
 * Holds integer version numbers for the home banner, filter, CPU, style and cosmetic
 * configurations.
 */
package com.prilaren.whatsappbeautycam.entity;

public class VersionConfig {

    public int homeBannerConfigVersion;
    public int camFilterConfigVersion;
    public int cpuConfigVersion;
    public int camStyleConfigVersion;

    public int camCosmeticConfigVersion;
}
