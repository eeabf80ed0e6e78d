package auth.recovery;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.certificate3.CertificateSession;
import app.coroutine.ResultHolder;
import app.guide.task.ResumeDispatch;
import android.app.Certificate2;
import request.Action;
import util.ProcessActivityState;

/**
 * classId 0 registers a pending certificate, and any other value restarts recovery. Both act only
 * while their handle is still the owner's current one.
 */
public final class ReleaseTask implements Action {
    public final int classId;
    public final PasswordRecoveryJob owner;
    public final ResultHolder request;

    public ReleaseTask(int n, ResultHolder result, PasswordRecoveryJob passwordRecovery) {
        this.classId = n;
        this.request = result;
        this.owner = passwordRecovery;
    }

    @Override
    public final Object invoke() {
        Object handle;
        switch (classId) {
            case 0: {
                // The holder must be filled before this runs. Otherwise it ends in throw null.
                Object value = this.request.value;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                }
                AutoCloseable autoCloseable = (AutoCloseable) value;
                // Identity check: a task left over from a superseded request does nothing.
                if (autoCloseable == this.owner.requestHandle) {
                    ProcessActivityState args = this.owner.processor;
                    Certificate2 certificate2 = args.get();
                    if (certificate2 != null) {
                        // The slot is emptied before registering, so another run finds it empty
                        // and registers nothing.
                        args.set(null);
                        CertificateSession certificateSession = this.owner.stateManager;
                        // Fails with NullPointerException here if stateManager is null, before
                        // register is called.
                        certificateSession.getClass();
                        certificateSession.setCertificate(certificate2, new ResumeDispatch(this.request, this.owner, certificate2, 15));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                handle = this.request.value;
                if (handle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timeout");
                    throw null;
                }
                // Only the current timeout handle restarts recovery. It is cleared first, so
                // startRecovery runs with no timeout handle set.
                if ((AutoCloseable) handle == this.owner.processHandle) {
                    PasswordRecoveryJob passwordRecoveryJob = this.owner;
                    passwordRecoveryJob.processHandle = null;
                    passwordRecoveryJob.startRecovery();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
