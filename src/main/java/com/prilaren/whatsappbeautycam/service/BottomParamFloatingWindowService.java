/*
 * Hosts a MainPanel in a system overlay window owned by this started service. onStartCommand
 * builds the window only once: it inflates a container, adds the panel's view to it, and attaches
 * it through WindowManager with overlay parameters. If attaching fails, the state is rolled back,
 * so a later start command tries again. onDestroy removes the window and releases the panel.
 */
package com.prilaren.whatsappbeautycam.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.cherisher.beauty.camera.videocall.R;

import app.media.util.ScreenUtils;
import app.beauty.panel.MainPanel;

public class BottomParamFloatingWindowService extends Service {

    public WindowManager windowManager;
    public ViewGroup floatingView;
    /**
     * The window height is fixed at 275 dp and converted to pixels once, when the class loads.
     */
    public static final int floatingHeight = ScreenUtils.dpToPx(275);
    public MainPanel paramPanel;

    @Override
    public void onDestroy() {
        Log.d("rfDevFloatingService", "onDestroy");
        super.onDestroy();
        if (floatingView != null) {
            // removeViewImmediate detaches the window synchronously, before the panel's resources
            // are released below.
            windowManager.removeViewImmediate(floatingView);
        }
        if (paramPanel != null) {
            paramPanel.release();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through start commands.
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        Log.d("rfDevFloatingService", "onStartCommand , " + startId);
        // Repeated start commands reuse the existing window; a new one is built only on the first
        // start or after a failed add.
        if (floatingView == null) {
            Log.d("rfDevFloatingService", "onStartCommand: 创建悬浮窗");

            //获取WindowManager服务
            windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
            LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the container's size comes from the WindowManager params
            // built below.
            floatingView = (ViewGroup) layoutInflater.inflate(R.layout.floating_window_bottom_param, null);

            paramPanel = new MainPanel(getApplicationContext(), true);
            floatingView.addView(paramPanel.getContainer());

            //设置LayoutParam
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    floatingHeight,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
            // NOT_FOCUSABLE keeps key input with the window behind, and NOT_TOUCH_MODAL lets
            // touches outside this strip pass through to other windows.
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.x = 0;
            // For example, a 2400 px screen with an 825 px window gives y = (2400 - 825) / 2 = 787
            // (integer division).
            layoutParams.y = (ScreenUtils.getRealScreenHeight() - floatingHeight) / 2;


            try {
                windowManager.addView(floatingView, layoutParams);
            } catch (Exception e) {
                floatingView = null;
                paramPanel.release();
                paramPanel = null;
                e.printStackTrace();
            }
        }

        return super.onStartCommand(intent, flag, startId);
    }
}
