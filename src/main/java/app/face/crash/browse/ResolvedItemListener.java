/*
 * Handles actions on rows of the resolved crash list: flipping a row's resolved flag stores the
 * log through CrashHandler and drops the row, and tapping a row shows its stack trace in an alert.
 */
package app.face.crash.browse;

import android.app.AlertDialog;

import com.prilaren.crash.CrashHandler;
import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.crash.bean.CrashLog;

import crashlog.ui.CrashLogAdapter;

/**
 * A log whose resolved flag was flipped is stored and leaves this list; a tapped log shows its
 * whole trace.
 */
public class ResolvedItemListener implements CrashLogAdapter.OnItemActionListener {
    final CrashBrowseActivity activity;

    public ResolvedItemListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResolveChanged(int position, CrashLog crashLog) {
        CrashHandler.setResolved(crashLog);
        // The log is removed by object and then notified by position, so only that row animates
        // out and the rest of the list is not rebound.
        activity.resolvedAdapter.crashLogs.remove(crashLog);
        activity.resolvedAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onItemClicked(int position, CrashLog crashLog) {
        // Type 0 logs carry their trace in exception; every other type reads it from anr.
        new AlertDialog.Builder(activity)
                .setMessage(crashLog.type == 0 ? crashLog.exception.getStackTraceContent() : crashLog.anr.getStackTraceContent())
                .show();
    }
}
