package app.face.cam.common.window.state;

/**
 * Stand-in for the login and VIP state: the app has no sign-in service behind it, so the user is
 * never logged in and never VIP.
 */
public class AccountState {

    public static final AccountState instance = new AccountState();

    public static AccountState getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public boolean isVip() {
        return false;
    }
}
