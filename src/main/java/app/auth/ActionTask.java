/*
 * Runs one of two follow-up steps for a SecretKeySession, chosen by mode and guarded by the field
 * j of a shared holder. Mode 0 hands a waiting certificate to the session's CertificateSession.
 * Any other mode clears the session's timeout handle and sends the secret-key request again. Each
 * step acts only when holder.j is the very handle the session holds now, so a task left over from
 * an earlier request or from a cancelled session does nothing.
 */
package app.auth;

import app.certificate3.CertificateSession;

import android.app.Certificate2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import util.ProcessActivityState;

public final class ActionTask implements Function0 {
    public final int mode;
    public final t_2 holder;
    public final SecretKeySession secretKeySession;

    public ActionTask(int mode, SecretKeySession outer, t_2 holder) {
        this.mode = mode;
        this.secretKeySession = outer;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                AutoCloseable ref2 = (AutoCloseable) this.holder.j;
                // A holder whose j was never set raises an error naming the property request; it
                // is not treated as a skipped step.
                if (ref2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                }
                // This is a reference comparison. After cancel, or once a newer request replaces
                // requestHandle, the match fails and the task returns without touching the
                // provider.
                if (ref2 == this.secretKeySession.requestHandle) {
                    ProcessActivityState activityState = this.secretKeySession.providerHandle;
                    Certificate2 certificate22 = activityState.get();
                    if (certificate22 != null) {
                        // The slot is cleared before the certificate is handed on, so a second
                        // task with the same handle finds null and does not register the
                        // certificate twice.
                        activityState.set(null);
                        CertificateSession requestManager = this.secretKeySession.requestManager;
                        // getClass() is called only so that a null requestManager throws
                        // NullPointerException here.
                        requestManager.getClass();
                        TaskRunnable handler = new TaskRunnable(this.holder, this.secretKeySession, certificate22, 3);
                        requestManager.setCertificate(certificate22, handler);
                    }
                }

                return Unit.INSTANCE;
            }
            default: {
                AutoCloseable ref1 = (AutoCloseable) this.holder.j;
                if (ref1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timeout");
                    throw null;
                }
                // Only the timeout this holder was made for may resubmit. timeoutHandle is nulled
                // first, so submitSecretKeyRequest finds nothing to close.
                if (ref1 == this.secretKeySession.timeoutHandle) {
                    this.secretKeySession.timeoutHandle = null;
                    this.secretKeySession.submitSecretKeyRequest();
                }

                return Unit.INSTANCE;
            }
        }
    }
}
