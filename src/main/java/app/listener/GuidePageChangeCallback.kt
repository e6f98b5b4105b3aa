/*
 * Keeps the guide's button label and page dots in step with the pager as pages settle.
 */
package app.listener

import androidx.viewpager2.widget.ViewPager2
import com.cherisher.beauty.camera.videocall.R
import com.prilaren.whatsappbeautycam.activity.GuideActivity

class GuidePageChangeCallback(private val activity: GuideActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        // A nonzero pixel offset means the pager is still between pages, so nothing is updated
        // until it rests on one.
        if (positionOffsetPixels != 0) {
            return
        }

        val binding = activity.binding
        binding.tvNext.setText(if (position == binding.viewPager.adapter!!.itemCount - 1) R.string.tutorial_done else R.string.tutorial_next)
        binding.llSelectedDot.currPage = position
    }
}
