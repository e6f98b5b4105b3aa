/*
 * Forwards a row tap to the adapter's item listener with the position and log captured at bind
 * time, and does nothing while no listener is set.
 */
package crashlog.ui;

import android.view.View;

import com.prilaren.crash.bean.CrashLog;

public class ItemClickListener implements View.OnClickListener {
    private final CrashLogAdapter.CrashViewHolder holder;
    private final int position;
    private final CrashLog log;

    public ItemClickListener(CrashLogAdapter.CrashViewHolder holder, int position, CrashLog log) {
        this.holder = holder;
        this.position = position;
        this.log = log;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.clickListener != null) {
            holder.adapter.clickListener.onItemClicked(position, log);
        }
    }
}
