package base.common.module.startup;

import android.util.Log;

import app.media.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the start-up steps in order on a worker thread, then tells the listener whether all of
 * them succeeded. A failing step is logged and the chain goes on.
 */
public class StartupTask {
    public interface ResultListener {
        void onResult(boolean success);
    }

    private final List<Runnable> steps = new ArrayList<>();
    private final ResultListener listener;

    public StartupTask(ResultListener listener) {
        this.listener = listener;
    }

    public StartupTask add(Runnable step) {
        steps.add(step);
        return this;
    }

    public void start() {
        ThreadUtils.execute(() -> {
            boolean success = true;
            for (Runnable step : steps) {
                try {
                    step.run();
                } catch (Throwable e) {
                    Log.e("StartupTask", "start-up step failed", e);
                    success = false;
                }
            }
            if (listener != null) {
                listener.onResult(success);
            }
        });
    }
}
