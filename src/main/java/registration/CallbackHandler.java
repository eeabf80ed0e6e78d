/*
 * Applies an asynchronous result to a WorkflowController, and the kind given at construction
 * decides how the result is read. Kind 0 takes certificate bytes. A null result ends the
 * controller's stage as COMPLETE and reports false to its listener, while real bytes start a
 * certificate fetch and move the stage to HANDLE. Every other kind takes an edo token string and
 * either clears or stores edo authorization across the controller's clients. Both edo cases end at
 * COMPLETE and report true to a listener if one is set.
 */
package registration;

import app.auth.flow.ContinuationTask;
import app.installer.MultiTypeHolder;
import app.request3.DiagnosticReporter;
import app.request3.EdoAuthorizationUpdater;
import app.request3.EdoCredentialStorage;
import app.request3.EdoIdentificationUpdater;
import app.request3.LifecycleForwarder;
import drm.certificate.CertificateSession;
import android.app.Certificate2;

public final class CallbackHandler implements request.Callback {
    /**
     * Kind 0 selects the certificate branch, and any other value, negative ones included, selects
     * the edo token branch.
     */
    public final int kind;
    public final WorkflowController controller;
    /**
     * In kind 0 this is paired with the received bytes to build the Certificate2. In the edo
     * branch it is the value handed to setEdoAuthToken and setEdoIdentification.
     */
    public final String token;

    public CallbackHandler(WorkflowController flag, String cluster, int user) {
        this.kind = user;
        this.controller = flag;
        this.token = cluster;
    }

    @Override
    public final Object invoke(Object signal) {
        switch (this.kind) {
            case 0:
                byte[] crL = (byte[]) signal;
                WorkflowController flag = this.controller;
                Object account = flag.certificates;
                // A null result means no certificate arrived, so the stage is closed as COMPLETE
                // and a set listener is told false, the only false this handler ever reports.
                if (crL == null) {
                    flag.certificates = FlowStage.COMPLETE;
                    StepHandler e = (StepHandler) flag.listener;
                    if (e != null) {
                        e.h(Boolean.FALSE);
                    }
                } else {
                    // The certificate object combines the received bytes with the constructor's
                    // token before the fetch starts.
                    Certificate2 crKey = new Certificate2(crL, this.token);
                    CertificateSession session = (CertificateSession) flag.connection;
                    // The ContinuationTask carries the controller and the built certificate into
                    // the fetch callback. The stage becomes HANDLE only after fetchCertificate has
                    // returned.
                    session.fetchCertificate(crL, new ContinuationTask(flag, crKey, 21));
                    flag.certificates = FlowStage.HANDLE;
                }
                return kotlin.Unit.INSTANCE;
            default:
                String edoToken = (String) signal;
                WorkflowController edoController = this.controller;
                Object edoAccount = edoController.certificates;
                // Both edo branches finish by setting this same COMPLETE stage on the controller.
                FlowStage complete = FlowStage.COMPLETE;
                EdoAuthorizationUpdater authorizationUpdater = (EdoAuthorizationUpdater) edoController.tertiaryClient;
                LifecycleForwarder forwarder = (LifecycleForwarder) edoController.fileSet;
                DiagnosticReporter log = edoController.log;
                EdoCredentialStorage credentialStorage = (EdoCredentialStorage) edoController.quaternaryClient;
                // A null token means the account data was not obtained. The forwarder,
                // authorization flag, stored token, lifecycle flag and both stored credentials are
                // each set to null or false.
                if (edoToken == null) {
                    log.logInfo("Registration: не удалось получить данные эдо-аккаунта");
                    forwarder.sendString(null);
                    authorizationUpdater.setEdoAuthorizationFlag(false);
                    credentialStorage.setEdoAuthToken(null);
                    credentialStorage.lifecycleManager.setEdoAuthorized(false);
                    MultiTypeHolder store = (MultiTypeHolder) credentialStorage.edoCredentialManager.resource;
                    // Both branches write null under EDO_LOGIN and EDO_PASSWORD, so neither path
                    // keeps a stored login or password.
                    store.encryptAndStore("EDO_LOGIN", null);
                    store.encryptAndStore("EDO_PASSWORD", null);
                    // Even on the failure path the listener is told true, the same as on success,
                    // so the two edo outcomes look alike to it.
                    edoController.certificates = complete;
                    StepHandler fileFullExit = (StepHandler) edoController.listener;
                    if (fileFullExit != null) {
                        fileFullExit.h(Boolean.TRUE);
                    }
                } else {
                    log.logInfo("Registration: сохранение полученного токена эдо-авторизации. Установка эдо-авторизации и эдо-идентификации в приложение");
                    // The received token goes only to the forwarder. setEdoAuthToken and
                    // setEdoIdentification get the constructor's token.
                    forwarder.sendString(edoToken);
                    // The lifecycle flag is set before the stored credentials are cleared and the
                    // token is saved.
                    credentialStorage.lifecycleManager.setEdoAuthorized(true);
                    MultiTypeHolder store = (MultiTypeHolder) credentialStorage.edoCredentialManager.resource;
                    store.encryptAndStore("EDO_LOGIN", null);
                    store.encryptAndStore("EDO_PASSWORD", null);
                    String label = this.token;
                    credentialStorage.setEdoAuthToken(label);
                    // The authorization flag is raised only after the token is stored, and
                    // identification is set last with the same label.
                    authorizationUpdater.setEdoAuthorizationFlag(true);
                    ((EdoIdentificationUpdater) edoController.methodsClient).setEdoIdentification(label);
                    edoController.certificates = complete;
                    StepHandler seriesExit = (StepHandler) edoController.listener;
                    if (seriesExit != null) {
                        seriesExit.h(Boolean.TRUE);
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
