/*
 * Lazily creates one shared controller that chooses a single NotchStrategy for the device from its
 * SDK level and ROM checks. Below Android O it uses the default strategy. From O up to P it picks
 * a vendor strategy through RomChecker and the manufacturer name. At P and above it chooses
 * between the MIUI P strategy and the generic P one. The choice is stored in strategy, which the
 * attach listeners read and fill in through initStrategy.
 */
package base.common.support.kit.window;

import android.os.Build;

import base.common.support.kit.window.notch.NotchStrategy;
import base.common.support.kit.window.rom.RomChecker;
import base.common.support.kit.window.rom.WindowFlags;
import base.common.support.kit.window.strategy.AndroidPStrategy;
import base.common.support.kit.window.strategy.DefaultPStrategy;
import base.common.support.kit.window.strategy.DefaultStrategy;
import base.common.support.kit.window.strategy.EmuiStrategy;
import base.common.support.kit.window.strategy.MiuiStrategy;
import base.common.support.kit.window.strategy.OppoStrategy;
import base.common.support.kit.window.strategy.SamsungStrategy;
import base.common.support.kit.window.strategy.VivoStrategy;

/**
 * 带有notch全面屏适配与沉浸式状态栏/取消状态栏的控制器
 */

public class WindowController {

    public static WindowController instance;
    public static final int sdkInt = Build.VERSION.SDK_INT;

    public NotchStrategy strategy = null;

    public static WindowController getInstance() {
        // This flag is set on every call, whether or not the instance already exists.
        WindowFlags.enabled = true;
        // The outer test avoids taking the lock once the instance exists; the inner test stops two
        // threads that both saw null from each creating a controller.
        if(instance == null) {
            synchronized (WindowController.class) {
                if(instance == null) {
                    instance = new WindowController();
                }
            }
        }
        return instance;
    }

    public final void initStrategy() {
        // Keeps the first choice, so repeated calls from the attach listeners do not run the ROM
        // checks again.
        if(strategy != null) {
            return;
        }

        // For example, SDK 25 stops here with DefaultStrategy, SDK 27 goes on to the vendor
        // checks, and SDK 28 takes the P branch.
        if(sdkInt < Build.VERSION_CODES.O) {
            strategy = new DefaultStrategy();
            return;
        }

        final RomChecker checker = RomChecker.getInstance();

        //android P以下需要判断具体是哪个厂商
        if (sdkInt < Build.VERSION_CODES.P) {

            // The checks run in this order and the first match wins, so a device that passes
            // several gets the earliest strategy.
            if (checker.isMiui()) {
                strategy = new MiuiStrategy();
            } else if (checker.isEmui()) {
                strategy = new EmuiStrategy();
            }else if (checker.isVivo()) {
                strategy = new VivoStrategy();
            } else if (checker.isOppo()) {
                strategy = new OppoStrategy();
            } else if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) { //对于Android P 以下持刘海的三星手机
                // The manufacturer test ignores case, so "Samsung" and "SAMSUNG" both reach this
                // line.
                strategy = new SamsungStrategy();
            }else {
                strategy = new DefaultStrategy();
            }
        } else {

            //android P及以上需要判断是否是MIUI，是则使用AndroidPStrategy
            if (checker.isMiui()) {
                // On Android P and above, MIUI gets its own strategy and every other ROM gets the
                // generic P one.
                strategy = new AndroidPStrategy();
            } else {
                strategy = new DefaultPStrategy();
            }
        }
    }

}
