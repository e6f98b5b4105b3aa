/*
 * Runs the app's home screen: a looping banner pager with page dots, and buttons that open the
 * camera, beauty looks, help, essentials and settings screens, start a video call in WhatsApp, and
 * switch the floating beauty window on or off. onCreate binds the views, loads the banner configs
 * in ThreadUtils.execute, and registers event-bus observers that onDestroy removes. Between
 * onStart and onStop a repeating task posts a scroll event each second, which drives
 * autoScrollBanner. Actions that wait on a permission or a dialog are kept in pendingAction or
 * pendingPermissionAction and are run later from onActivityResult or the shortcut observer.
 * onStart and onResume show at most one startup dialog, chosen in a fixed order through the
 * dialogShown flag.
 */
package com.prilaren.whatsappbeautycam.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cherisher.beauty.camera.videocall.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prilaren.whatsappbeautycam.entity.HomeBanner
import com.prilaren.whatsappbeautycam.viewmodel.event.AddedShortcutEvent
import com.prilaren.whatsappbeautycam.viewmodel.event.HomeBannerPagerScrollEvent
import com.prilaren.whatsappbeautycam.widget.ViewPagerSelectedPageIndicator
import app.face.geom.FaceUtils
import app.research.survey.SurveyManager
import app.core.survey.config.SurveyConfig
import app.listener.BannerPageChangeListener
import app.listener.MainAccessCallback
import app.listener.MainDialogCallback
import app.listener.MainDialogCancelCallback
import app.listener.MainDialogSimpleCallback
import app.listener.MainPagerCallback
import app.listener.MainSurveyCallback
import app.album.HomeBannerAdapter
import app.media.util.DeviceUtils
import app.media.util.ThreadUtils
import app.core.main.databinding.MainActivityBinding
import app.media.BeautySettings
import app.floating.FloatingPermissionManager
import app.floating.FloatingServiceManager
import app.media.HomeBannerManager
import app.media.IdRegistry
import app.media.RateUsManager
import app.media.ShortcutHelper
import app.media.UserStatusManager
import app.media.WhatsappLauncher
import app.analytics.AnalyticsLogger
import app.render2.BeautyCamEvents
import app.core.main.support.BannerAutoScroller
import app.core.main.support.BannerSmoothScroller
import app.core.main.support.BannerScrollInterpolator
import app.render2.SettingsEvents
import app.dialogs.CameraPermissionFailedDialog
import app.dialogs.NotificationPermissionDialog
import app.dialogs.ShortcutTutorialDialog
import app.dialogs.TurnOffBeautyDialog
import app.dialogs.UserResearchDialog
import app.dialogs.WaUpgradeWarningDialog
import base.common.support.kit.executor.AppExecutors
import base.common.support.kit.storage.KeyValueStore
import java.util.concurrent.ScheduledFuture

class MainActivity : WaBroadcastRegActivity() {
    /**
     * Assigned in onCreate before any other member uses it; as lateinit, reading it earlier
     * throws.
     */
    lateinit var binding: MainActivityBinding

    /**
     * The WhatsApp launch from the last video-call tap; it is held while the shortcut tutorial is
     * shown and run by the AddedShortcutEvent observer once a shortcut exists.
     */
    var pendingAction: Runnable? = null
    /**
     * The action that needs overlay permission; onActivityResult runs it for request code 1002 if
     * overlays can then be drawn, and it is replaced on each video-call or floating-window tap.
     */
    var pendingPermissionAction: Runnable? = null

    var bannerAutoScroller: BannerAutoScroller? = null
    /**
     * Handle to the one-second tick task from onStart, kept so onStop can cancel it.
     */
    var autoScrollFuture: ScheduledFuture<*>? = null

    var notificationDialog: NotificationPermissionDialog? = null
    var upgradeWarningDialog: WaUpgradeWarningDialog? = null
    var beautyOffDialog: TurnOffBeautyDialog? = null
    var createShortcutDialog: ShortcutTutorialDialog? = null

    var autoScrollEnabled = true
    /**
     * Counts the scroll ticks that arrive while auto-scroll is enabled; ticks during a touch are
     * not counted.
     */
    var autoScrollTick = 0
    /**
     * Tick value at the last advance or finger release; an advance happens when autoScrollTick is
     * 3 past it.
     */
    var lastScrollTick = 0
    /**
     * Set when a startup dialog is shown, so the later checks in onStart and onResume show no
     * second one.
     */
    var dialogShown = false
    /**
     * Event key to observer, for every observeForever registration, so onDestroy can remove each
     * one.
     */
    val observers = HashMap<String, Observer<Any>>()

