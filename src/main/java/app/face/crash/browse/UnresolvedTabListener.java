/*
 * Handles taps on the unresolved-crash tab by marking tvUnresolved selected, recolouring the tabs,
 * then reloading the unresolved list.
 */
package app.face.crash.browse;

import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

/**
 * Selects the tvUnresolved tab and loads its list.
 */
public class UnresolvedTabListener implements View.OnClickListener {
    final CrashBrowseActivity activity;

    public UnresolvedTabListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrashBrowseActivity.clearSelection(activity);
        activity.tvUnresolved.setSelected(true);
        activity.updateTabColors();
        // UnresolvedLoadTask keeps only ANR logs when tvAnrUnresolved is selected, so the selected
        // tab decides which logs are shown.
        CrashBrowseActivity.loadUnresolved(activity);
    }
}
