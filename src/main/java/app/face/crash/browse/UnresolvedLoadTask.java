package app.face.crash.browse;

import com.prilaren.crash.CrashHandler;
import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.crash.bean.CrashLog;

import java.util.ArrayList;
import java.util.List;

import crashlog.ui.CrashLogAdapter;

/**
 * Loads the unresolved logs (of the ANR type while the ANR tab is selected) into the list.
 */
public class UnresolvedLoadTask implements Runnable {
    final CrashBrowseActivity activity;

    public UnresolvedLoadTask(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        load(activity, false, activity.tvAnrUnresolved.isSelected(), activity.unresolvedAdapter);
    }

    /**
     * Reads the store off the main thread; the loading dialog shows until the adapter is set.
     */
    static void load(CrashBrowseActivity activity, boolean resolved, boolean anr, CrashLogAdapter adapter) {
        activity.runOnUiThread(() -> {
            if (activity.loadingDialog == null) {
                activity.loadingDialog = new LoadingDialog(activity);
            }
            activity.loadingDialog.show();
        });
        List<CrashLog> logs = new ArrayList<>();
        for (CrashLog log : CrashHandler.load()) {
            if (log.resolved == resolved && (log.type != 0) == anr) {
                logs.add(log);
            }
        }
        activity.runOnUiThread(() -> {
            adapter.crashLogs = logs;
            activity.rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
        });
    }
}
