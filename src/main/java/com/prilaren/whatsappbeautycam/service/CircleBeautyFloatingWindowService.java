/*
 * Shows a draggable circular overlay bubble that sits on a side edge of the screen, hides half of
 * itself after a quiet spell, and opens or closes the beauty adjust panel when tapped. The window
 * is centred on the screen, so layoutParams x and y are offsets from the centre and every bound
 * below is plus or minus half of the free space. The touch listener moves the window and drives a
 * DeleteFloatingWindowService through its binder so the user can drop the bubble onto it.
 * Releasing the bubble there stops the service. Dragging it elsewhere, a video call starting and
 * the panel closing all restart the handler timer that calls autoCollapse. Panel state changes go
 * through setPanelVisible, which also starts or stops the bottom parameter window, and two
 * LiveEventBus observers stay registered from onCreate until onDestroy.
 */
package com.prilaren.whatsappbeautycam.service;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.cherisher.beauty.camera.videocall.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.whatsappbeautycam.viewmodel.event.EnterVideoCallEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.HideAdjustPanelViewAnimFinishEvent;
import com.prilaren.whatsappbeautycam.viewmodel.event.ShowAdjustPanelViewEvent;

import app.analytics.AnalyticsLogger;
import app.media.util.ScreenUtils;
import app.media.BeautySettings;
import app.floating.FloatingServiceManager;
import app.beauty.settings.AdjustPanelManager;
import app.util.misc.Helpers;

public class CircleBeautyFloatingWindowService extends Service {

    public static final int bubbleWidth = ScreenUtils.dpToPx(54);
    public static final int bubbleHeight = ScreenUtils.dpToPx(54);
    public static final long hideDelay = 5_000;
    public static final int bottomMargin = ScreenUtils.dpToPx(275);

    /**
     * True while the bubble is tucked half off-screen with the pick-up button showing; only expand
     * and collapse change it.
     */
    public boolean collapsed;
    /**
     * Mirrors whether the adjust panel is shown. autoCollapse does nothing while this is true.
     */
    public boolean panelVisible;
    public WindowManager windowManager;
    public View floatView;
    public ImageView beautyButton;
    public ImageView pickUpButton;

    public WindowManager.LayoutParams layoutParams;
    public ValueAnimator moveAnimator;
    public Handler handler;

    public Observer<HideAdjustPanelViewAnimFinishEvent> hideAdjustObserver;
    public Observer<EnterVideoCallEvent> enterVideoCallObserver;

    /**
     * Assigned in onCreate only when the window was added, so it stays 0 otherwise.
     */
    public int touchSlop; // drag distance threshold



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A second onCreate on a live instance must not add a second overlay window.
        if (null != floatView) {
            return;
        }

        Log.d("CircleBeautyFloatingWin", "onStartCommand: 创建悬浮窗");

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        floatView = (ViewGroup) inflater.inflate(R.layout.floating_window_circle_beauty, null);

        beautyButton = floatView.findViewById(R.id.btn_beauty);
        pickUpButton = floatView.findViewById(R.id.btn_pick_up);

