/*
 * Reports device and screen measurements: dp to pixel conversion, total RAM rounded up to whole
 * gigabytes and cached in a static field, screen size from display metrics, and status and
 * navigation bar heights read from framework resources. Methods without a Context parameter read
 * the global AppContext.context and return the raw value or 0 when it is null. Navigation bar
 * height combines the system config flag, an emulator property override and a brand-specific
 * global setting before it reads the dimension.
 */
package app.media.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import app.AppContext;

import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class DeviceUtils {
	/**
	 * Holds 0 until a lookup succeeds, so a failed lookup is retried on the next call.
	 */
	public static int totalMemoryGb;

	/**
	 * dp转px, 使用全局 AppContext.context, 为空时返回原值.
	 *
	 * @param dp dp
	 * @return px
	 */
	public static int dpToPx(float dp) {
		final Context context = AppContext.context;
		if (context == null) return (int) dp;
		final float scale = context.getResources().getDisplayMetrics().density;
		// The cast truncates toward zero: 10 dp at density 2.75 gives 27.5, returned as 27.
		return (int) (dp * scale);
	}

	/**
	 * Same conversion as dpToPx, but with the caller's Context instead of the global one.
	 */
	public static int dpToPxWithContext(final float dp, final Context context) {
		if (context == null) return (int) dp;
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale);
	}

	/**
	 * 获取内存大小
	 */
	public static int getTotalMemoryGb() {
		// The local variable below shadows this field, which is why the final assignment names the
		// class explicitly.
		if (totalMemoryGb > 0) return totalMemoryGb;
		double totalMemoryGb = 0;
		try {
			final ActivityManager am = (ActivityManager) AppContext.context.getSystemService(Context.ACTIVITY_SERVICE);
			final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(memoryInfo);
			// Example: a totalMem of 3,900,000,000 bytes divided by 1,073,741,824 is about 3.63,
			// and ceil rounds it up to 4.
			totalMemoryGb = memoryInfo.totalMem / (1024.0F * 1024.0F * 1024.0F);
			totalMemoryGb = Math.ceil(totalMemoryGb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any exception this stores and returns 0, which keeps the cache empty.
		return DeviceUtils.totalMemoryGb = (int) totalMemoryGb;
	}

	public static String getDeviceModel() {
		try {
			return Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
			// "test" is returned only when reading Build.MODEL throws.
			return "test";
		}
	}

	/**
	 * 获取底部导航栏高度
	 *
	 * @param context Context
	 * @return int
	 */
	public static int getNavigationBarHeight(final Context context) {

		boolean showNavigationBar = false;

		// 系统配置是否显示导航栏
		Resources resources = context.getResources();
		// getIdentifier returns 0 when the resource does not exist, which leaves showNavigationBar
		// false.
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			showNavigationBar = resources.getBoolean(id);
		}

		// 模拟器的适配
		try {
			// Reads the hidden SystemProperties class by reflection; any failure keeps the value
			// from the system config.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			String navBarOverride = (String) get.invoke(c, "qemu.hw.mainkeys");
			// "1" forces no bar and "0" forces a bar; any other value, including an empty one,
			// keeps the config decision.
			if ("1".equals(navBarOverride)) {
				showNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				showNavigationBar = true;
			}
		} catch (Exception e) {
			// ignore
		}

		// 系统不显示导航栏时, 高度为0
		boolean haveNav = false;

		if (!showNavigationBar) {
			haveNav = false;
		} else {
			// 但如果存在虚拟键, 也要判断虚拟键是否被隐藏了.
			String brand = Build.BRAND;
			// Any brand not listed below uses this default key.
			String navigation = "navigationbar_is_min";
			if (brand.equalsIgnoreCase("HUAWEI")) {
				navigation = "navigationbar_is_min";
			} else if (brand.equalsIgnoreCase("XIAOMI")) {
				navigation = "force_fsg_nav_bar";
			} else if (brand.equalsIgnoreCase("VIVO") || brand.equalsIgnoreCase("OPPO")) {
				navigation = "navigation_gesture_on";
			}

			// A nonzero value means the bar is hidden. A missing setting reads as 0, so the bar
			// counts as shown.
			boolean isNavigationBarHide = Settings.Global.getInt(context.getContentResolver(), navigation, 0) != 0;
			if (isNavigationBarHide) {
				haveNav = false;
			} else {
				haveNav = true;
			}
		}

		if (!haveNav) {
			return 0;
		} else {
			final Resources res = context.getResources();
			int navigationBarHeight = 0;
			// Returns 0 when the framework has no such dimension.
			final int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				navigationBarHeight = res.getDimensionPixelSize(resourceId);
			}
			return navigationBarHeight;
		}
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight() {
		final Context context = AppContext.context;
		// Returns 0 when the global context is not set.
		if (context == null) return 0;
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth() {
		final Context context = AppContext.context;
		if (context == null) return 0;
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取状态栏高度
	 *
	 * @return -1: failed
	 */
	@SuppressWarnings("TryWithIdenticalCatches")
	public static int getStatusBarHeight(final Context context) {
		// Stays -1 only when both the reflective lookup and the resource lookup fail.
		int statusBarHeight = -1;
		Resources res = context.getResources();
		try {
			// First reads the internal R class by reflection; on any exception it falls back to
			// the public getIdentifier lookup.
			Class<?> cls = Class.forName("com.android.internal.R$dimen");
			Object object = cls.newInstance();
			int height = Integer.parseInt(cls.getField("status_bar_height").get(object).toString());
			statusBarHeight = res.getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
			final int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = res.getDimensionPixelSize(resourceId);
			}
		}
		return statusBarHeight;
	}
}
