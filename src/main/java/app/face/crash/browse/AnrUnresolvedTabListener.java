/*
 * Handles taps on the unresolved-ANR tab by marking it selected, refreshing the tab colours, then
 * reloading the unresolved list.
 */
package app.face.crash.browse;

import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

/**
 * Selects the tvAnrUnresolved tab and loads its list.
 */
public class AnrUnresolvedTabListener implements View.OnClickListener {
    final CrashBrowseActivity activity;

    public AnrUnresolvedTabListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrashBrowseActivity.clearSelection(activity);
        activity.tvAnrUnresolved.setSelected(true);
        activity.updateTabColors();
        // Loading comes last because UnresolvedLoadTask reads tvAnrUnresolved.isSelected() to
        // decide whether to keep ANR logs.
        CrashBrowseActivity.loadUnresolved(activity);
    }
}
