/*
 * Handles a tap on the tutorial's permission button. It asks the floating service manager for
 * permission, passing the activity's video request code, and then logs an analytics event.
 */
package app.listener

import android.view.View
import app.analytics.AnalyticsLogger
import app.floating.FloatingServiceManager
import com.prilaren.whatsappbeautycam.activity.TutorialActivity

class AllowPermissionListener(private val activity: TutorialActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val fwm = FloatingServiceManager.getInstance()
        fwm.requestPermission(activity, activity.videoRequestCode)
        AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "flash_page2_allow", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.5.0")
    }
}
