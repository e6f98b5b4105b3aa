/*
 * Shows the drop target for the bubble: an overlay that cannot be touched and waits just below the
 * bottom edge with its icon hidden. LocalBinder hands the service instance to
 * CircleBeautyFloatingWindowService, whose touch listener sets highlighted, shows the icon and
 * slides the window up through slideAnimator and applySlideFrame. On release it moves the window
 * back down itself, and onDestroy removes the window and stops any slide.
 */
package com.prilaren.whatsappbeautycam.service;

import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

import app.media.util.ScreenUtils;
import app.util.misc.Helpers;

public class DeleteFloatingWindowService extends Service {
    /**
     * Also sets the bubble's snap radius and snap point, so a change here moves where the bubble
     * sticks.
     */
    public static final int deleteWidth = ScreenUtils.dpToPx(66.67f);
    public static final int deleteHeight = ScreenUtils.dpToPx(66.67f);

    public WindowManager windowManager;
    public ImageView deleteIcon;
    public View rootView;
    public ValueAnimator slideAnimator;
    public WindowManager.LayoutParams layoutParams;
    /**
     * True while the window is raised with its icon visible; only the bubble's touch listener
     * changes it after onCreate.
     */
    public boolean highlighted = false;

    public LocalBinder binder = new LocalBinder();

    // moves the window vertically from startPosition towards endPosition
    public void applySlideFrame(float endPosition, float startPosition, ValueAnimator animator) {
        float offset = Helpers.scaleOffsetLinear(endPosition, startPosition, (float) animator.getAnimatedValue(), startPosition);

        layoutParams.y = (int) offset;
        try {
            windowManager.updateViewLayout(rootView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get the LocalBinder, through which they reach this instance directly.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (null != rootView) {
            return;
        }

        Log.d("DeleteFloating", "onStartCommand: 创建悬浮窗");

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup) inflater.inflate(R.layout.floating_window_delete, null);

        deleteIcon = rootView.findViewById(R.id.iv_delete);

        int LAYOUT_FLAG;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_TOAST;
        }

        layoutParams = new WindowManager.LayoutParams(
                deleteWidth,
                deleteHeight,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // NOT_TOUCHABLE makes the window let every touch through, so the drop target never takes
        // events from the bubble or the apps below.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        layoutParams.x = 0;
        // Half the screen height plus half the icon puts the window just below the bottom edge;
        // with a 2340 px screen and a 200 px icon, y = 1170 + 100 = 1270.
        layoutParams.y = (int) (ScreenUtils.getRealScreenHeight() / 2f + deleteHeight / 2f);

        try {
            windowManager.addView(rootView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            rootView = null;
            // Leaves the icon state unset, since no window exists to show it.
            return;
        }

        deleteIcon.setVisibility(View.INVISIBLE);
        highlighted = false;
    }

    @Override
    public void onDestroy() {
        Log.d("DeleteFloating", "onDestroy");
        super.onDestroy();
        if (rootView != null) {
            // The slide is cancelled as well, so its update listener stops moving a removed
            // window.
            windowManager.removeViewImmediate(rootView);
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("DeleteFloating", "onStartCommand , " + startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    /**
     * getOuter returns this service itself, which only works for clients in the same process.
     */
    public class LocalBinder extends Binder {
        public DeleteFloatingWindowService getOuter() {
            return DeleteFloatingWindowService.this;
        }
    }
}
