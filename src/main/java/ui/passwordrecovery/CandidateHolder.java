package ui.passwordrecovery;

import app.password2.PasswordCandidate;

/**
 * Recovery row for a password candidate that is ready to be confirmed; close has nothing to
 * release.
 */
public final class CandidateHolder implements CustomerRow {
    public final PasswordCandidate candidate;

    public CandidateHolder(PasswordCandidate candidate) {
        this.candidate = candidate;
    }

    @Override
    public void close() {
    }
}