    /**
     * Starts true and is flipped by onVideoCallClick, so a tap that showed the shortcut tutorial
     * makes the next tap launch directly.
     */
    var firstLaunchPending = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseActivity.setImmersiveLight(this)

        // Inflated without a parent and attached later through setContentView; every view below
        // must exist in this layout, or onCreate throws.
        val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)

        // Exception for the first required view that the layout lacks
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val btnBeautyFloatingWindow = rootView.findViewById<RelativeLayout>(R.id.btn_beauty_floating_window)
            ?: throw missingView(R.id.btn_beauty_floating_window)
        val btnBeautyLooksBg = rootView.findViewById<View>(R.id.btn_beauty_looks_bg)
            ?: throw missingView(R.id.btn_beauty_looks_bg)
        val btnCameraBg = rootView.findViewById<View>(R.id.btn_camera_bg)
            ?: throw missingView(R.id.btn_camera_bg)
        val btnEssentialsBg = rootView.findViewById<View>(R.id.btn_essentials_bg)
            ?: throw missingView(R.id.btn_essentials_bg)
        val btnHelpBg = rootView.findViewById<View>(R.id.btn_help_bg)
            ?: throw missingView(R.id.btn_help_bg)
        val btnSwitchBeautyFw = rootView.findViewById<ImageView>(R.id.btn_switch_beauty_fw)
            ?: throw missingView(R.id.btn_switch_beauty_fw)
        val btnVideoCall = rootView.findViewById<ConstraintLayout>(R.id.btn_video_call)
            ?: throw missingView(R.id.btn_video_call)
        val clBtnBeautyLooks = rootView.findViewById<ConstraintLayout>(R.id.cl_btn_beauty_looks)
            ?: throw missingView(R.id.cl_btn_beauty_looks)
        val clBtnCamera = rootView.findViewById<ConstraintLayout>(R.id.cl_btn_camera)
            ?: throw missingView(R.id.cl_btn_camera)
        val clBtnEssential = rootView.findViewById<ConstraintLayout>(R.id.cl_btn_essential)
            ?: throw missingView(R.id.cl_btn_essential)
        val clBtnHelp = rootView.findViewById<ConstraintLayout>(R.id.cl_btn_help)
            ?: throw missingView(R.id.cl_btn_help)
        val clFunctions = rootView.findViewById<ConstraintLayout>(R.id.cl_functions)
            ?: throw missingView(R.id.cl_functions)
        val indicator = rootView.findViewById<ViewPagerSelectedPageIndicator>(R.id.indicator)
            ?: throw missingView(R.id.indicator)
        val ivBtnBeautyLooks = rootView.findViewById<ImageView>(R.id.iv_btn_beauty_looks)
            ?: throw missingView(R.id.iv_btn_beauty_looks)
        val ivBtnCamera = rootView.findViewById<ImageView>(R.id.iv_btn_camera)
            ?: throw missingView(R.id.iv_btn_camera)
        val ivBtnEssential = rootView.findViewById<ImageView>(R.id.iv_btn_essential)
            ?: throw missingView(R.id.iv_btn_essential)
        val ivBtnHelp = rootView.findViewById<ImageView>(R.id.iv_btn_help)
            ?: throw missingView(R.id.iv_btn_help)
        val ivBtnSetting = rootView.findViewById<ImageView>(R.id.iv_btn_setting)
            ?: throw missingView(R.id.iv_btn_setting)
        val ivVideoCall = rootView.findViewById<ImageView>(R.id.iv_video_call)
            ?: throw missingView(R.id.iv_video_call)
        val tvBtnBeautyLooks = rootView.findViewById<TextView>(R.id.tv_btn_beauty_looks)
            ?: throw missingView(R.id.tv_btn_beauty_looks)
        val tvBtnCamera = rootView.findViewById<TextView>(R.id.tv_btn_camera)
            ?: throw missingView(R.id.tv_btn_camera)
        val tvBtnEssential = rootView.findViewById<TextView>(R.id.tv_btn_essential)
            ?: throw missingView(R.id.tv_btn_essential)
        val tvBtnHelp = rootView.findViewById<TextView>(R.id.tv_btn_help)
            ?: throw missingView(R.id.tv_btn_help)
        val tvDebug = rootView.findViewById<TextView>(R.id.tv_debug)
            ?: throw missingView(R.id.tv_debug)
        val tvVideoCallTag = rootView.findViewById<TextView>(R.id.tv_video_call_tag)
            ?: throw missingView(R.id.tv_video_call_tag)
        val viewPager = rootView.findViewById<ViewPager2>(com.weltetec.baseopengl.R.id.viewPager)
            ?: throw missingView(com.weltetec.baseopengl.R.id.viewPager)

        // The binding is built by hand from the views found above, in the order its constructor
        // takes them.
        binding = MainActivityBinding(
            rootView as ConstraintLayout,
            btnBeautyFloatingWindow, btnBeautyLooksBg, btnCameraBg, btnEssentialsBg, btnHelpBg,
            btnSwitchBeautyFw, btnVideoCall, clBtnBeautyLooks, clBtnCamera,
            clBtnEssential, clBtnHelp, clFunctions, indicator,
            ivBtnBeautyLooks, ivBtnCamera, ivBtnEssential, ivBtnHelp, ivBtnSetting,
            ivVideoCall, tvBtnBeautyLooks, tvBtnCamera, tvBtnEssential, tvBtnHelp,
            tvDebug, tvVideoCallTag, viewPager
        )
        setContentView(binding.root)

        // The settings icon's top margin set below is the larger of 11 dp and the status bar
        // height, so on a status bar taller than 11 dp the icon clears the bar.
        binding.tvDebug.visibility = View.GONE

        (binding.ivBtnSetting.layoutParams as ConstraintLayout.LayoutParams).also { params ->
            params.topMargin = Math.max(DeviceUtils.dpToPx(11f), DeviceUtils.getStatusBarHeight(this@MainActivity))
        }.let { binding.ivBtnSetting.layoutParams = it }

        FloatingServiceManager.getInstance()
        // Without overlay permission the floating beauty window is switched off, so the saved
        // setting and the toggle button never show it on when it cannot be drawn.
        if (!Settings.canDrawOverlays(this)) {
            BeautySettings.getInstance().setEnabled(false)
        }

        // Used only by autoScrollBanner, which reads its pager, recycler, indicator and callbacks.
        bannerAutoScroller = BannerAutoScroller(binding.viewPager, 300L)

        // Posted so the size is set after the pager is attached; width fills the parent and height
        // keeps a fixed ratio to the screen width.
        binding.viewPager.post {
            val screenHeight = DeviceUtils.getScreenHeight()
            val screenWidth = DeviceUtils.getScreenWidth()
            val layoutParams = (binding.viewPager.layoutParams ?: ConstraintLayout.LayoutParams(-1, -1)).apply {
                width = -1
                // A 1080-wide screen taller than 2:1 gets round(1080 / 1242 * 1472) = 1280 px;
                // otherwise round(1080 / 1242 * 1182) = 1028 px.
                if (screenHeight * 1.0f / screenWidth > 2f) {
                    height = Math.round(screenWidth / 1242f * 1472f)
                } else {
                    height = Math.round(screenWidth / 1242f * 1182f)
                }
            }
            binding.viewPager.layoutParams = layoutParams
        }

        val bannerAdapter = HomeBannerAdapter(this)
        bannerAdapter.clickListener = MainPagerCallback(this)
        binding.viewPager.adapter = bannerAdapter

        // A ViewPager2's first child is its inner RecyclerView; the listener returns false, so
        // swiping still works while the listener pauses auto-scroll.
        binding.viewPager.getChildAt(0).setOnTouchListener(::onBannerTouch)

        // The page-change callback gets the adapter so it can act on the wrap copies while pages
        // change.
        binding.viewPager.registerOnPageChangeCallback(BannerPageChangeListener(this, bannerAdapter))

        // Configs are loaded inside ThreadUtils.execute, and the adapter is changed only in the
        // ThreadUtils.post callback.
        ThreadUtils.execute(Runnable {
            val banners = HomeBannerManager.loadBannerConfigs()
            // Unlisted banners are dropped before the wrap copies are made, so the copies and the
            // dot count match the banners shown.
            banners?.removeAll { !IdRegistry.idSet.contains(it.clickAction) }
            // Copies of the last and first banner at both ends let the pager wrap around
            banners?.takeIf { it.size > 1 }?.also { list ->
                list.add(0, list.last().clone())
                // With banners [A, B, C] the first add gives [C', A, B, C] and this one appends a
                // copy of list[1], A, giving [C', A, B, C, A']; a list of one gets no copies.
                list.add(list[1].clone())
            }
            // A null list still goes through bindBanners, which then empties the adapter's list
            // and shows zero dots.
            ThreadUtils.post(Runnable { bindBanners(bannerAdapter, banners) })
        })

        // Each button is routed to the matching click method below, which takes the tapped view
        // and ignores it.
        binding.ivBtnSetting.setOnClickListener(::onSettingsClick)
        binding.clBtnBeautyLooks.setOnClickListener(::onBeautyLooksClick)
        binding.clBtnCamera.setOnClickListener(::onCameraClick)
        binding.btnVideoCall.setOnClickListener(::onVideoCallClick)
        binding.clBtnHelp.setOnClickListener(::onHelpClick)
        binding.clBtnEssential.setOnClickListener(::onEssentialsClick)
        binding.btnSwitchBeautyFw.setOnClickListener(::onFloatingWindowClick)

        // Runs on each AddedShortcutEvent; it acts only if a shortcut now exists.
        val addShortcutObserver = Observer<Any> {
            if (ShortcutHelper.hasShortcut()) {
                createShortcutDialog?.dismiss()
                // The tapped launch runs only while dialogs can still be shown; once this screen's
                // state is saved (e.g. behind the shortcut tutorial) it is dropped.
                pendingAction?.also { pendingAction = null }?.takeIf { !supportFragmentManager.isStateSaved }?.run()
            }
        }
        // observeForever is not tied to the activity lifecycle, so the observer is stored to be
        // removed in onDestroy.
        LiveEventBus.get<Any>(AddedShortcutEvent::class.java.toString()).observeForever(addShortcutObserver)
        observers.put(AddedShortcutEvent::class.java.toString(), addShortcutObserver)

        // Each tick posted from onStart runs one auto-scroll step.
        val scrollPagerObserver = Observer<Any> { autoScrollBanner() }
        LiveEventBus.get<Any>(HomeBannerPagerScrollEvent::class.java.toString()).observeForever(scrollPagerObserver)
        observers.put(HomeBannerPagerScrollEvent::class.java.toString(), scrollPagerObserver)

        AnalyticsLogger.logEvent("", "行为模型_GP", "homepage_enter", "行为模型_GP", "gp_1.0.0")
    }

    /**
     * Pauses auto-scroll while a finger is down; on release the tick baseline is reset, so the
     * next advance comes three ticks later, not at once.
     */
    fun onBannerTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> autoScrollEnabled = false
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                autoScrollEnabled = true
                lastScrollTick = autoScrollTick
            }
        }
        return false
    }

    /**
     * Replaces the adapter's list with the banners whose clickAction is in IdRegistry.idSet, wrap
     * copies included, and sets the page dots to match.
     */
    fun bindBanners(adapter: HomeBannerAdapter, banners: MutableList<HomeBanner>?) {
        adapter.banners.clear()
        banners?.let {
            for (banner in it) {
                if (IdRegistry.idSet.contains(banner.clickAction)) {
                    adapter.banners.add(banner)
                }
            }
            adapter.notifyDataSetChanged()
        }
        // When more than 3 items are reported the pager starts on item 1, the first real banner,
        // not the leading copy.
        if (FaceUtils.sizeOf(banners) > 3) {
            binding.viewPager.setCurrentItem(1, false)
        }
        binding.indicator.setDotSelectorResId(R.drawable.selector_main_banner_dot)
        // Dots leave out the two wrap copies: 5 items give 3 dots, while 1 item or 0 gives 1 or 0
        // dots.
        binding.indicator.setPageNum((banners?.size ?: 0).let { if (it > 1) it - 2 else it })
    }

    // Called once per tick; the banner advances every third tick while not touched
    fun autoScrollBanner() {
        if (!autoScrollEnabled) return
        autoScrollTick++
        if (autoScrollTick - lastScrollTick == 3) {
            lastScrollTick = autoScrollTick
            val currentPage: ViewPager2 = binding.viewPager
            if (currentPage.adapter != null && currentPage.adapter!!.itemCount != 0) {
                val count: Int = currentPage.adapter!!.itemCount
                // With 5 items, current item 2 goes to 3, and current item 4 gives (4 + 1) % 5 =
                // 0.
                val index: Int = (currentPage.currentItem + 1) % count
                // Reaching 0 jumps there without animation and ends this step.
                if (index == 0) {
                    binding.viewPager.setCurrentItem(index, false)
                    return
                }
                // Set in onCreate, before onStart schedules the ticks that lead here.
                val autoScroller: BannerAutoScroller = bannerAutoScroller!!
                val adapter = autoScroller.vp.adapter as RecyclerView.Adapter<*>
                if (adapter.itemCount > 0) {
                    // Clamped to the adapter's range, so the target is always a valid position.
                    val index2: Int = index.coerceAtLeast(0).coerceAtMost(adapter.itemCount - 1)
                    // Taken together, the checks pass only when the target differs from the
                    // current item.
                    if ((index2 != autoScroller.vp.currentItem || autoScroller.vp.scrollState != 0)
                        && index2 != autoScroller.vp.currentItem
                    ) {
                        // The pager's current item, the scroller's start callback and the
                        // indicator are updated first; the smooth scroll below then animates the
                        // inner RecyclerView to the same position.
                        autoScroller.vp.setCurrentItem(index2)
                        autoScroller.onScrollStart.invoke(autoScroller.host)
                        autoScroller.onPageSelected.invoke(autoScroller.indicator, index2, true)
                        val context = autoScroller.vp.context
                        val layoutManager: RecyclerView.LayoutManager? = autoScroller.recycler.layoutManager
                        val smoothScroller: RecyclerView.SmoothScroller =
                            BannerSmoothScroller(autoScroller, context, context)
                        // LinearSmoothScroller keeps its deceleration curve in a private field
                        val mDecelerateInterpolator =
                            LinearSmoothScroller::class.java.getDeclaredField("mDecelerateInterpolator")
                        // The field is read from LinearSmoothScroller but set on the
                        // BannerSmoothScroller, so that object must be a LinearSmoothScroller or
                        // set throws.
                        mDecelerateInterpolator.isAccessible = true
                        mDecelerateInterpolator.set(smoothScroller, BannerScrollInterpolator())
                        smoothScroller.targetPosition = index2
                        // With no layout manager the scroll is skipped, and only the item update
                        // above takes effect.
                        layoutManager?.startSmoothScroll(smoothScroller)
                    }
                }
            }
        }
    }

    /**
     * Trace from a fresh screen: if the tutorial shows, the flag becomes false and the launch
     * waits in pendingAction; the next tap launches directly and sets the flag back to true. If no
     * tutorial is needed, the launch runs now and the flag stays true.
     */
    fun onVideoCallClick(view: View?) {
        val runnable = Runnable {
            openWhatsappWithCheck()
            pendingAction = null
        }
        pendingAction = runnable
        if (firstLaunchPending) {
            if (showCreateShortcutDialogIfNeeded(MainActivityCallback())) {
                firstLaunchPending = !firstLaunchPending
            } else {
                pendingAction!!.run()
            }
        } else {
            runnable.run()
            firstLaunchPending = !firstLaunchPending
        }
        FloatingServiceManager.getInstance()
        // The overlay event is logged on every video-call tap made while overlays are allowed,
        // whichever path was taken above.
        if (Settings.canDrawOverlays(this)) {
            AnalyticsLogger.logEvent(
                "",
                "行为模型_GP",
                "permission_videocall_allowwindow",
                "行为模型_GP",
                "gp_1.1.0"
            )
        }
        AnalyticsLogger.logEvent(
            "",
            "行为模型_GP",
            "homepage_click_videocall",
            "行为模型_GP",
            "gp_1.0.0"
        )
    }

    /**
     * If WhatsApp is not supported, one reused upgrade-warning dialog is shown; otherwise the
     * launch waits on overlay permission.
     */
    fun openWhatsappWithCheck() {
        if (!FaceUtils.isWhatsAppSupported(this)) {
            if (upgradeWarningDialog == null) {
                upgradeWarningDialog = WaUpgradeWarningDialog.newInstance()
            }
            upgradeWarningDialog!!.show(supportFragmentManager, "WhatsappUpgradeWarning")
        } else {
            val runnable = Runnable { this@MainActivity.launchWhatsapp() }
            this.pendingPermissionAction = runnable
            // When the manager returns true the launch runs now; otherwise it stays in
            // pendingPermissionAction for the 1002 result in onActivityResult.
            if (FloatingPermissionManager.instance.requestOverlayPermission(this, 1002, runnable::run)) {
                this.pendingPermissionAction!!.run()
            }
        }
    }

    /**
     * Returns true only if the tutorial was shown, which needs the ENTER_WHATSAPP flag set, no
     * existing shortcut and no opt-out in the user status.
     */
    fun showCreateShortcutDialogIfNeeded(listener: ShortcutTutorialDialog.ShortcutDialogListener?): Boolean {
        val whatsappEnter = KeyValueStore.get("start_whatsapp").getBoolean("ENTER_WHATSAPP")
        val shortcutGet = ShortcutHelper.hasShortcut()
        val userStatusBoolean = UserStatusManager.getInstance().getUserStatus()
            .getBooleanOr("do_not_show_create_shortcut_dialog", false)
        if (!whatsappEnter || shortcutGet || userStatusBoolean) {
            return false
        } else {
            // Each showing is counted before the dialog appears; the one dialog instance is
            // reused, and its listener is replaced on each call, with null when onStart calls.
            UserStatusManager.getInstance().increaseCreateShortcutDialogCount()
            if (createShortcutDialog == null) {
                val dialog = ShortcutTutorialDialog()
                dialog.isCancelable = true
                dialog.setStyle(1, R.style.FullScreenDialog)
                createShortcutDialog = dialog
            }
            createShortcutDialog!!.listener = listener
            createShortcutDialog!!.show(supportFragmentManager, "CreateShortcutDialog")
            return true
        }
    }

    /**
     * onStart runs first, so if it showed a dialog, dialogShown is already true and the rate and
     * survey prompts are skipped this time.
     */
    public override fun onResume() {
        super.onResume()
        BaseActivity.setImmersiveLight(this)
        // A tutorial still on screen counts as a shown dialog.
        if (createShortcutDialog != null && createShortcutDialog!!.isVisible) {
            dialogShown = true
        }
        if (!dialogShown) {
            val enterAppInt = UserStatusManager.getInstance().getUserStatus()
                .getInt("KEY_ENTER_APP_FROM_VERSION2")
            // Users with KEY_ENTER_APP_FROM_VERSION2 at 1 or less get the rate prompt only after
            // rateFinished was set, and the flag is cleared here; users at 2 or more get
            // showIfNeeded on every resume.
            dialogShown = if (enterAppInt <= 1) {
                if (RateUsManager.getInstance().rateFinished) {
                    RateUsManager.getInstance().rateFinished = false
                    RateUsManager.getInstance().showIfNeeded(this)
                } else {
                    false
                }
            } else {
                RateUsManager.getInstance().showIfNeeded(this)
            }
        }
        if (!dialogShown) {
            val enterAppInt = UserStatusManager.getInstance().getUserStatus()
                .getInt("KEY_ENTER_APP_FROM_VERSION2")
            // The survey is offered only when no rate prompt was shown, the count is at least 2
            // and SurveyConfig reports one available; it cannot be cancelled and is logged once
            // shown.
            dialogShown = if (enterAppInt >= 2) {
                BeautySettings.getInstance()
                SurveyManager.getInstance()
                if (SurveyConfig.getInstance().surveyAvailable) {
                    val dialog = UserResearchDialog()
                    dialog.isCancelable = false
                    dialog.setStyle(1, R.style.FullScreenDialog)
                    dialog.listener = MainSurveyCallback(this@MainActivity)
                    dialog.show(supportFragmentManager, "UserResearchDialog")
                    AnalyticsLogger.logEvent(
                        "",
                        "行为模型_GP",
                        "survey_popup",
                        "行为模型_GP",
                        "gp_1.1.0"
                    )
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        // Cleared before returning, so the flag never carries over into a later onStart or
        // onResume.
        dialogShown = false
        // Keeps the toggle button in step with the setting, which another screen may have changed.
        binding.btnSwitchBeautyFw.setSelected(BeautySettings.getInstance().isEnabled())
    }

    public override fun onStart() {
        super.onStart()
        // The first tick comes 1000 ms after start, then one each 1000 ms until onStop cancels it;
        // each posts the event that autoScrollBanner observes.
        this.autoScrollFuture = AppExecutors.getInstance().scheduleFixedRate({
            LiveEventBus.get<Any>(HomeBannerPagerScrollEvent::class.java.toString())
                .post(HomeBannerPagerScrollEvent())
        }, 1000L, 1000L)
        // The notification prompt appears only if it was never shown and notifications are off; it
        // cannot be cancelled and reuses one dialog instance.
        if (KeyValueStore.get("Flag").getBoolean("KEY_HAS_SHOW_NOTIFICATION_PERMISSION_DIALOG")
            || NotificationManagerCompat.from(this).areNotificationsEnabled()
        ) {
            this.dialogShown = false
        } else {
            if (this.notificationDialog == null) {
                val dialog = NotificationPermissionDialog()
                dialog.setCancelable(false)
                dialog.setStyle(1, R.style.FullScreenDialog)
                this.notificationDialog = dialog
                dialog.listener = MainAccessCallback(this)
            }
            this.notificationDialog!!.show(supportFragmentManager, "NotificationPermissionDialog")
            val flagStore = KeyValueStore.get("Flag")
            // The shown flag is written only when the store reports it is ready; if not, the
            // prompt can appear again on a later start.
            if (flagStore.isReady()) {
                flagStore.mmkv.encode("KEY_HAS_SHOW_NOTIFICATION_PERMISSION_DIALOG", true)
            }
            this.dialogShown = true
        }
        // The shortcut tutorial pops up automatically at most once, and only when no notification
        // prompt was shown; the once-only flag is saved only when the store is ready.
        if (!this.dialogShown) {
            if (!UserStatusManager.getInstance().getUserStatus()
                    .getBooleanOr("has_auto_pop_create_shortcut_dialog_on_enter", false)
            ) {
                this.dialogShown = showCreateShortcutDialogIfNeeded(null)
                if (this.dialogShown) {
                    val userStatus = UserStatusManager.getInstance().getUserStatus()
                    if (userStatus.isReady()) {
                        userStatus.mmkv.encode("has_auto_pop_create_shortcut_dialog_on_enter", true)
                    }
                }
            }
        }
    }

    /**
     * Cancelling the tick task stops auto-scroll while the screen is hidden; the tutorial is
     * dismissed so it does not stay open behind other screens.
     */
    public override fun onStop() {
        super.onStop()
        val future = this.autoScrollFuture
        if (future != null && !future.isCancelled()) {
            this.autoScrollFuture!!.cancel(true)
        }
        this.createShortcutDialog?.dismiss()
    }

    public override fun onPause() {
        super.onPause()
    }

    /**
     * Removes every observeForever observer; without this the bus would keep calling into a
     * destroyed activity.
     */
    public override fun onDestroy() {
        super.onDestroy()
        for ((key, observer) in this.observers) {
            LiveEventBus.get<Any>(key).removeObserver(observer)
        }
        this.observers.clear()
    }

    /**
     * With camera permission, BeautyLooksActivity opens with request code 1001, whose result may
     * start WhatsApp; on denial showCameraDenied runs.
     */
    fun onBeautyLooksClick(view: View?) {
        requestAppPermissions({
            this@MainActivity.startActivityForResult(
                Intent(this@MainActivity, BeautyLooksActivity::class.java),
                1001
            )
            SettingsEvents.logHomepageBeautyLooksClick()
        }, this::showCameraDenied, "android.permission.CAMERA")
    }

    /**
     * Permissions are asked in two steps: camera and storage first, then audio. If audio is
     * denied, requestMicrophoneAccess may still open the camera, so the first audio refusal opens
     * it without the microphone.
     */
    fun onCameraClick(view: View?) {
        val runnable = Runnable {
            this.startActivityForResult(
                Intent(this, BeautyCameraActivity::class.java),
                1003
            )
            BeautyCamEvents.logHomepageBeautyCam()
        }
        val secondRunnable = Runnable { this.requestMicrophoneAccess(runnable) }
        requestAppPermissions({ requestAppPermissions(runnable, secondRunnable, "android.permission.RECORD_AUDIO") },
            this::showCameraAndStorageDenied, "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    /**
     * The first refusal is only counted; from the second refusal on, a failure dialog is shown on
     * each denial.
     */
    fun showCameraDenied() {
        UserStatusManager.getInstance().increaseCameraRefuseCount()
        if (UserStatusManager.getInstance().getCameraRefuseCount() >= 2) {
            val dialog = CameraPermissionFailedDialog.newInstance()
            dialog.listener = MainDialogCallback(this@MainActivity)
            dialog.show(supportFragmentManager, "RequestPermissionFailedDialog")
        }
    }

    fun showCameraAndStorageDenied() {
        UserStatusManager.getInstance().increaseCameraRefuseCount()
        if (UserStatusManager.getInstance().getCameraRefuseCount() >= 2) {
            val dialog = CameraPermissionFailedDialog.newInstance()
            dialog.message = this@MainActivity.getString(R.string.permission_camera_and_storage)
            dialog.listener = MainDialogSimpleCallback(this@MainActivity)
            dialog.show(this@MainActivity.supportFragmentManager, "RequestPermissionFailedDialog")
        }
    }

    /**
     * Counts the audio refusal; from the second refusal on, a dialog with the camera action as its
     * cancel path is shown; before that the camera opens at once.
     */
    fun requestMicrophoneAccess(runnable: Runnable) {
        UserStatusManager.getInstance().increaseRecordAudioRefuseCount()
        if (UserStatusManager.getInstance().getRecordAudioRefuseCount() >= 2) {
            val dialog = CameraPermissionFailedDialog.newInstance()
            dialog.message = this@MainActivity.getString(R.string.permission_microphone)
            dialog.listener = MainDialogCancelCallback(this@MainActivity, runnable)
            dialog.show(this@MainActivity.supportFragmentManager, "RequestPermissionFailedDialog2")
        } else {
            runnable.run()
        }
    }

    /**
     * Opens the guide screen; nothing in this class calls it.
     */
    fun openGuide() {
        val intent = Intent(this, GuideActivity::class.java)
        startActivity(intent)
    }

    /**
     * Opens the help screen and logs the tap.
     */
    fun onHelpClick(view: View?) {
        startActivity(Intent(this, HelpCenterActivity::class.java))
        AnalyticsLogger.logEvent(
            "",
            "行为模型_GP",
            "homepage_click_help",
            "行为模型_GP",
            "gp_1.0.0"
        )
    }

    /**
     * Opens the essentials screen and logs the tap.
     */
    fun onEssentialsClick(view: View?) {
        startActivity(Intent(this, PermissionsActivity::class.java))
        AnalyticsLogger.logEvent(
            "",
            "行为模型_GP",
            "homepage_click_essentials",
            "行为模型_GP",
            "gp_1.0.0"
        )
    }

    /**
     * Opens settings, logs the tap, and logs a second event when overlays are allowed.
     */
    fun onSettingsClick(view: View?) {
        startActivity(Intent(this, SettingsActivity::class.java))
        AnalyticsLogger.logEvent(
            "",
            "行为模型_GP",
            "homepage_settings",
            "行为模型_GP",
            "gp_1.0.0"
        )
        FloatingServiceManager.getInstance()
        if (Settings.canDrawOverlays(this)) {
            AnalyticsLogger.logEvent(
                "",
                "行为模型_GP",
                "permission_settings_allowwindow",
                "行为模型_GP",
                "gp_1.1.0"
            )
        }
    }

    /**
     * -1 is Activity.RESULT_OK; the activity finishes instead of running the default back
     * handling.
     */
    override fun onBackPressed() {
        Log.e("MainActivity", "onBackPressed: ")
        setResult(-1)
        finish()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1002 comes back from the overlay settings screen; the held action runs only if
        // overlays are now allowed, and the result code is ignored.
        if (requestCode == 1002) {
            FloatingServiceManager.getInstance()
            if (Settings.canDrawOverlays(this)) {
                if (this.pendingPermissionAction != null) {
                    this.pendingPermissionAction!!.run()
                }
            }
            return
        }
        // Only an OK result from the beauty-looks screen (1001) is handled; it needs a data
        // intent, and WhatsApp starts only if startWhatsApp is true. The camera result (1003) is
        // ignored.
        if (resultCode == -1) {
            when (requestCode) {
                1001 -> if (data!!.getBooleanExtra("startWhatsApp", false)) {
                    WhatsappLauncher.INSTANCE.start(this)
                }
                else -> {}
            }
        }
    }

    /**
     * The toggle is stored as the pending action first, so a permission granted later through
     * onActivityResult still switches the window.
     */
    fun onFloatingWindowClick(view: View?) {
        AnalyticsLogger.logEvent(
            "",
            "行为模型_GP",
            "homepage_window_click",
            "行为模型_GP",
            "gp_1.5.0"
        )
        pendingPermissionAction = Runnable { toggleBeautyFloatingWindow() }
        // A false return means permission is being requested, and the toggle waits for the 1002
        // result.
        if (!FloatingPermissionManager.instance.requestOverlayPermission(this, 1002, null)) {
            return
        }
        // Switching on happens at once; switching off first shows a non-cancellable confirmation
        // dialog that calls onBeautyOffConfirmed.
        if (BeautySettings.getInstance().isEnabled()) {
            BeautySettings.getInstance()
            if (beautyOffDialog == null) {
                val turnOffBeautyDialog = TurnOffBeautyDialog()
                turnOffBeautyDialog.setCancelable(false)
                turnOffBeautyDialog.setStyle(1, R.style.FullScreenDialog)
                beautyOffDialog = turnOffBeautyDialog
            }

            beautyOffDialog!!.listener = Runnable { onBeautyOffConfirmed() }
            beautyOffDialog!!.show(supportFragmentManager, "TurnOffBeautyFwDialog")
        } else {
            pendingPermissionAction!!.run()
            AnalyticsLogger.logEvent(
                "",
                "行为模型_GP",
                "homepage_window_on",
                "行为模型_GP",
                "gp_1.5.0"
            )
        }
    }

    /**
     * Runs the toggle stored by onFloatingWindowClick, which here switches the window off, and
     * logs it.
     */
    fun onBeautyOffConfirmed() {
        pendingPermissionAction!!.run()
        AnalyticsLogger.logEvent(
            "",
            "行为模型_GP",
            "homepage_window_off",
            "行为模型_GP",
            "gp_1.5.0"
        )
    }

    /**
     * Flips the saved enabled state and sets the button's selected state to the new value.
     */
    fun toggleBeautyFloatingWindow() {
        val beautySettings = BeautySettings.getInstance()
        if (beautySettings.isEnabled()) {
            beautySettings.setEnabled(false)
        } else {
            beautySettings.setEnabled(true)
        }
        binding.btnSwitchBeautyFw.setSelected(BeautySettings.getInstance().isEnabled())
    }

    /**
     * Back to the first real banner, which sits after the leading copy.
     */
    fun resetPager() {
        binding.viewPager.setCurrentItem(1, false)
    }

    fun launchWhatsapp() {
        WhatsappLauncher.INSTANCE.start(this)
    }

    /**
     * Gives other classes a static way to call openWhatsappWithCheck on a given MainActivity.
     */
    companion object {
        @JvmStatic
        fun checkWhatsappUpgrade(activity: MainActivity) {
            activity.openWhatsappWithCheck()
        }
    }
}
