package com.prilaren.whatsappbeautycam.app;

import android.app.Application;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilaren.crash.CrashHandler;
import com.prilaren.whatsappbeautycam.broadcast.VideoCallEnterReceiver;
import com.prilaren.whatsappbeautycam.broadcast.VideoCallExitReceiver;
import com.prilaren.whatsappbeautycam.broadcast.WACloseReceiver;
import com.prilaren.whatsappbeautycam.broadcast.WAErrorReceiver;
import com.prilaren.whatsappbeautycam.broadcast.WAPauseReceiver;
import com.prilaren.whatsappbeautycam.broadcast.WAResumeReceiver;
import com.prilaren.whatsappbeautycam.entity.VersionConfig;

import top.drararen.blackbox.BlackBoxCore;
import top.drararen.blackbox.app.configuration.AppLifecycleCallback;

import app.AppContext;
import app.ads.AdConfig;
import app.ads.AdManager;
import app.ads.AdRegistry;
import app.face.geom.FaceUtils;
import app.lifecycle.ActivityTracker;
import app.lifecycle.AppReadyListener;
import app.media.ConfigStore;
import app.media.ConfigUrlBuilder;
import app.media.GpuLevelDetector;
import app.media.VersionConfigListener;
import app.media.util.AssetUtils;
import app.media.util.ThreadUtils;
import app.research.survey.SurveyManager;
import app.update.OkHttpProvider;
import app.update.VersionConfigCallback;
import base.common.module.startup.StartupTask;
import base.common.support.kit.storage.KeyValueStore;
import okhttp3.Request;
import org.opencv.android.OpenCVLoader;

/**
 * The application: publishes its context, tracks activities, listens for the video-call
 * broadcasts, sets up the event bus and starts the start-up chain. initialized is set when the
 * synchronous part is done, isReady when the chain reports.
 */
public class MyApplication extends Application {
    public static volatile boolean initialized;
    public static volatile boolean isReady;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BlackBoxCore.get().doAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.instance = this;
        AppContext.context = this;
        AppContext.AppContext = this;
        FaceUtils.appContext = this;
        FaceUtils.hostContext = this;
        CrashHandler.install(this);
        // OpenCV's native library, which the makeup and face-pose code calls on the GL thread.
        OpenCVLoader.initDebug();

        registerActivityLifecycleCallbacks(new ActivityTracker());
        // The engine reports the guest app's activities to the app through this callback.
        BlackBoxCore.get().addAppLifecycleCallback(new AppLifecycleCallback());
        // The com.bc.* broadcasts are implicit, so only receivers registered at run time get them.
        register(new WAResumeReceiver(), "com.bc.waresumereceiver");
        register(new WAPauseReceiver(), "com.bc.wapausereceiver");
        register(new VideoCallEnterReceiver(), "com.bc.videocallenterreceiver");
        register(new VideoCallExitReceiver(), "com.bc.videocallexitreceiver");
        register(new WAErrorReceiver(), "com.bc.waerrorreceiver");
        register(new WACloseReceiver(), "com.bc.waclosereceiver");

        // Events are sent across processes by their IpcConfig processor (JacksonProcessor).
        LiveEventBus.config().setContext(this).lifecycleObserverAlwaysActive(true);

        // Counts the app starts that MainActivity reads.
        KeyValueStore userStatus = KeyValueStore.get("user_status");
        if (userStatus.isReady()) {
            userStatus.mmkv.encode("KEY_ENTER_APP_FROM_VERSION2", userStatus.getInt("KEY_ENTER_APP_FROM_VERSION2") + 1);
        }

        // Banner slots are filled from this registry. The code holds no ad unit ids of its own, so
        // both networks run with the units each publishes for testing (AdMob's demo units, Audience
        // Network's TEST_AD_TYPE#PLACEMENT_ID form).
        AdConfig adConfig = new AdConfig();
        adConfig.admobEnabled = true;
        adConfig.bannerAdId = "ca-app-pub-3940256099942544/9214589741";
        adConfig.admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
        adConfig.facebookEnabled = true;
        adConfig.nativeAdId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
        adConfig.facebookInterstitialId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
        AdRegistry adRegistry = new AdRegistry();
        adRegistry.config = adConfig;
        AdManager.Holder.INSTANCE.registry = adRegistry;

        ThreadUtils.init();
        new StartupTask(AppReadyListener.INSTANCE)
                .add(GpuLevelDetector::initGpu)
                .add(() -> {
                    // The server's config versions decide which configs are downloaded again.
                    String url = ConfigUrlBuilder.getInstance().buildConfigUrl("version_config.json", false);
                    OkHttpProvider.getInstance().getClient().newCall(new Request.Builder().url(url).build())
                            .enqueue(new VersionConfigCallback(url, new VersionConfigListener(), VersionConfig.class));
                })
                // A survey served by the config server is offered on the home screen.
                .add(() -> SurveyManager.getInstance().runWhenReady(null))
                // The tutorial and shortcut videos are played from files/image, copied from assets/image.
                .add(() -> AssetUtils.copyAssets("image", ConfigStore.filesDir.getPath() + "/image", false))
                .start();
        initialized = true;
    }

    private void register(BroadcastReceiver receiver, String action) {
        ContextCompat.registerReceiver(this, receiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
