package app.core.survey.config;

/**
 * Whether a survey is on offer; the home screen asks before showing the survey popup.
 */
public class SurveyConfig {

    public static final SurveyConfig instance = new SurveyConfig();

    public volatile boolean surveyAvailable;

    public static SurveyConfig getInstance() {
        return instance;
    }
}
