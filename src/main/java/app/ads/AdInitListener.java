/*
 * Implements the Mobile Ads initialization-complete callback; neither the registry given to the
 * constructor nor the reported status is stored or read.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdInitListener implements OnInitializationCompleteListener {

    public AdInitListener(AdRegistry registry) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
