package com.prilaren.whatsappbeautycam.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app the way Android's launcher does, with Robolectric as the host: the manifest's
 * Application, then the MAIN/LAUNCHER activity with the launcher intent, then every activity that
 * one starts, until no further screen opens. It prints each screen and saves a screenshot of the
 * last one (NATIVE graphics draws real pixels).
 *
 * <pre>mvn -B -o test -Dtest=AppLauncher -Dlaunch.runs=2 -Dlaunch.screenshot=target/home.png</pre>
 *
 * launch.runs starts the app that many times in a row (the first run shows the tutorial, a later
 * one the home screen); launch.screenshot is where the PNG goes (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        int runs = Integer.getInteger("launch.runs", 1);
        Activity screen = null;
        for (int run = 1; run <= runs; run++) {
            String packageName = RuntimeEnvironment.getApplication().getPackageName();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
            System.out.println("[launch " + run + "] " + launch.getComponent().getClassName());
            screen = follow(launch);
        }
        System.out.println("[screen reached] " + screen.getClass().getName());
        save(screen, new File(System.getProperty("launch.screenshot", "target/screen.png")));
    }

    /** Starts the intent's activity and each one it starts in turn; returns the last one. */
    static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = nextStarted(activity);
            if (intent != null) {
                System.out.println("  -> " + intent.getComponent().getClassName());
            }
        }
        return activity;
    }

    /** Waits up to 3 s (the splash waits up to 2 s for the start-up) for the next in-app screen. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screenshot] " + file.getAbsolutePath() + " " + width + "x" + height);
    }
}
