/*
 * Clickable text span bound to the app info activity. A tap starts the license activity from it
 * with a plain explicit intent that carries no extras.
 */
package app.listener;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.prilaren.whatsappbeautycam.activity.AppInfoActivity;
import com.prilaren.whatsappbeautycam.activity.LicenseActivity;

public class LicenseLinkSpan extends ClickableSpan {

    public final AppInfoActivity activity;

    public LicenseLinkSpan(AppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.startActivity(new Intent(activity, LicenseActivity.class));
    }
}
