package app.authentication;

import android.app.Certificate2;
import android.app.SecretKey;
import app.certificate3.ResumableCallback;
import app.data.ManagedResource;
import app.edo.flow.EdoStepFunction;
import app.passport.session.PassportSession;

/**
 * Reads passports for identification: opens one session per client with the passport data, takes
 * the certificate that the sessions are authenticated with, and releases everything on close.
 */
public interface IssuingSubstep extends AutoCloseable {

    PassportSession createSession(String clientIdentifier, ManagedResource deps, SecretKey passportData,
            ResumableCallback callback, EdoStepFunction stepFunction);

    void setCredentials(Certificate2 certificate);

    @Override
    void close();
}
