/*
 * Onboarding steps, from intro through environment and system hash checks to complete.
 */
package onboarding;

public enum OnboardingStep {
    INTRO,
    ONBOARDING,
    WELCOME,
    PROHIBITED_ENVIRONMENT,
    SYSTEM_HASH_CALCULATING,
    SYSTEM_HASH_CALCULATING_FAILED,
    SYSTEM_HASH_CHANGED,
    COMPLETE

}
