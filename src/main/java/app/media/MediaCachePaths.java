package app.media;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;

import app.AppContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Paths are resolved once, at class load, so AppContext.context must be set before this class is
 * first touched.
 */
public class MediaCachePaths {
    public static final String externalStorageDir;
    public static final String filesDir;
    public static final String mediaCacheDir;

    static {
        externalStorageDir = Environment.getExternalStorageDirectory().getPath();
        filesDir = AppContext.context.getFilesDir().getPath();
        mediaCacheDir = filesDir + File.separator + "media_cache";
    }

    /**
     * Returns a new .mp4 path under mediaCacheDir and creates that directory first if it is
     * absent.
     */
    public static String getNewMediaPath() {
        File dir = new File(mediaCacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String extra = null;

        if (!TextUtils.isEmpty(null)) {
            return mediaCacheDir + File.separator + extra;
        }
        return mediaCacheDir + File.separator + getTimestampName() + ".mp4";
    }

    /**
     * The name is 17 digits, from year down to milliseconds, so two calls within the same
     * millisecond return the same name.
     */
    @SuppressLint({"SimpleDateFormat"})
    public static String getTimestampName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime());
    }
}
