package app.research.survey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.media.util.ThreadUtils;

/**
 * The survey on offer: its page address (surveyData), whether one is pending, and the user's
 * answer state (-1 skipped).
 */
public class SurveyManager {

    public static final SurveyManager instance = new SurveyManager();

    public volatile boolean surveyPending;
    public volatile boolean surveyLoaded;
    public volatile String surveyData;
    public volatile int surveyState;

    public static SurveyManager getInstance() {
        return instance;
    }

    public void setSurveyState(int state) {
        surveyState = state;
    }

    /**
     * There is nothing to fetch, so the survey counts as loaded and the action runs on the main
     * thread.
     */
    public void runWhenReady(Runnable action) {
        surveyLoaded = true;
        ThreadUtils.post(action);
    }

    /**
     * Opens the survey page, if there is one; onClosed runs afterwards when given.
     */
    public void showSurvey(Runnable onClosed, Activity activity) {
        if (!TextUtils.isEmpty(surveyData) && activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(surveyData)));
        }
        if (onClosed != null) {
            onClosed.run();
        }
    }
}
