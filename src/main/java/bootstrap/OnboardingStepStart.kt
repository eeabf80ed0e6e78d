package bootstrap

import authstate.AuthEvent

/** The bootstrap shows the onboarding pages, before the user confirms them. */
data object OnboardingStepStart : AuthEvent
