package app.auth.flow;

import java.nio.file.Path;

import app.request3.DiagnosticReporter;
import app.request3.EnvironmentPersister;
import auth.recovery.PasswordRecoveryJob;
import password.EncryptedHashSuccess;
import password.InitialState;
import password.PasswordState;
import request.Callback;
import support.tasks.FileUtilsKt;

/**
 * The password-recovery reader's answers. Kind 1 takes the outcome of applying the candidate
 * password to the token: the encrypted hash is kept in the recovery directory (where the recovery
 * controller reads it back as candidate_hash) and the recovery is completed on the server. Kind 0
 * takes the server's answer to that, a DatedState or null, and hands it to the reader's pending
 * callback (log) once.
 */
public final class PasswordRestoreHandler implements Callback {
    public final PassportReader reader;
    public final int kind;

    public PasswordRestoreHandler(PassportReader reader, int kind) {
        this.reader = reader;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        PassportReader reader = this.reader;
        switch (this.kind) {
            case 0:
                finish(value);
                return kotlin.Unit.INSTANCE;
            default: {
                PasswordState state = (PasswordState) value;
                DiagnosticReporter logger = (DiagnosticReporter) reader.logger;
                if (state instanceof EncryptedHashSuccess) {
                    byte[] hash = ((EncryptedHashSuccess) state).encryptedPasswordHash;
                    if (hash != null) {
                        try {
                            Path recoveryDir = ((EnvironmentPersister) reader.pending).environmentManager.recoveryDir();
                            FileUtilsKt.writeBytes(recoveryDir.resolve("candidate_hash"), hash);
                        } catch (Throwable ignored) {
                            // the hash is optional to the controller that reads it back
                        }
                    }
                    // Sent now if the app is in the foreground, else once it is (updateProcessActivity).
                    PasswordRecoveryJob job = (PasswordRecoveryJob) reader.dispatcher;
                    // The completion goes over the client-certificate channel, with the stored TLS certificate.
                    job.processor.setCertificate(((app.request3.CredentialStorage) reader.channel).getTlsCertificate());
                    job.result = new PasswordRestoreHandler(reader, 0);
                    job.running = true;
                    if (job.inForeground) {
                        job.startRecovery();
                    }
                    return kotlin.Unit.INSTANCE;
                }
                if (state != InitialState.INSTANCE) {
                    throw new IllegalStateException("Unexpected password state: " + state);
                }
                logger.logInfo("Восстановление пароля: сбой при применении пароля-кандидата в качестве пароля для токена");
                finish(null);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /** Clears the apply step and calls the pending callback once with the outcome. */
    private void finish(Object outcome) {
        PassportReader reader = this.reader;
        Callback callback = (Callback) reader.log;
        reader.status = null;
        reader.log = null;
        if (callback != null) {
            callback.invoke(outcome);
        }
    }
}
