/*
 * Handles the two answers to the user research popup, and each answer logs its own analytics
 * event. Skip clears the pending flag and sets the survey state to -1. Join does more only when
 * the research manager is initialized and a survey is pending. In that case it drops the cached
 * survey, resets the state and schedules showSurvey for the survey manager's ready point.
 */
package app.listener;

import android.util.Log;

import com.prilaren.whatsappbeautycam.activity.MainActivity;

import app.analytics.AnalyticsLogger;
import app.dialogs.UserResearchDialog;
import app.research.UserResearchManager;
import app.research.survey.SurveyManager;

public class MainSurveyCallback implements UserResearchDialog.UserResearchListener {

    public final MainActivity activity;

    public MainSurveyCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurveySkip() {
        AnalyticsLogger.logEvent(
                "",
                "行为模型_GP",
                "survey_popup_skip",
                "行为模型_GP",
                "gp_1.1.0");
        SurveyManager surveyManager = SurveyManager.getInstance();
        surveyManager.surveyPending = false;
        surveyManager.setSurveyState(-1);
    }

    @Override
    public void onSurveyJoin() {
        AnalyticsLogger.logEvent(
                "",
                "行为模型_GP",
                "survey_popup_join",
                "行为模型_GP",
                "gp_1.1.0");
        UserResearchManager researchManager = UserResearchManager.getInstance();
        // Without initialization a join is only logged, and the pending survey stays as it was.
        if (researchManager.initialized) {
            SurveyManager surveyManager = SurveyManager.getInstance();
            if (surveyManager.surveyPending) {
                // Cached survey data is cleared before runWhenReady. Clearing surveyPending as
                // well means a second join tap fails the check above and schedules no second show.
                surveyManager.surveyLoaded = false;
                surveyManager.surveyData = null;
                surveyManager.surveyPending = false;
                surveyManager.setSurveyState(-1);
                surveyManager.runWhenReady(() -> surveyManager.showSurvey(null, activity));
            }
        } else {
            Log.e("UserResearchManager", "用户调研初始化状态：未初始化");
        }
    }
}
