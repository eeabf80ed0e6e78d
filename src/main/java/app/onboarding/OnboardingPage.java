package app.onboarding;

/**
 * A page of the onboarding: viewing the onboarding pages.
 */
public interface OnboardingPage {
}
