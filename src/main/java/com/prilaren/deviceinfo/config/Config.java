package com.prilaren.deviceinfo.config;

/**
 * The device-info config (config.json); a newer version replaces the one in use.
 */
public class Config {
    public int version;

    public int getVersion() {
        return version;
    }
}
