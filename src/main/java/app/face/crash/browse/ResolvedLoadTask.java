package app.face.crash.browse;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

/**
 * Loads the resolved logs (of the ANR type while the ANR tab is selected) into the list.
 */
public class ResolvedLoadTask implements Runnable {
    final CrashBrowseActivity activity;

    public ResolvedLoadTask(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UnresolvedLoadTask.load(activity, true, activity.tvAnrResolved.isSelected(), activity.resolvedAdapter);
    }
}
