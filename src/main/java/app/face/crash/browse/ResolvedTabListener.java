/*
 * Handles taps on the resolved-crash tab by marking tvResolved selected, recolouring the tabs,
 * then reloading the resolved list.
 */
package app.face.crash.browse;

import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

/**
 * Selects the tvResolved tab and loads its list.
 */
public class ResolvedTabListener implements View.OnClickListener {
    final CrashBrowseActivity activity;

    public ResolvedTabListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrashBrowseActivity.clearSelection(activity);
        activity.tvResolved.setSelected(true);
        activity.updateTabColors();
        // ResolvedLoadTask keeps only ANR logs when tvAnrResolved is selected, so the selected tab
        // decides which logs are shown.
        CrashBrowseActivity.loadResolved(activity);
    }
}
