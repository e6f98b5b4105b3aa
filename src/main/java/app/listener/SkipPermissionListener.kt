/*
 * Handles the skip button on the permission page by showing a second-step dialog, then logs an
 * event. The dialog either requests the permission again or goes on to the main screen.
 */
package app.listener

import android.view.View
import app.analytics.AnalyticsLogger
import app.dialogs.FwPermissionStep2Dialog
import app.floating.FloatingPermissionManager
import app.floating.FloatingServiceManager
import com.prilaren.whatsappbeautycam.activity.TutorialActivity

class SkipPermissionListener(private val activity: TutorialActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val fpm = FloatingPermissionManager.instance
        val dialog = fpm.createStep2Dialog()
        dialog.listener = object : FwPermissionStep2Dialog.PermissionStep2Listener {
            override fun onOkClicked() {
                // -1 marks a missing request code, so the overload without a code is used in that
                // case.
                if (activity.videoRequestCode != -1) {
                    val fwm = FloatingServiceManager.getInstance()
                    fwm.requestPermission(activity, activity.videoRequestCode)
                } else {
                    FloatingServiceManager.getInstance().requestPermission(activity)
                }
            }

            // Choosing skip in the dialog goes straight to the main screen through the activity's
            // helper.
            override fun onSkipClicked() {
                TutorialActivity.openMainActivity(activity)
            }
        }
        dialog.show(activity.supportFragmentManager, "FwPermissionStep2Dialog")

        AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "flash_page3_skip", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.5.0")
    }
}
