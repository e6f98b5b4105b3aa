package com.prilaren.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.crash.bean.CrashLog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import crashlog.ui.CrashLogAdapter;

/** J39 crash capture and browser: the handler records, the browser lists and resolves. */
@RunWith(RobolectricTestRunner.class)
public class CrashBrowseTest {

    @Test
    public void recordListAndResolve() throws Exception {
        // Each Robolectric sandbox (tests in another graphics mode run in their own) loads its own
        // CrashHandler class, which chains onto the JVM-wide default handler: start from this one alone.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.install(RuntimeEnvironment.getApplication());
        CrashHandler.storeFile.delete();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // the same crash twice counts once with two hits; another crash is a new entry
        Throwable crash = new IllegalStateException("broken state");
        handler.uncaughtException(Thread.currentThread(), crash);
        handler.uncaughtException(Thread.currentThread(), crash);
        handler.uncaughtException(Thread.currentThread(), new ArithmeticException("/ by zero"));
        List<CrashLog> logs = CrashHandler.load();
        assertEquals(2, logs.size());
        assertEquals(2, logs.get(0).crashCount);
        assertEquals("java.lang.IllegalStateException", logs.get(0).exception.exceptionClass);

        ActivityController<CrashBrowseActivity> controller = Robolectric.buildActivity(CrashBrowseActivity.class).setup();
        CrashBrowseActivity activity = controller.get();
        CrashLogAdapter unresolved = waitForList(activity, activity.unresolvedAdapter);
        assertEquals(2, unresolved.getItemCount());

        // ticking "resolved" on the first row moves it to the resolved tab
        activity.rvList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.rvList.layout(0, 0, 1080, 1920);
        activity.rvList.findViewHolderForAdapterPosition(0).itemView.findViewById(app.res.IdRes.cb_resolve).performClick();
        assertEquals(1, unresolved.getItemCount());
        assertTrue(CrashHandler.load().get(0).resolved);

        CrashLogAdapter resolved = clickAndWait(activity, activity.tvResolved, activity.resolvedAdapter);
        assertTrue(activity.tvResolved.isSelected());
        assertFalse(activity.tvUnresolved.isSelected());
        assertEquals(1, resolved.getItemCount());
        assertEquals("broken state", resolved.crashLogs.get(0).exception.message);

        // no ANR is recorded, so the ANR tab lists nothing
        assertEquals(0, clickAndWait(activity, activity.tvAnrUnresolved, activity.unresolvedAdapter).getItemCount());
        controller.destroy();
    }

    private static CrashLogAdapter clickAndWait(CrashBrowseActivity activity, View tab, CrashLogAdapter adapter) throws Exception {
        adapter.crashLogs = null;
        tab.performClick();
        return waitForList(activity, adapter);
    }

    private static CrashLogAdapter waitForList(CrashBrowseActivity activity, CrashLogAdapter adapter) throws Exception {
        for (int i = 0; i < 100 && adapter.crashLogs == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(adapter, activity.rvList.getAdapter());
        return adapter;
    }
}
