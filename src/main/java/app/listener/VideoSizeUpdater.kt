/*
 * Resizes the video view to keep a 1080 by 1388 aspect ratio at its current height.
 */
package app.listener

import androidx.constraintlayout.widget.ConstraintLayout
import com.prilaren.whatsappbeautycam.activity.TutorialActivity

class VideoSizeUpdater(private val activity: TutorialActivity) : Runnable {
    override fun run() {
        var params = activity.binding.videoView.layoutParams
        if (params == null) {
            params = ConstraintLayout.LayoutParams(activity, null)
        }

        val videoWidth = 1080
        val videoHeight = 1388

        params!!.height = activity.binding.videoView.height
        // Width is the height scaled by 1080/1388. A 1388-pixel tall view gets width 1080, and a
        // 694-pixel one gets 540.
        params.width = (activity.binding.videoView.height / videoHeight.toFloat() * videoWidth.toFloat()).toInt()
        activity.binding.videoView.layoutParams = params
    }
}
