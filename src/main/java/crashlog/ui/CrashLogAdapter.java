/*
 * Feeds a RecyclerView with crash records, one row per CrashLog showing last-crash time, count, a
 * resolved checkbox, a name and a stack trace. Each row's views are looked up once in
 * CrashViewHolder and refilled on every bind. Binding also attaches new ItemClickListener and
 * ResolveClickListener objects that carry the row's position and log. Those listeners reach back
 * through the holder to the adapter's clickListener, so the host supplies crashLogs and
 * clickListener, and the adapter only reports clicks.
 */
package crashlog.ui;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.crash.bean.AnrLog;
import com.prilaren.crash.bean.CrashLog;
import com.prilaren.crash.bean.ExceptionLog;

import app.res.IdRes;
import app.res.LayoutRes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrashLogAdapter extends RecyclerView.Adapter {
    public List<CrashLog> crashLogs;
    /**
     * Month-day and 24-hour time with no year, so a crash at 14:05 on 7 March shows as 03-07
     * 14:05.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    public OnItemActionListener clickListener;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return crashLogs != null ? crashLogs.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CrashViewHolder viewHolder = (CrashViewHolder) holder;
        final CrashLog crashLog = crashLogs.get(position);
        viewHolder.timeText.setText(dateFormat.format(new Date(crashLog.lastCrashTime)));
        // Concatenating with an empty string passes text, so setText does not take the count as a
        // resource id if crashCount is an int.
        viewHolder.countText.setText(crashLog.crashCount + "");
        viewHolder.resolvedCheck.setChecked(crashLog.resolved);

        // Type 0 takes the name and trace from the exception record, and any other type uses the
        // ANR record's activity and trace. A missing record leaves both texts blank.
        if (crashLog.type == 0) {
            viewHolder.nameText.setText(crashLog.exception != null ? crashLog.exception.exceptionClass : "");
            viewHolder.traceText.setText(crashLog.exception != null ? crashLog.exception.getStackTraceContent() : "");
        } else {
            viewHolder.nameText.setText(crashLog.anr != null ? crashLog.anr.activity : "");
            viewHolder.traceText.setText(crashLog.anr != null ? crashLog.anr.getStackTraceContent() : "");
        }

        // Setting the flag in both directions clears strike-through left on a recycled row by a
        // resolved item.
        viewHolder.nameText.setPaintFlags(crashLog.resolved ? Paint.STRIKE_THRU_TEXT_FLAG : 0);
        viewHolder.traceText.setPaintFlags(crashLog.resolved ? Paint.STRIKE_THRU_TEXT_FLAG : 0);

        // New listeners are made on each bind, so a recycled view never reports an earlier item's
        // position or log.
        ItemClickListener itemClickListener = new ItemClickListener(viewHolder, position, crashLog);
        viewHolder.timeText.setOnClickListener(itemClickListener);
        viewHolder.nameText.setOnClickListener(itemClickListener);
        viewHolder.contentLayout.setOnClickListener(itemClickListener);
        viewHolder.resolvedCheck.setOnClickListener(new ResolveClickListener(viewHolder, crashLog, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutRes.item_crash_log, parent, false);

        return new CrashViewHolder(itemView);
    }

    public interface OnItemActionListener {

        void onResolveChanged(int position, CrashLog crashLog);

        void onItemClicked(int position, CrashLog crashLog);
    }

    public class CrashViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets the standalone click listeners read the adapter's current clickListener when the
         * click happens, not when the row was bound.
         */
        final CrashLogAdapter adapter = CrashLogAdapter.this;

        public TextView timeText;
        public TextView countText;
        public CheckBox resolvedCheck;
        public TextView nameText;
        public TextView traceText;
        public LinearLayout contentLayout;

        public CrashViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(IdRes.tv_time);
            countText = itemView.findViewById(IdRes.tv_count);
            resolvedCheck = itemView.findViewById(IdRes.cb_resolve);
            nameText = itemView.findViewById(IdRes.tv_exception_name);
            traceText = itemView.findViewById(IdRes.tv_exception_trace);
            contentLayout = itemView.findViewById(IdRes.ll_exception_content);
        }
    }
}
