/*
 * Holds a process-wide exited flag in a lazily created singleton.
 */
package app.main.core;

public class AppState {

    public boolean exited;

    public AppState(LaunchArgs arg) {

    }

    public static class Holder {
        public static AppState instance = new AppState(null);
    }

}