        // Android O and later need TYPE_APPLICATION_OVERLAY for overlays drawn over other apps.
        // Older releases use TYPE_TOAST.
        int LAYOUT_FLAG;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_TOAST;
        }

        layoutParams = new WindowManager.LayoutParams(
                bubbleWidth,
                bubbleHeight,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Replaces the constructor flags. NOT_TOUCH_MODAL lets touches outside the bubble reach
        // the windows behind it. LAYOUT_NO_LIMITS lets autoCollapse push the window past the
        // screen edge.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // Starts flush with the right edge at mid height.
        layoutParams.x = computeRightBound();
        layoutParams.y = 0;
        try {
            windowManager.addView(floatView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            // A null floatView marks the failed add, so the listener setup below and the removal
            // in onDestroy are skipped.
            floatView = null;
        }

        // listeners and auto hide only when the window was added; the observers are registered either way
        if (floatView != null) {
            beautyButton.setOnClickListener(CircleBeautyFloatingWindowService::onBeautyButtonClick);
            beautyButton.setOnTouchListener(touchListener);
            pickUpButton.setOnTouchListener(touchListener);

            handler = new Handler();
            hideRunnable = this::autoCollapse;
            touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
            // 自动隐藏
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, hideDelay);
        }

        // Fires once the panel's hide animation ends, so the bubble's state and the timer follow
        // the panel closing.
        hideAdjustObserver = event -> { setPanelVisible(false); };
        LiveEventBus
                .<HideAdjustPanelViewAnimFinishEvent>get(HideAdjustPanelViewAnimFinishEvent.class.toString())
                .observeForever(hideAdjustObserver);

        // When a call starts while the bubble is tucked away and no panel is open, it slides back
        // into view and the hide countdown starts again.
        enterVideoCallObserver = event -> {
            if (!panelVisible && collapsed) {
                snapToEdge();
                // 自动隐藏
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, hideDelay);
            }
        };
        LiveEventBus.<EnterVideoCallEvent>get(EnterVideoCallEvent.class.toString())
                .observeForever(enterVideoCallObserver);
    }

    public static void onBeautyButtonClick(View view) {
    }

    @Override
    public void onDestroy() {
        Log.d("CircleBeautyFloatingWin", "onDestroy");
        super.onDestroy();
        // The removal and the callback cleanup come before the observers are removed.
        // observeForever keeps these lambdas, and with them the service, referenced until
        // removeObserver is called.
        if (floatView != null) {
            try {
                windowManager.removeViewImmediate(floatView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            floatView = null;
        }
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
        if (null != hideAdjustObserver) {
            LiveEventBus
                    .<HideAdjustPanelViewAnimFinishEvent>get(HideAdjustPanelViewAnimFinishEvent.class.toString())
                    .removeObserver(hideAdjustObserver);
        }
        if (null != enterVideoCallObserver) {
            LiveEventBus.<EnterVideoCallEvent>get(EnterVideoCallEvent.class.toString())
                    .removeObserver(enterVideoCallObserver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("CircleBeautyFloatingWin", "onStartCommand , " + startId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Set to autoCollapse in onCreate and posted with hideDelay; every reschedule removes the
     * pending copy first so only one countdown runs.
     */
    public Runnable hideRunnable;

    /**
     * Opening the panel brings a tucked bubble back out. Closing it restarts the 5 s countdown.
     * The new state is then published through AdjustPanelManager and the bottom parameter window
     * is started or stopped to match.
     */
    public void setPanelVisible(boolean visible) {
        panelVisible = visible;
        if (panelVisible && collapsed) {
            snapToEdge();
        } else if (!panelVisible && handler != null) {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, hideDelay);
        }
        AdjustPanelManager.getInstance().adjustPanelEvent.setValue(panelVisible, new ShowAdjustPanelViewEvent(panelVisible));
        if (panelVisible) {
            FloatingServiceManager manager = FloatingServiceManager.getInstance();
            Context applicationContext = getApplicationContext();
            // The check uses the class name as a string; it must match
            // BottomParamFloatingWindowService if that class moves.
            if (!FloatingServiceManager.isServiceRunning(applicationContext,
                    "com.prilaren.whatsappbeautycam.service.BottomParamFloatingWindowService")) {
                manager.startService(
                        applicationContext,
                        BottomParamFloatingWindowService.class
                );
            }
            AdjustPanelManager.getInstance().shouldShowAdjustToast = true;
            if (AdjustPanelManager.getInstance().adjustToastShown) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_openpanel", "行为模型_GP", "gp_1.0.0");
            }
        } else {
            FloatingServiceManager
                    .getInstance()
                    .stopFloatingService(
                            getApplicationContext()
                    );
            if (AdjustPanelManager.getInstance().adjustToastShown) {
                AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_backpanel", "行为模型_GP", "gp_1.0.0");
            }
        }
    }

    /**
     * Half the width left over around the bubble; with a 1080 px screen and a 162 px bubble, (1080
     * - 162) / 2 = 459, so the bubble's right side touches the screen edge.
     */
    public final int computeRightBound() {
        return (ScreenUtils.getScreenWidth() - bubbleWidth) / 2;
    }

    /**
     * Mirror of computeRightBound, -459 in the same example. The service parameter is not read.
     */
    public static int computeLeftBound(CircleBeautyFloatingWindowService self) {
        return -(ScreenUtils.getScreenWidth() - bubbleWidth) / 2;
    }

    /**
     * Keeps per-gesture state between events: the window position and raw pointer position at
     * ACTION_DOWN, the down time, and whether the pointer has passed touch slop.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        double startX;
        double startY;
        double rawDownX;
        double rawDownY;
        long downTimeMillis;
        boolean moved;

        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = layoutParams.x;
                    startY = layoutParams.y;
                    rawDownX = ev.getRawX();
                    rawDownY = ev.getRawY();
                    downTimeMillis = System.currentTimeMillis();
                    moved = false;

                    // A running slide would otherwise keep overwriting layoutParams.x while the
                    // finger drags.
                    cancelMoveAnimation();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement inside touch slop is ignored and leaves moved false, so the gesture
                    // can still count as a tap.
                    if (Math.abs(ev.getRawX() - rawDownX) < touchSlop
                            && Math.abs(ev.getRawY() - rawDownY) < touchSlop) {
                        break;
                    }
                    moved = true;

                    // The new position is the down position plus the pointer delta; down at x 459,
                    // raw 1000, then raw 900 gives 359.
                    int dx = (int) (startX + ev.getRawX() - rawDownX);
                    int dy = (int) (startY + ev.getRawY() - rawDownY);
                    int legalX = Math.max(computeLeftBound(CircleBeautyFloatingWindowService.this), Math.min(dx, computeRightBound()));
                    // Vertical clamp. With a 2340 px screen, a 162 px bubble and an 825 px
                    // bottomMargin, y runs from -1089 to 1089 - 825 = 264.
                    int legalY = Math.max(
                            -(ScreenUtils.getRealScreenHeight() - bubbleHeight) / 2,
                            Math.min(dy, (ScreenUtils.getRealScreenHeight() - bubbleHeight) / 2 - bottomMargin)
                    );

                    PointF target;

                    int currentX = layoutParams.x;
                    int currentY = layoutParams.y;

                    // The same offset the delete window slides to at endOffset below, because
                    // deleteHeight is also 66.67 dp. The snap point therefore sits on the delete
                    // icon's centre.
                    float deleteTopY = (ScreenUtils.getRealScreenHeight() / 2f - ScreenUtils.dpToPx(256.67f) - ScreenUtils.dpToPx(66.67f) / 2f);
                    float deleteCenterX = 0;
                    float deleteCenterY = (deleteTopY);

                    // subtract the delete icon's center from the float view center
                    float dist = (float) Math.sqrt(
                            (legalX - deleteCenterX) * (legalX - deleteCenterX)
                                    + (legalY - deleteCenterY) * (legalY - deleteCenterY)
                    );
                    // Snaps when the two circles touch: the distance between centres is at most
                    // the sum of the radii, for example (162 + 200) / 2 = 181 px.
                    if (dist <= (bubbleWidth + ScreenUtils.dpToPx(66.67f)) / 2f) {
                        target = new PointF(deleteCenterX, deleteCenterY);

                        // vibrate only when the bubble newly snaps onto the delete icon
                        if (Math.abs(currentX - target.x) > 10 || Math.abs(currentY - target.y) > 10) {
                            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            vibrator.vibrate(200);
                        }
                    } else {
                        target = new PointF(
                                legalX,
                                legalY
                        );
                    }
                    layoutParams.x = (int) target.x;
                    layoutParams.y = (int) target.y;
                    windowManager.updateViewLayout(floatView, layoutParams);

                    // A drag always shows the beauty button, even when it starts on the tucked
                    // bubble.
                    expand();
                    {
                        // Stays null until the delete service is bound. The first real move of a
                        // drag raises its window, and later moves find highlighted already set and
                        // leave it alone.
                        DeleteFloatingWindowService.LocalBinder binder = FloatingServiceManager.getInstance().deleteBinder;
                        if (null != binder) {
                            DeleteFloatingWindowService delete = binder.getOuter();
                            if (!delete.highlighted) {
                                delete.highlighted = true;
                                delete.deleteIcon.setVisibility(View.VISIBLE);

                                // Slides from half the icon below the bottom edge up to the
                                // resting spot 256.67 dp above it, over 300 ms.
                                float startOffset = (DeleteFloatingWindowService.deleteHeight / 2f) + (ScreenUtils.getRealScreenHeight() / 2f);
                                float endOffset = ScreenUtils.getRealScreenHeight() / 2f - ScreenUtils.dpToPx(256.67f) - DeleteFloatingWindowService.deleteHeight / 2f;
                                delete.slideAnimator = ObjectAnimator.ofFloat(0, 1);
                                delete.slideAnimator.setDuration(300);
                                delete.slideAnimator.addUpdateListener(animation -> delete.applySlideFrame(endOffset, startOffset, animation));
                                delete.slideAnimator.start();
                            } else {
                                break;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A touch counts as a tap only if it is released, never passed touch slop
                    // and lasted under one second. ACTION_CANCEL never toggles the panel.
                    if (ev.getAction() == MotionEvent.ACTION_UP && !moved && (System.currentTimeMillis() - downTimeMillis < 1000)) {
                        onBubbleTap(CircleBeautyFloatingWindowService.this, view);
                        break;
                    } else {
                        {
                            // Hides the delete icon and moves its window straight back below the
                            // screen, with no animation.
                            DeleteFloatingWindowService.LocalBinder binder = FloatingServiceManager.getInstance().deleteBinder;
                            if (null != binder) {
                                DeleteFloatingWindowService delete = binder.getOuter();
                                if (delete.highlighted) {
                                    delete.highlighted = false;
                                    delete.deleteIcon.setVisibility(View.INVISIBLE);

                                    float endOffset = (DeleteFloatingWindowService.deleteHeight / 2f) + (ScreenUtils.getRealScreenHeight() / 2f);

                                    WindowManager.LayoutParams deleteLayoutParam = delete.layoutParams;
                                    deleteLayoutParam.y = (int) endOffset;
                                    try {
                                        delete.windowManager.updateViewLayout(delete.rootView, deleteLayoutParam);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // 如果已经吸附到删除 icon 上，点下来的话关闭服务和美型，不执行吸附
                        deleteTopY = (ScreenUtils.getRealScreenHeight() / 2f - ScreenUtils.dpToPx(256.67f) - ScreenUtils.dpToPx(66.67f) / 2f);
                        // A 10 px tolerance is enough because a snapped drag set x and y exactly
                        // to the snap point.
                        boolean sticked = Math.abs(0 - layoutParams.x) < 10
                                && Math.abs(deleteTopY - layoutParams.y) < 10;

                        if (sticked) {
                            // stopSelf leads to onDestroy later. setPanelVisible(false) still runs
                            // in this call to stop the bottom window and publish the closed state.
                            stopSelf();
                            panelVisible = false;
                            setPanelVisible(panelVisible);
                            BeautySettings.getInstance().enabled = false;
                            AnalyticsLogger.logEvent("", "行为模型_GP", "window_turnoff", "行为模型_GP", "gp_1.1.0");
                        } else {
                            // The bubble goes to the side of the screen where the finger lifted;
                            // rawX 700 on a 1080 px screen is at least 540, so it slides to the
                            // right bound over 500 ms.
                            float rawX = ev.getRawX();
                            if (!(layoutParams.x == computeLeftBound(CircleBeautyFloatingWindowService.this)
                                    && layoutParams.x == computeRightBound())) {
                                float dest;
                                if (rawX >= ScreenUtils.getScreenWidth() / 2) {
                                    dest = computeRightBound();
                                } else {
                                    dest = computeLeftBound(CircleBeautyFloatingWindowService.this);
                                }

                                animateMove(layoutParams.x, dest, 500, null);
                            }
                            // 自动隐藏
                            handler.removeCallbacks(hideRunnable);
                            handler.postDelayed(hideRunnable, hideDelay);
                        }
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * A tap anywhere on the bubble, on either button, toggles the panel.
     */
    public static void onBubbleTap(CircleBeautyFloatingWindowService self,
                                   View view) {
        self.togglePanel();
    }

    /**
     * Nulling the field makes repeat calls no-ops.
     */
    public final void cancelMoveAnimation() {
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
    }

    /**
     * The side comes from the sign of x, so x of 0 goes right. The listener shows the beauty
     * button once the slide is halfway.
     */
    public final void snapToEdge() {
        cancelMoveAnimation();
        float startX = layoutParams.x;
        float destX = startX < 0 ? computeLeftBound(this) : computeRightBound();
        animateMove(startX, destX, 300, progress -> {
            if (progress >= 0.5) {
                expand();
            } else {
                collapse();
            }
        });
    }

    /**
     * Idempotent; only one of the two buttons is visible at a time.
     */
    public final void expand() {
        if (!collapsed) {
            return;
        }
        collapsed = false;
        beautyButton.setVisibility(View.VISIBLE);
        pickUpButton.setVisibility(View.GONE);
    }

    public final void collapse() {
        if (collapsed) {
            return;
        }
        collapsed = true;
        beautyButton.setVisibility(View.GONE);
        pickUpButton.setVisibility(View.VISIBLE);
    }

    /**
     * The target of plus or minus half the screen width puts the bubble's centre on the edge, so
     * half of it is off-screen. The bubble switches to the pick-up button halfway through the 300
     * ms slide.
     */
    public void autoCollapse() {
        if (!panelVisible) {
            cancelMoveAnimation();
            float startX = layoutParams.x;
            // move half of the bubble past the screen edge
            float destX = startX < 0 ? -ScreenUtils.getScreenWidth() / 2 : ScreenUtils.getScreenWidth() / 2;
            animateMove(startX, destX, 300, progress -> {
                if (progress >= 0.5) {
                    collapse();
                } else {
                    expand();
                }
            });
        }
    }

    /**
     * Only x changes. Each frame maps progress from 0 to 1 onto an x value, moves the window and
     * then passes the progress on. The previous animator is not cancelled here; snapToEdge and
     * autoCollapse cancel it first, and ACTION_DOWN does so before a drag.
     */
    public final void animateMove(float start, float end, long duration, ProgressListener progressListener) {
        moveAnimator = ObjectAnimator.ofFloat(0, 1);
        moveAnimator.setDuration(duration);
        moveAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // interpolated x between start and end
            float offset = Helpers.scaleOffsetLinear(end, start, progress, start);
            String message = "moveAnimator: " + progress;
            layoutParams.x = (int) offset;
            try {
                windowManager.updateViewLayout(floatView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
        });
        moveAnimator.start();
    }

    /**
     * Called on every animation frame with progress from 0 to 1, after the window has moved.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    public final void togglePanel() {
        // The flag is flipped before the call, so setPanelVisible gets the new state. A second
        // analytics event is logged only once the adjust toast has been shown.
        setPanelVisible(panelVisible = !panelVisible);
        AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_window_click", "行为模型_GP", "gp_1.0.0");
        if (AdjustPanelManager.getInstance().adjustToastShown) {
            AnalyticsLogger.logEvent("", "行为模型_GP", "whatsapp_videocall_window_click", "行为模型_GP", "gp_1.0.0");
        }
    }
}
