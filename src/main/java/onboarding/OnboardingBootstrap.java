/*
 * Registration step for the bootstrap flow whose only work is owning an EnvironmentChecker built
 * from five providers and a session action. Starting and cancelling do nothing, and close closes
 * the checker.
 */
package onboarding;

import app.session5.SessionAction;

import app.document2.RegistrationIdentificationState;
import app.document2.FlowType;

import app.callbacks2.ComponentProvider;

import auth.change.EnvironmentChecker;

public final class OnboardingBootstrap implements RegistrationIdentificationState {

    public final EnvironmentChecker delegate;

    public OnboardingBootstrap(
                  final ComponentProvider callbacks4,
                  final ComponentProvider callbacks5,
                  final ComponentProvider callbacks6,
                  final ComponentProvider callbacks7,
                  final ComponentProvider callbacks8,
                  final SessionAction sessionAction1) {
        this.delegate = new EnvironmentChecker(callbacks4, callbacks5, callbacks6, callbacks7, callbacks8, sessionAction1);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void close() {
        this.delegate.close();
    }

    @Override
    public FlowType getStatus() {
        // Always reports the BOOTSTRAP flow type.
        return FlowType.BOOTSTRAP;
    }
}
