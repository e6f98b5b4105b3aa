package app.util;

/**
 * The app's working folders; ConfigManager.resolvePath fills them on first use.
 */
public class PathConfig {
    public static PathConfig instance;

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
