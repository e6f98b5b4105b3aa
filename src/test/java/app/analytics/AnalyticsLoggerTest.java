package app.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsLoggerTest {

    @Test
    public void logEventReachesAnalyticsWithFormattedNames() {
        AnalyticsLogger.logEvent("", "行为模型_GP", " rate popup-1", "行为模型_GP", "gp_1.1.0");

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        int last = analytics.eventNames.size() - 1;
        assertEquals("行为模型_GP", analytics.eventNames.get(last));
        Bundle params = analytics.eventParams.get(last);
        assertEquals("rate_popup_1", params.getString("行为模型_GP"));
    }
}
