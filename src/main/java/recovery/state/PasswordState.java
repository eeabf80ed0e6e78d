package recovery.state;

import app.document2.AttemptState;
import idpoint.domain_usecase.usecase.identification.IdentificationStep;

/**
 * The identification waits for the user's password. {@link #password} is the one last entered,
 * if any, and {@link #isInvalidPassword} tells that it was wrong; {@link #attemptState} tells how
 * many attempts are left, and {@link #passwordRecovering} that a password recovery is under way.
 */
public final class PasswordState implements IdentificationStep {
    public final String password;
    public final boolean isInvalidPassword;
    public final AttemptState attemptState;
    public final boolean passwordRecovering;

    public PasswordState(String password, boolean isInvalidPassword, AttemptState attemptState, boolean passwordRecovering) {
        this.password = password;
        this.isInvalidPassword = isInvalidPassword;
        this.attemptState = attemptState;
        this.passwordRecovering = passwordRecovering;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PasswordState)) {
            return false;
        }
        PasswordState that = (PasswordState) other;
        return java.util.Objects.equals(password, that.password) && isInvalidPassword == that.isInvalidPassword
                && java.util.Objects.equals(attemptState, that.attemptState) && passwordRecovering == that.passwordRecovering;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(password, isInvalidPassword, attemptState, passwordRecovering);
    }
}
