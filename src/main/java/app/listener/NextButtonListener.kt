/*
 * Handles the tutorial's next button. The first click moves to the second video; a later click
 * opens the main screen if overlay permission is already granted, or otherwise slides the
 * permission page into view. The activity's pageIndex is shared with the media listeners, which
 * read it when a video is prepared.
 */
package app.listener

import android.animation.ValueAnimator
import android.content.Intent
import android.provider.Settings
import android.view.View
import app.analytics.AnalyticsLogger
import app.floating.FloatingServiceManager
import app.media.util.DeviceUtils
import app.util.misc.concatStringIntString
import com.prilaren.whatsappbeautycam.activity.MainActivity
import com.prilaren.whatsappbeautycam.activity.TutorialActivity

class NextButtonListener(private val activity: TutorialActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (activity.pageIndex == 0) {
            activity.pageIndex++
            activity.binding.videoView.stopPlayback()
            // Setting a new path leads the prepared listener to refresh the title and content for
            // the incremented index.
            activity.binding.videoView.setVideoPath(activity.videos[activity.pageIndex].getVideoPath())
        } else {
            activity.pageIndex++
            FloatingServiceManager.getInstance()
            if (Settings.canDrawOverlays(activity)) {
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            } else {
                activity.binding.videoView.stopPlayback()
                activity.binding.videoView.visibility = View.GONE
                activity.binding.tvNext.visibility = View.INVISIBLE
                activity.binding.tvAllow.visibility = View.VISIBLE
                activity.binding.tvSkip.visibility = View.VISIBLE
                // Over 300 ms, page1 slides left off screen while page2 enters from the right. On
                // a 1080-pixel screen at value 540, page1 sits at -540 and page2 at +540.
                val animator = ValueAnimator.ofFloat(0f, DeviceUtils.getScreenWidth().toFloat())
                animator.duration = 300
                animator.addUpdateListener { animation ->
                    activity.binding.page1.translationX = -(animation.animatedValue as Float)
                    activity.binding.page2.visibility = View.VISIBLE
                    activity.binding.page2.translationX = DeviceUtils.getScreenWidth().toFloat() - (animation.animatedValue as Float)
                    if (animation.currentPlayTime >= animation.duration) {
                        // Page1 is hidden only once the elapsed play time reaches the duration, so
                        // it stays visible while it slides out.
                        activity.binding.page1.visibility = View.GONE
                    }
                }
                animator.start()
                AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "flash_page2_enter", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.5.0")
            }
        }

        // The index is read after the increment, so the first click passes 1 here.
        AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", concatStringIntString("flashpage_enter_video", activity.pageIndex, "_next"), "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.5.0")
    }
}
