/*
 * Loops the tutorial video by restarting the video view each time playback completes.
 */
package app.listener

import android.media.MediaPlayer
import com.prilaren.whatsappbeautycam.activity.TutorialActivity

class TutorialCompletionListener(private val activity: TutorialActivity) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        activity.binding.videoView.start()
    }
}
