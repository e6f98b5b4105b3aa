/*
 * Handles taps on the resolved-ANR tab by marking it selected, refreshing the tab colours, then
 * reloading the resolved list.
 */
package app.face.crash.browse;

import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

/**
 * Selects the tvAnrResolved tab and loads its list.
 */
public class AnrResolvedTabListener implements View.OnClickListener {
    final CrashBrowseActivity activity;

    public AnrResolvedTabListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrashBrowseActivity.clearSelection(activity);
        activity.tvAnrResolved.setSelected(true);
        activity.updateTabColors();
        // Loading comes last because ResolvedLoadTask reads tvAnrResolved.isSelected() to decide
        // whether to keep ANR logs.
        CrashBrowseActivity.loadResolved(activity);
    }
}
