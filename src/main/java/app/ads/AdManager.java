/*
 * Singleton reached through Holder.INSTANCE, created when Holder is first used, exposing a mutable
 * registry reference.
 */
package app.ads;

public class AdManager {
    public static class Holder {

        public static final AdManager INSTANCE = new AdManager();
    }

    public AdRegistry registry;

    private AdManager() {
    }
}
