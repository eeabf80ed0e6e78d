/*
 * Kinds of picture an onboarding page shows, compared by identity in OnboardingPage.
 */
package app.onboarding2;

public enum PictureType {
    APPLICATION,
    CERTIFICATE,
    SIGNATURE
}
