/*
 * Answers which vendor ROM the device runs. Each isX check first reads a ROM version property
 * through the hidden SystemProperties class. If that gives nothing, it matches Build.MANUFACTURER
 * or Build.BRAND against that vendor's names, ignoring case.
 */
package base.common.support.kit.window.rom;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

/**
 * Tells which vendor ROM the device runs, from the ROM's version properties or else the
 * manufacturer and brand names.
 */
public class RomChecker {

    public static RomChecker instance;

    /**
     * Double-checked: the second null test inside the lock stops two threads that both saw null
     * from each making an instance.
     */
    public static RomChecker getInstance() {
        if (instance == null) {
            synchronized (RomChecker.class) {
                if (instance == null) {
                    instance = new RomChecker();
                }
            }
        }
        return instance;
    }

    public boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name")) || isBrand("xiaomi", "redmi");
    }

    public boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui")) || isBrand("huawei", "honor");
    }

    public boolean isVivo() {
        return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version")) || isBrand("vivo", "iqoo");
    }

    public boolean isOppo() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom")) || isBrand("oppo", "realme");
    }

    /**
     * Any given name may match either field; a device with BRAND "Redmi" matches "redmi". Calling
     * equalsIgnoreCase on the name copes with a null build field, which just gives false.
     */
    private static boolean isBrand(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("PrivateApi")
    public String getSystemProperty(String key) {
        // Reflection is needed because SystemProperties is hidden from apps. Any failure gives
        // null, which TextUtils.isEmpty treats like an empty value, so the isX checks fall back to
        // the brand names.
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
