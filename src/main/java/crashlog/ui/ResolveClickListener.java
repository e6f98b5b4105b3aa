/*
 * Toggles a log's resolved flag in place on a checkbox tap, then reports the new state with the
 * bound position. The row's strike-through changes only when the row is bound again.
 */
package crashlog.ui;

import android.view.View;

import com.prilaren.crash.bean.CrashLog;

public class ResolveClickListener implements View.OnClickListener {
    private final CrashLogAdapter.CrashViewHolder holder;
    private final CrashLog log;
    private final int position;

    public ResolveClickListener(CrashLogAdapter.CrashViewHolder holder, CrashLog log, int position) {
        this.holder = holder;
        this.log = log;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        log.resolved = !log.resolved;
        if (holder.adapter.clickListener != null) {
            holder.adapter.clickListener.onResolveChanged(position, log);
        }
    }
}
