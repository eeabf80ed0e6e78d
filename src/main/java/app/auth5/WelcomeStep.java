/*
 * Welcome stages: greeting, fetching environment info, then showing it.
 */
package app.auth5;

public enum WelcomeStep {
    WELCOME,
    FETCH_ENVIRONMENT_INFO,
    DISPLAY_ENVIRONMENT_INFO;

    WelcomeStep() {
    }
}
