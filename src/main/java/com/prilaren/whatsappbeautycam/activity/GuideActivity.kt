/*
 * Shows a paged guide in a ViewPager backed by GuideAdapter, with a dot indicator sized to the
 * adapter's page count. Page changes go to GuidePageChangeCallback, and the back and next buttons
 * go to listener classes that receive this activity. The next listener also receives the adapter.
 * Opening the screen logs one analytics event.
 */
package com.prilaren.whatsappbeautycam.activity

import android.os.Bundle
import app.album.GuideAdapter
import app.analytics.AnalyticsLogger
import app.listener.GuideCloseListener
import app.listener.GuideNextListener
import app.listener.GuidePageChangeCallback
import app.media.util.DeviceUtils
import app.ui.binding.ActivityGuideBinding

class GuideActivity : BaseActivity() {
    lateinit var binding: ActivityGuideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersive(this)
        binding = ActivityGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Top padding equal to the status bar height keeps the content below the status bar.
        binding.root.setPadding(0, DeviceUtils.getStatusBarHeight(this), 0, 0)

        val adapter = GuideAdapter(this)
        binding.viewPager.adapter = adapter

        binding.viewPager.registerOnPageChangeCallback(GuidePageChangeCallback(this))
        // This has to run after the adapter is assigned: the indicator takes its dot count from
        // itemCount, and the !! would throw if no adapter were set.
        binding.llSelectedDot.setPageNum(binding.viewPager.adapter!!.itemCount)
        binding.ivBack.setOnClickListener(GuideCloseListener(this))
        binding.tvNext.setOnClickListener(GuideNextListener(this,adapter))
        AnalyticsLogger.logEvent("", "行为模型_GP", "tutorial_enter", "行为模型_GP", "gp_1.0.0")
    }
}
