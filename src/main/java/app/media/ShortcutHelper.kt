/*
 * Requests a pinned launcher shortcut that opens SplashActivity, checks whether the device lets
 * the app create shortcuts, and checks whether one labelled shortcutName already exists.
 * createShortcut asks the launcher to pin the shortcut and registers a shared AddShortcutReceiver
 * on the application context for the launcher's callback broadcast. hasShortcutPermission picks a
 * check by ROM or manufacturer. It reads app-ops, a launcher or settings provider, or a vendor
 * class through reflection. hasShortcut matches the label against the launcher's favorites
 * provider on older API levels and against pinned shortcuts on newer ones.
 */
package app.media

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.cherisher.beauty.camera.videocall.R
import com.prilaren.whatsappbeautycam.activity.SplashActivity
import com.prilaren.whatsappbeautycam.broadcast.AddShortcutReceiver

import app.AppContext
import base.common.support.kit.window.rom.RomChecker as AccountState
import app.face.geom.FaceUtils
import app.media.util.DeviceUtils
import app.render2.AppUtils

import java.util.regex.Pattern

object ShortcutHelper {
    /**
     * Read from resources once, when the object is first used; createShortcut uses it for both
     * labels and hasShortcut matches against it, so the two stay in step.
     */
    val shortcutName = AppContext.AppContext.getString(R.string.shortcut_name)

