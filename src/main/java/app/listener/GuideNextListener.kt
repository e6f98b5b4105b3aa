/*
 * Moves the guide pager forward one page per click. On the last page it logs a completion event
 * and finishes the activity instead.
 */
package app.listener

import android.view.View
import app.album.GuideAdapter
import app.analytics.AnalyticsLogger
import com.prilaren.whatsappbeautycam.activity.GuideActivity

class GuideNextListener(private val activity: GuideActivity, private val adapter: GuideAdapter) : View.OnClickListener {

    override fun onClick(v: View) {

        // The last index is itemCount - 1, so with three pages a click on page 2 finishes the
        // activity rather than scrolling.
        if (activity.binding.viewPager.currentItem == adapter.itemCount - 1) {
            AnalyticsLogger.logEvent("", "\u884c\u4e3a\u6a21\u578b_GP", "tutorial_done", "\u884c\u4e3a\u6a21\u578b_GP", "gp_1.0.0")
            activity.finish()
        } else {
            activity.binding.viewPager.setCurrentItem(activity.binding.viewPager.currentItem + 1, true)
        }
    }
}
