package events;

import app.document2.TokenRequestState;

/**
 * The token step before the user starts entering a password: the registration shows what the
 * token is for (RegistrationFlow's token reader in its INFO state).
 */
public enum DocumentStatus implements TokenRequestState {
    INITIAL
}
