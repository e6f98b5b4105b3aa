/*
 * Finishes CrashBrowseActivity when its back control is tapped, which closes the crash browser.
 */
package app.face.crash.browse;

import android.view.View;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

public class BackClickListener implements View.OnClickListener {
    final CrashBrowseActivity activity;

    public BackClickListener(CrashBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
