/*
 * Keeps one shared instance that records a launched-at-startup flag, which can be set but is not
 * read here.
 */
package LoginScreen;

public class AppState {

    private static final AppState instance = new AppState();

    private boolean launchedAtStartup;

    public static AppState getInstance() {
        return instance;
    }

    public void setLaunchedAtStartup(boolean launchedAtStartup) {
        this.launchedAtStartup = launchedAtStartup;
    }
}