    @JvmStatic
    fun createShortcut(activity: Activity) {
        // CLEAR_TASK with NEW_TASK starts SplashActivity in a fresh task, and the two boolean
        // extras go with it for that activity to read.
        val shortcutIntent = Intent(Intent.ACTION_MAIN).apply {
            setClassName(AppContext.AppContext.applicationContext, SplashActivity::class.java.name)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("duplicate", true)
            putExtra("directStart", true)
        }
        // When the launcher cannot pin shortcuts the method does nothing, with no fallback.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            //if launcher app support pin shortcut
            val shortcutInfo = ShortcutInfoCompat.Builder(activity, "directToWA")
                    .setIcon(IconCompat.createWithResource(activity, R.mipmap.shortcut_adaptive))
                    .setShortLabel(shortcutName)
                    .setLongLabel(shortcutName)
                    .setIntent(shortcutIntent)
                    .build()
            //set positive callback.
            val pinShortcutIntent = ShortcutManagerCompat.createShortcutResultIntent(activity, shortcutInfo);
            // The action is replaced so that the receiver registered below, whose filter is built
            // from this same action, gets the callback.
            pinShortcutIntent.action = Intent.ACTION_CREATE_SHORTCUT
            // The launcher fires this immutable broadcast's IntentSender after the shortcut is
            // pinned.
            val pinShortcutCallbackIntent = PendingIntent.getBroadcast(activity, 0, pinShortcutIntent, PendingIntent.FLAG_IMMUTABLE);
            if (AddShortcutReceiver.instance == null) {
                AddShortcutReceiver.instance = AddShortcutReceiver()
            }
            // Registration happens before requestPinShortcut so the callback cannot arrive while
            // no receiver is listening.
            AppContext.AppContext.registerReceiver(AddShortcutReceiver.instance, IntentFilter(pinShortcutIntent.action))
            ShortcutManagerCompat.requestPinShortcut(activity, shortcutInfo, pinShortcutCallbackIntent.intentSender);
        }
    }

    /**
     * Returns the app's display label, null when the package info, its applicationInfo or the
     * label is missing, and an empty string when the package is not found; the isVivo branch
     * compares launcher titles with it.
     */
    fun getAppName(context: Context): String? {
        return try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.applicationContext.packageName, 0)
            var appName: String? = null
            if (packageInfo != null) {
                val label: CharSequence? = packageInfo.applicationInfo?.loadLabel(packageManager)
                if (label != null) {
                    appName = label.toString()
                }
            }
            appName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Checks, depending on the device, whether the app may create launcher shortcuts.
     * Returns true when the check itself fails.
     */
    @SuppressLint("Range")
    @JvmStatic
    fun hasShortcutPermission(): Boolean {
        // Branches are tried in order and the first that matches returns; a device that matches
        // none gets true. Each catch shows the same toast, logs the device model and returns true.
        if (AccountState.getInstance().isMiui()) {
            try {
                val mAppOpsManager = AppContext.AppContext.getSystemService(Context.APP_OPS_SERVICE)
                val clazz = Class.forName(AppOpsManager::class.java.name)
                // checkOpNoThrow is found by reflection as (int, int, String) and called with the
                // op, the app's uid and its package name; only a result whose text is "0" counts
                // as allowed.
                val checkOpNoThrowMethod = clazz.getDeclaredMethod("checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
                val op = 10017
                val result = checkOpNoThrowMethod.invoke(mAppOpsManager, op, AppContext.AppContext.applicationInfo.uid, AppContext.AppContext.applicationContext.packageName)
                val logStr = result?.toString()
                return logStr == "0"
            } catch (e: Exception) {
                e.printStackTrace()
                FaceUtils.showToast(AppContext.AppContext.getString(R.string.shortcut_permission_exception))
                AppUtils.logShortcutPermissionFail(DeviceUtils.getDeviceModel())
                return true
            }
        }
        if (AccountState.getInstance().isVivo()) {
            val resolver = AppContext.AppContext.contentResolver ?: return false

            val AUTHORITY = "content://com.bbk.launcher2.settings/favorites/"
            val shortcutUri = Uri.parse(AUTHORITY)
            var cursor: Cursor? = null
            try {
                // Each row of the launcher's favorites table is checked for a title equal to the
                // app's label.
                cursor = resolver.query(shortcutUri, null, null, null, null)
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val title = cursor.getString(cursor.getColumnIndex("title"))
                        if (!TextUtils.isEmpty(title) && title == getAppName(AppContext.AppContext)) {
                            val shortcutPermission = cursor.getInt(cursor.getColumnIndex("shortcutPermission"))
                            // only a value of 16 counts as granted
                            val hasPermission = !(shortcutPermission == 1 || shortcutPermission != 16)
                            return hasPermission
                        }
                    }
                    // A readable table with no row for this app counts as allowed.
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FaceUtils.showToast(AppContext.AppContext.getString(R.string.shortcut_permission_exception))
                AppUtils.logShortcutPermissionFail(DeviceUtils.getDeviceModel())
                return true
            } finally {
                cursor?.close()
            }
            // Reached only when the query returned a null cursor, which counts as not allowed.
            return false
        }
        if (AccountState.getInstance().isOppo()) {
            val resolver = AppContext.AppContext.contentResolver ?: return false

            val shortcutUri = Uri.parse("content://settings/secure/launcher_shortcut_permission_settings")
            var cursor: Cursor? = null
            try {
                cursor = resolver.query(shortcutUri, null, null, null, null)
                // A null cursor gives false here, while an exception gives true.
                if (cursor == null) {
                    return false
                }
                val packageName = AppContext.AppContext.applicationContext.packageName
                // entries look like "<package>, 1" (allowed) or "<package>, 0" (denied)
                while (cursor.moveToNext()) {
                    val value = cursor.getString(cursor.getColumnIndex("value"))
                    if (!TextUtils.isEmpty(value)) {
                        // The first row naming this package decides, for example "app.pkg, 0"
                        // returns false; when no row names it, the result is true.
                        if (value.contains("$packageName, 1")) {
                            return true
                        }
                        if (value.contains("$packageName, 0")) {
                            return false
                        }
                    }
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                FaceUtils.showToast(AppContext.AppContext.getString(R.string.shortcut_permission_exception))
                AppUtils.logShortcutPermissionFail(DeviceUtils.getDeviceModel())
                return true
            } finally {
                cursor?.close()
            }
        }
        // String.contains is case-sensitive, so a manufacturer string in lowercase does not match
        // the second test.
        if (AccountState.getInstance().isEmui() ||
                (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.contains("HONOR"))) {
            try {
                val aClass = Class.forName("com.huawei.hsm.permission.PermissionManager")
                val method = aClass.getDeclaredMethod("canSendBroadcast", Context::class.java, Intent::class.java)
                // canSendBroadcast is called with the standard INSTALL_SHORTCUT intent; a null or
                // non-Boolean result makes the cast throw, and the catch then returns true.
                val flag = method.invoke(aClass, AppContext.AppContext, Intent("com.android.launcher.action.INSTALL_SHORTCUT"))
                return flag as Boolean
            } catch (e: Exception) {
                e.printStackTrace()
                FaceUtils.showToast(AppContext.AppContext.getString(R.string.shortcut_permission_exception))
                AppUtils.logShortcutPermissionFail(DeviceUtils.getDeviceModel())
                return true
            }
        }

        if ("meizu".equals(Build.MANUFACTURER, ignoreCase = true)) {
            try {
                val resolver = AppContext.AppContext.contentResolver ?: return false

                // A missing setting defaults to 2 and so counts as allowed; only 4 and 2 give
                // true, so a value of 1 gives false.
                val gt_appops_59 = Settings.Secure.getInt(resolver, AppContext.AppContext.applicationContext.packageName + "_op_59", 2)

                return gt_appops_59 == 4 ||
                        gt_appops_59 == 2
            } catch (e: Exception) {
                e.printStackTrace()
                FaceUtils.showToast(AppContext.AppContext.getString(R.string.shortcut_permission_exception))
                AppUtils.logShortcutPermissionFail(DeviceUtils.getDeviceModel())
                return true
            }
        }
        return true
    }

    /**
     * Checks whether a shortcut labelled with [shortcutName] is already on the launcher.
     */
    @JvmStatic
    fun hasShortcut(): Boolean {
        // The label is passed as the argument with no wildcards added, so LIKE compares it against
        // the whole title.
        val PROPERTY = "title LIKE ?"
        var isHave = false
        var c: Cursor? = null
        try {
            // Up to API 25 the home app's favorites provider is queried; newer levels ask
            // ShortcutManagerCompat for pinned shortcuts.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                // find the authority of the current home app's settings provider
                var AUTHORITY: String? = null
                val intentItemDetail = Intent(Intent.ACTION_MAIN)
                intentItemDetail.addCategory(Intent.CATEGORY_HOME)
                val packageManager = AppContext.AppContext.packageManager
                // Resolves the current home activity, whose package and uid are used to list that
                // app's content providers.
                val resolveInfo = packageManager.resolveActivity(intentItemDetail, 0)
                if (resolveInfo != null) {
                    val currentHomePackage = resolveInfo.activityInfo.packageName
                    val packageInfos = packageManager.queryContentProviders(currentHomePackage, resolveInfo.activityInfo.applicationInfo.uid, PackageManager.GET_PROVIDERS)
                    var i = 0
                    val size = packageInfos.size
                    while (i < size) {
                        val provider = packageInfos[i]
                        val authority = provider.authority
                        val readPermission = provider.readPermission
                        // Pattern.matches needs the whole string to match, so
                        // "com.android.launcher.permission.READ_SETTINGS" qualifies; the first
                        // such provider's authority is used.
                        if (readPermission != null && Pattern.matches(".*launcher.*READ_SETTINGS", readPermission)) {
                            AUTHORITY = authority
                            break
                        }
                        i++
                    }
                }
                val CONTENT_URI = Uri.parse("content://$AUTHORITY/favorites?notify=true")
                c = AppContext.AppContext.contentResolver.query(CONTENT_URI, arrayOf("title"), PROPERTY, arrayOf<String?>(shortcutName), null)
            } else {
                val shortcutManager = ShortcutManagerCompat.getShortcuts(AppContext.AppContext, ShortcutManagerCompat.FLAG_MATCH_PINNED)
                // A pinned shortcut whose short label equals shortcutName returns true at once;
                // otherwise c stays null and the result is false.
                val exists = shortcutManager.any {
                    shortcutName == it.shortLabel
                }
                if (exists) {
                    return true
                }
            }
            // Only the older path leaves a cursor here; one or more matching rows means the
            // shortcut exists.
            if (c != null && c.count > 0) {
                isHave = true
            }
            c?.close()
        } catch (ignore: SecurityException) {

        }

        // A SecurityException from either path is swallowed and gives false; other exceptions
        // reach the caller.
        return isHave
    }
}
