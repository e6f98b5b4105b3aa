/*
 * Plays tutorial videos kept under the app's files directory in a VideoView, starting with the
 * first entry of videos. Sizing, prepared, completion and three button listeners are created in
 * onCreate, and each receives this activity. openMainActivity and onActivityResult both start
 * MainActivity and finish this activity. onDestroy stops playback.
 */
package com.prilaren.whatsappbeautycam.activity

import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.listener.AllowPermissionListener
import app.listener.NextButtonListener
import app.listener.SkipPermissionListener
import app.listener.TutorialCompletionListener
import app.listener.TutorialPreparedListener
import app.listener.VideoSizeUpdater
import app.media.ConfigStore
import app.ui.binding.ActivityTutorialBinding
import com.cherisher.beauty.camera.videocall.R
import java.io.File

class TutorialActivity : BaseActivity() {
    lateinit var binding: ActivityTutorialBinding

    var pageIndex = 0

    val videoRequestCode = 1001

    companion object {

    /**
     * Finishing after the start removes the tutorial, so Back from MainActivity does not return to
     * it.
     */
    fun openMainActivity(activity: TutorialActivity) {
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Each entry pairs a video file name with string resource ids for its title and content text;
     * onCreate loads only index 0.
     */
    val videos = arrayOf(
        TutorialVideo(
            "flashvideo_1.mp4",
            R.string.splash_video_text3,
            R.string.splash_video_text4
        ),
        TutorialVideo(
            "flashvideo_2.mp4",
            R.string.splash_video_text5,
            R.string.splash_video_text6
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        AnalyticsLogger.logEvent("", "行为模型_GP", "flash_page1_enter", "行为模型_GP", "gp_1.5.0")

        // Posting runs VideoSizeUpdater later on the UI thread, after onCreate has returned, not
        // during setup.
        binding.videoView.post(VideoSizeUpdater(this))

        binding.videoView.setVideoPath(videos.get(0).getVideoPath())
        binding.videoView.setOnPreparedListener(TutorialPreparedListener(this))
        binding.videoView.setOnCompletionListener(TutorialCompletionListener(this))
        binding.videoView.start()

        binding.tvNext.setOnClickListener(NextButtonListener(this))
        binding.tvAllow.setOnClickListener(AllowPermissionListener(this))
        binding.tvSkip.setOnClickListener(SkipPermissionListener(this))
    }

    override fun onResume() {
        super.onResume()
        // These calls are in onResume, so the window styling is applied again each time the
        // activity comes back to the foreground.
        setImmersive(this)
        val decorView = window.decorView
        // 0x2000: light status bar icons
        decorView.systemUiVisibility = decorView.systemUiVisibility or 0x2000
        setImmersiveLight(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping playback here ends the video when the activity is destroyed.
        binding.videoView.stopPlayback()
    }

    data class TutorialVideo(
        val filename: String,
        val title: Int,
        val content: Int
    ) {
        /**
         * For "flashvideo_1.mp4" this gives <filesDir>/image/tutorial/flashvideo_1.mp4 as an
         * absolute path.
         */
        fun getVideoPath(): String = File(
            ConfigStore.filesDir,
            "${"image/tutorial/"}$filename"
        ).absolutePath
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is handled, and resultCode and data are not checked, so any
        // outcome of that request opens MainActivity.
        if (requestCode == videoRequestCode) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
}
