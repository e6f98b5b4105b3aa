package app.util;

/**
 * The app's working directories, filled in by ConfigManager.resolvePath on first use.
 */
public class PathConfig {
    public static volatile PathConfig instance;
    public String rootDir;
    public String tempDir;
    public String worksDir;
    public String configDir;
    public String projectDir;
    public String imagesDir;
    public String musicsDir;
    public String videosDir;
    public String dcimDir;
}
