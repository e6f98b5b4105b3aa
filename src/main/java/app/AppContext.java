/*
 * Static helpers used across the app: UTF-8 text files read and written whole, recursive delete
 * and copy, zip extraction kept inside a target directory, an HTTP client with fixed timeouts, and
 * a CPU vendor code worked out from the build hardware name, the board platform property and
 * /proc/cpuinfo. getCpuType joins getPlatform, which goes through getSystemProperty, with
 * getCpuName. Failures are logged or swallowed and come back as null, false or a default value
 * rather than thrown.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.net.ResultCallback;

import com.prilaren.deviceinfo.cpu.CpuBean;

import device.info.detect.vendor.CpuDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;

/**
 * Process-wide holder of the application context (set by MyApplication), with the file, network
 * and CPU helpers the app calls statically.
 */
public class AppContext {
    /**
     * The methods here neither read nor write these fields; they stay null or false until
     * something outside assigns them.
     */
    public static Application instance;
    public static Context context;
    /** Same context as {@link #context}; Kotlin callers read it under this name. */
    public static Context AppContext;
    public static boolean faceInfoEnabled;
    public static CpuDetector cpuDetector;

    public static String readText(String path) {
        try {
            // The whole file is read into memory and decoded as UTF-8; any IO or runtime failure,
            // such as a missing file, gives null, and readTextFile and readFile return that same
            // null because they only delegate.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            Log.e("AppContext", "readText: " + path, e);
            return null;
        }
    }

    public static String readTextFile(String path) {
        return readText(path);
    }

    public static String readFile(String path) {
        return readText(path);
    }

    public static boolean writeFile(String text, String path) {
        File file = new File(path);
        // Missing parent directories are created first; if that fails, opening the stream throws
        // and the method returns false. An existing file is overwritten, not appended to.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Only IOException is caught, so a null text throws out of the method instead of
            // returning false.
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.e("AppContext", "writeFile: " + path, e);
            return false;
        }
    }

    public static boolean writeTextFile(String text, String path) {
        return writeFile(text, path);
    }

    public static boolean writeToFile(String text, String path) {
        return writeFile(text, path);
    }

    public static void deleteFile(String path) {
        if (path != null) deleteFile(new File(path));
    }

    public static void deleteFile(File file) {
        if (file == null) return;
        // listFiles gives null for a plain file or an unreadable directory, so the recursion stops
        // there; children go first because a directory can only be deleted once it is empty. The
        // delete result is ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        file.delete();
    }

    public static void deletePath(String path) {
        deleteFile(path);
    }

    /** Extracts the zip archive into dir; entries that would leave dir are refused. */
    public static boolean unzip(String zipPath, String dir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // Each entry's canonical path must start with the canonical target plus a separator;
            // an entry such as ../x resolves outside it and ends extraction with false, though
            // files written before it stay on disk.
            String root = new File(dir).getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) return false;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Archives need not list a file's directories before the file, so each parent is
                // created on demand.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop copies exactly one entry.
                    for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e("AppContext", "unzip: " + zipPath, e);
            return false;
        }
    }

    public static boolean unzipFile(String zipPath, String dir) {
        return unzip(zipPath, dir);
    }

    public static boolean copyDirectory(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        // A missing source fails. A directory is recreated and its children copied recursively,
        // stopping at the first failure and keeping what was already copied; an empty directory
        // returns true.
        if (!from.exists()) return false;
        if (from.isDirectory()) {
            to.mkdirs();
            String[] names = from.list();
            if (names != null) {
                for (String name : names) {
                    if (!copyDirectory(new File(from, name).getPath(), new File(to, name).getPath())) return false;
                }
            }
            return true;
        }
        // A plain file overwrites the destination, copied through an 8 KB buffer.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            Log.e("AppContext", "copyDirectory: " + fromPath, e);
            return false;
        }
    }

    public static OkHttpClient createHttpClient() {
        // Each call builds a new client; connect, read and write each time out after 60 seconds.
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /** A failed request reaches its callback as a null result. */
    @SuppressWarnings("unchecked")
    public static void handleError(Exception e, ResultCallback callback) {
        Log.e("AppContext", "request failed", e);
        if (callback != null) callback.onResult(null);
    }

    /** CPU vendor code read by DeviceRanker: 1 MediaTek ... 11 TI, 0 when unknown. */
    public static int getCpuType() {
        // The three sources are joined by spaces and lowercased, so the \b boundaries fall between
        // them; matches needs the whole string, hence .* on both sides, and (?s) lets . cross
        // newlines. Rules run in order and the first hit wins: "x mt6765" returns 1, while "xmt6"
        // fails \bmt\d because nothing separates x from m.
        String s = (android.os.Build.HARDWARE + " " + getPlatform() + " " + getCpuName()).toLowerCase(Locale.ROOT);
        if (s.matches("(?s).*\\bmt\\d.*") || s.contains("mediatek")) return 1;
        if (s.matches("(?s).*\\brk\\d.*") || s.contains("rockchip")) return 2;
        if (s.contains("qcom") || s.contains("qualcomm") || s.contains("snapdragon") || s.matches("(?s).*\\b(msm|apq|sdm|sm)\\d.*")) return 3;
        if (s.contains("spreadtrum") || s.contains("unisoc") || s.matches("(?s).*\\b(sc|ums)\\d.*")) return 4;
        if (s.contains("exynos") || s.contains("samsung") || s.contains("universal")) return 5;
        if (s.contains("kirin") || s.contains("hisilicon") || s.matches("(?s).*\\bhi\\d.*")) return 6;
        if (s.contains("marvell") || s.contains("mrvl") || s.matches("(?s).*\\bpxa\\d.*")) return 7;
        if (s.matches("(?s).*\\bbcm\\d.*") || s.contains("broadcom")) return 8;
        if (s.contains("amlogic") || s.contains("meson")) return 9;
        if (s.contains("allwinner") || s.matches("(?s).*\\bsun\\d.*")) return 10;
        if (s.contains("omap")) return 11;
        return 0;
    }

    public static String getPlatform() {
        return getSystemProperty("ro.board.platform", "");
    }

    /** The "Hardware" line of /proc/cpuinfo, else its last "model name"; "" if unreadable. */
    public static String getCpuName() {
        String name = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            // Lines without a colon are skipped. A Hardware line returns at once; model name lines
            // keep overwriting name, so with two cores listing A then B the result is B.
            for (String line; (line = reader.readLine()) != null; ) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim();
                if (key.equalsIgnoreCase("Hardware")) return line.substring(colon + 1).trim();
                if (key.equalsIgnoreCase("model name")) name = line.substring(colon + 1).trim();
            }
        } catch (IOException ignored) {
        }
        return name;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is a hidden platform class reached by reflection; any failure,
            // including its absence off-device, returns defaultValue, and so does an empty value.
            Class<?> c = Class.forName("android.os.SystemProperties");
            String value = (String) c.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
            return TextUtils.isEmpty(value) ? defaultValue : value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /** The bean of that CPU name in list (case ignored), or null. */
    public static CpuBean findCpuBean(String cpuName, List<CpuBean> list) {
        // A null list or name gives null; null entries are skipped and the first case-insensitive
        // match wins.
        if (list == null || cpuName == null) return null;
        for (CpuBean bean : list) {
            if (bean != null && cpuName.equalsIgnoreCase(bean.cpuName)) return bean;
        }
        return null;
    }
}
