/*
 * Starts a prepared video and shows the title and content from the videos entry at the current
 * pageIndex, which must be in range.
 */
package app.listener

import android.media.MediaPlayer
import com.prilaren.whatsappbeautycam.activity.TutorialActivity

class TutorialPreparedListener(private val activity: TutorialActivity) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.start()
        activity.binding.tvTitle.text = activity.getString(activity.videos[activity.pageIndex].title)
        activity.binding.tvContent.text = activity.getString(activity.videos[activity.pageIndex].content)
    }
}
