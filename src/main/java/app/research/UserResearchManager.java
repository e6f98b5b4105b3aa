package app.research;

/**
 * The user-research module's state. There is no research service behind the app, so it stays
 * uninitialised unless the start sets it.
 */
public class UserResearchManager {

    public static final UserResearchManager instance = new UserResearchManager();

    public volatile boolean initialized;

    public static UserResearchManager getInstance() {
        return instance;
    }
}
