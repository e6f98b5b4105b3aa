package app.research.survey;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;

import org.json.JSONObject;

import app.core.survey.config.SurveyConfig;
import app.media.ConfigUrlBuilder;
import app.media.util.ThreadUtils;
import app.net.ResponseCallback;
import app.research.UserResearchManager;
import app.update.OkHttpProvider;
import okhttp3.Request;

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
     * Fetches the survey config from the config server. When it gives the survey page's address,
     * the survey is on offer (the home screen shows its popup on the next resume); absent or broken,
     * nothing changes. Then the action (may be null) runs on the main thread.
     */
    public void runWhenReady(Runnable action) {
        String url = ConfigUrlBuilder.getInstance().buildConfigUrl("survey_config.json", false);
        OkHttpProvider.getInstance().getClient().newCall(new Request.Builder().url(url).build())
                .enqueue(new ResponseCallback(url, config -> {
                    String page = config == null ? null : ((JSONObject) config).optString("surveyUrl");
                    if (!TextUtils.isEmpty(page)) {
                        surveyData = page;
                        surveyPending = true;
                        UserResearchManager.getInstance().initialized = true;
                        SurveyConfig.getInstance().surveyAvailable = true;
                    }
                    surveyLoaded = true;
                    ThreadUtils.post(action);
                }, new TypeReference<JSONObject>() {
                }));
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
