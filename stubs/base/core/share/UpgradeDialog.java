// Stand-in for the share module the settings screen calls (its library is not in the project):
// display() offers the app's store link through the system share sheet.
package base.core.share;

import android.app.Activity;
import android.content.Intent;

import com.cherisher.beauty.camera.videocall.R;

public class UpgradeDialog {
    private final Activity activity;

    public UpgradeDialog(Activity activity) {
        this.activity = activity;
    }

    public void display() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.screens_share_text, activity.getPackageName()));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.screens_share_title)));
    }
}
