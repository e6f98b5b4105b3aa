package app.media;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cherisher.beauty.camera.videocall.R;

import app.analytics.AnalyticsLogger;
import app.dialogs.RateUsDialog;
import app.media.util.ThreadUtils;
import base.common.support.kit.storage.KeyValueStore;

import java.util.Calendar;

/**
 * Shows the rate-us dialog at most once per calendar day and at most three times in total. It
 * stops for good once the finished flag is stored.
 */
public class RateUsManager {

    public static RateUsManager instance;
    public static KeyValueStore store;

    public RateUsDialog rateUsDialog;

    public boolean rateFinished = false;

    /**
     * Each construction replaces the static store; getInstance only constructs once.
     */
    public RateUsManager() {
        store = KeyValueStore.get("rate_us");
    }

    public static RateUsManager getInstance() {
        if (instance == null) {
            instance = new RateUsManager();
        }
        return instance;
    }

    /**
     * Once this flag is stored, showIfNeeded never shows the dialog again.
     */
    public void markRated() {
        if (store.isReady()) {
            store.mmkv.encode("KEY_NORMAL_RATE_US_FINISHED", true);
        }
    }

    public boolean showIfNeeded(FragmentActivity activity) {
        ThreadUtils.init();

        if (!store.getBoolean("KEY_NORMAL_RATE_US_FINISHED")) {
            long currentTime = System.currentTimeMillis();
            // When the store is not ready the last time is 0, the epoch, which never falls on the
            // current day.
            long lastTime = !store.isReady() ? 0L : store.mmkv.decodeLong("KEY_NORMAL_RATE_US_POP_TIME");

            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(currentTime);
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(lastTime);

            int currentDayInYear = currentCalendar.get(Calendar.DAY_OF_YEAR);
            int lastDayInYear = lastCalendar.get(Calendar.DAY_OF_YEAR);

            // A new day is decided by year and day-of-year in the local time zone, so 23:59
            // followed by 00:01 counts as a new day.
            boolean isSameDay = currentCalendar.get(Calendar.YEAR) == lastCalendar.get(
                    Calendar.YEAR) && currentDayInYear == lastDayInYear;

            if (!isSameDay && store.getInt("KEY_NORMAL_RATE_US_POP_COUNT") < 3) {
                if (rateUsDialog == null) {
                    rateUsDialog = new RateUsDialog();
                    rateUsDialog.setCancelable(false);
                    rateUsDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
                    rateUsDialog.listener = it -> markRated();
                }
                rateUsDialog.show(activity.getSupportFragmentManager(), "NormalRateUs");

                AnalyticsLogger.logEvent("", "行为模型_GP", "rate_popup", "行为模型_GP", "gp_1.1.0");

                // Time and count are saved after showing; when the count reaches 3, the dialog no
                // longer shows.
                long popTime = System.currentTimeMillis();
                if (store.isReady()) {
                    store.mmkv.encode("KEY_NORMAL_RATE_US_POP_TIME", popTime);
                }
                int popCount = store.getInt("KEY_NORMAL_RATE_US_POP_COUNT");
                if (store.isReady()) {
                    store.mmkv.encode("KEY_NORMAL_RATE_US_POP_COUNT", popCount + 1);
                }

                return true;
            }
        }
        return false;
    }
}
