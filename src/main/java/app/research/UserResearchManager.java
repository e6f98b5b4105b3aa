package app.research;

/**
 * The user-research module's state: initialised once the config server offers a survey (the
 * start's SurveyManager.runWhenReady).
 */
public class UserResearchManager {

    public static final UserResearchManager instance = new UserResearchManager();

    public volatile boolean initialized;

    public static UserResearchManager getInstance() {
        return instance;
    }
}
