package app.scene;

import app.document2.RegistrationIdentificationState;

/** Tells the scene that a registration is in progress, with the state it is in. */
public final class RegistrationStateEvent {
    public final RegistrationIdentificationState registration;

    public RegistrationStateEvent(RegistrationIdentificationState registration) {
        this.registration = registration;
    }
}
