/*
 * Shows a tutorial on granting the shortcut-creation permission and sends the user to a matching
 * system settings screen. onCreate picks either the Vivo texts with five step images or two
 * default images, wires the back and add buttons to TutorialClickListener, and subscribes to
 * AddedShortcutEvent on LiveEventBus. Tapping add calls openPermissionSettings, which tries
 * brand-specific permission screens for MIUI, Vivo, Oppo and EMUI before falling back to the app
 * details page. On every start, onStart creates the shortcut if ShortcutHelper reports the
 * permission, and an AddedShortcutEvent closes the activity; onDestroy removes that observer.
 */
package com.prilaren.whatsappbeautycam.activity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cherisher.beauty.camera.videocall.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prilaren.whatsappbeautycam.viewmodel.event.AddedShortcutEvent
import base.common.support.kit.window.rom.RomChecker as DeviceBrandTools
import app.media.util.DeviceUtils
import app.image.ImageLoader
import app.media.ShortcutHelper
import app.common.base.databinding.ActivityCreateShortcutTutorialBinding

class CreateShortcutTutorialActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any view is touched, so the listeners and other callbacks can
     * use it without null checks.
     */
    lateinit var binding: ActivityCreateShortcutTutorialBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateShortcutTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The back button's top margin is 11dp plus the status bar height, so it sits below the
        // status bar; for example 33px plus a 72px bar gives 105px.
        val lp: ConstraintLayout.LayoutParams = binding.ivBack.layoutParams as ConstraintLayout.LayoutParams
        lp.topMargin = DeviceUtils.dpToPx(11f) + DeviceUtils.getStatusBarHeight(this)
        binding.ivBack.layoutParams = lp

        // Only the Vivo branch shows steps 3 to 5 and replaces the title, intro and step texts;
        // other devices keep the layout's own texts.
        if (DeviceBrandTools.getInstance().isVivo()) {
            binding.ivStep3.visibility = View.VISIBLE
            binding.tvStep3.visibility = View.VISIBLE
            binding.ivStep4.visibility = View.VISIBLE
            binding.tvStep4.visibility = View.VISIBLE
            binding.ivStep5.visibility = View.VISIBLE
            binding.tvStep5.visibility = View.VISIBLE
            binding.tvTitle.text = getString(R.string.vivoshortcut_tutorial_title_bold)
            binding.tvContent.text = getString(R.string.vivoshortcut_tutorial_title_reg)
            binding.tvStep1.text = getString(R.string.vivoshortcut_tutorial_step1)
            binding.tvStep2.text = getString(R.string.vivoshortcut_tutorial_step2)
            binding.tvStep3.text = getString(R.string.vivoshortcut_tutorial_step3)
            binding.tvStep4.text = getString(R.string.vivoshortcut_tutorial_step4)
            binding.tvStep5.text = getString(R.string.vivoshortcut_tutorial_step5)
            ImageLoader.getInstance().loadWithOptions(this, "file:///android_asset/image/shortcut_tutorial/vivo_permission_img1_2.webp", binding.ivStep1, null, null);
            ImageLoader.getInstance().loadWithOptions(this, "file:///android_asset/image/shortcut_tutorial/vivo_permission_img2_2.webp", binding.ivStep2, null, null);
            ImageLoader.getInstance().loadWithOptions(this, "file:///android_asset/image/shortcut_tutorial/vivo_permission_img3_2.webp", binding.ivStep3, null, null);
            ImageLoader.getInstance().loadWithOptions(this, "file:///android_asset/image/shortcut_tutorial/vivo_permission_img4_2.webp", binding.ivStep4, null, null);
            ImageLoader.getInstance().loadWithOptions(this, "file:///android_asset/image/shortcut_tutorial/vivo_permission_img5.webp", binding.ivStep5, null, null);
        } else {
            // Non-Vivo devices load only the first two step images.
            ImageLoader.getInstance().loadWithOptions(this, "file:///android_asset/image/shortcut_tutorial/miui_permission_img1.webp", binding.ivStep1, null, null);
            ImageLoader.getInstance().loadWithOptions(this, "file:///android_asset/image/shortcut_tutorial/miui_permission_img2.webp", binding.ivStep2, null, null);
        }

        // Two separate listener instances are created, and each one picks its action by comparing
        // the clicked view's identity.
        binding.ivBack.setOnClickListener(TutorialClickListener())
        binding.tvAdd.setOnClickListener(TutorialClickListener())

        // observeForever is not bound to the lifecycle, so the matching removeObserver in
        // onDestroy is what stops events after the activity is gone.
        LiveEventBus.get<AddedShortcutEvent>(AddedShortcutEvent::class.java.toString()).observeForever(shortcutAddedListener)
    }

    /**
     * Property initializers run in the constructor before onCreate, so this lambda exists when it
     * is registered; the same reference must be passed to removeObserver.
     */
    private val shortcutAddedListener: (event: AddedShortcutEvent) -> Unit = { _ ->
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same key string as the registration in onCreate, so the observer is removed
        // from the same channel it was added to.
        LiveEventBus.get<AddedShortcutEvent>(AddedShortcutEvent::class.java.toString())
            .removeObserver(shortcutAddedListener)
    }

    override fun onResume() {
        super.onResume()
        setImmersiveLight(this)
    }

    companion object {
        // Opens the vendor's permission screen if one resolves, otherwise the app details settings
        @JvmStatic
        fun openPermissionSettings(activity: CreateShortcutTutorialActivity) {
            if (DeviceBrandTools.getInstance().isMiui()) {
                var rom: String? = null
                val tools = DeviceBrandTools.getInstance()
                if (tools.isMiui()) {
                    // The MIUI version name is read only here, so rom stays null on other ROMs.
                    rom = tools.getSystemProperty("ro.miui.ui.version.name")
                }
                if (!TextUtils.isEmpty(rom)) {
                    try {
                        // Drops the first character and parses the rest, so "V12" gives 12; a
                        // non-numeric remainder throws NumberFormatException, which is caught and
                        // falls through to the app details screen.
                        val code = rom!!.substring(1).toInt()
                        val intent = Intent("miui,intent.action.APP_PREM_EDITOR")
                        intent.putExtra("extra_pkgname", activity.packageName)
                        // Version 9 and up targets an explicit security-center component, versions
                        // 7 and 8 rely on the action alone, and anything below 7 skips to the
                        // generic fallback.
                        if (code >= 7) {
                            if (code >= 9) {
                                val action = "com.miui.permcenter.permissions.PermissionsEditorActivity"
                                intent.setComponent(ComponentName("com.miui.securitycenter", action))
                            }
                            activity.startActivity(intent)
                            return
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            } else if (DeviceBrandTools.getInstance().isVivo()) {
                val intent = Intent()
                intent.putExtra("extra_pkgname", activity.packageName)
                intent.putExtra("packagename", activity.packageName)
                intent.putExtra("tabId", 1)
                intent.setComponent(
                    ComponentName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
                    )
                )
                // Each check replaces the component only if the previous candidate did not
                // resolve, so four screens are tried in order while the extras stay the same.
                if (!activity.canResolveIntent(intent)) {
                    intent.setComponent(
                        ComponentName(
                            "com.vivo.permissionmanager",
                            "com.vivo.permissionmanager.activity.PurviewTabActivity"
                        )
                    )
                }
                if (!activity.canResolveIntent(intent)) {
                    intent.setComponent(
                        ComponentName(
                            "com.iqoo.secure",
                            "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"
                        )
                    )
                }
                if (!activity.canResolveIntent(intent)) {
                    intent.setComponent(
                        ComponentName(
                            "com.iqoo.secure",
                            "com.iqoo.secure.safeguard.PurviewTabActivity"
                        )
                    )
                }
                // If none of the four candidates resolves, execution continues to the app details
                // fallback.
                if (activity.canResolveIntent(intent)) {
                    activity.startActivity(intent)
                    return
                }
            } else if (DeviceBrandTools.getInstance().isOppo()) {
                var intent = Intent()
                intent.putExtra("packageName", activity.packageName)
                // The launcher's shortcut settings screen is tried first, and the safe-center
                // permission screen only if it does not resolve.
                intent.setClassName(
                    "com.oppo.launcher",
                    "com.oppo.launcher.shortcut.ShortcutSettingsActivity"
                )
                if (!activity.canResolveIntent(intent)) {
                    intent.setComponent(
                        ComponentName(
                            "com.color.safecenter",
                            "com.color.safecenter.permission.PermissionManagerActivity"
                        )
                    )
                }
                if (activity.canResolveIntent(intent)) {
                    activity.startActivity(intent)
                    return
                }
            } else if (DeviceBrandTools.getInstance().isEmui()) {
                val intent = Intent()
                intent.setComponent(
                    ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.permissionmanager.ui.MainActivity"
                    )
                )
                if (activity.canResolveIntent(intent)) {
                    activity.startActivity(intent)
                    return
                }
            }
            // Reached when no brand matched, no brand screen resolved, or the MIUI version was
            // missing, below 7 or unparsable. NEW_TASK is added because this intent is not checked
            // with canResolveIntent first.
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setData(Uri.parse("package:${activity.packageName}"))
            activity.startActivity(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the activity becomes visible again, for example after the user returns
        // from the settings screen, so the shortcut is created once the permission has been
        // granted there.
        if (ShortcutHelper.hasShortcutPermission()) {
            ShortcutHelper.createShortcut(this)
        }
    }

    /**
     * Returns true when the package manager lists at least one activity for the intent; the intent
     * must be non-null because of the forced unwrap.
     */
    fun canResolveIntent(intent: Intent?): Boolean {
        return packageManager.queryIntentActivities(
            intent!!,
            PackageManager.MATCH_DEFAULT_ONLY
        ).size > 0
    }

    inner class TutorialClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Identity comparison against the bound views: back closes the screen, and add opens
            // the permission settings.
            if (v === binding.ivBack) {
                finish()
            } else if (v === binding.tvAdd) {
                openPermissionSettings(this@CreateShortcutTutorialActivity)
            }
        }
    }
}
