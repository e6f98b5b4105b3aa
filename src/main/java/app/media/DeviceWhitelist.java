/*
 * Holds a static, mutable list of device model names, seeded with one entry when the class loads.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

public class DeviceWhitelist {
    public static List<String> deviceWhitelist;

    static {
        deviceWhitelist = new ArrayList<>(2);
        deviceWhitelist.add("Redmi K30 Pro");
    }
}
