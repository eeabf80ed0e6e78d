/*
 * Routes each auth step's outcome back into AuthController, using the controller and requisites
 * fixed at construction. AuthController creates kind 1 for the phone check and kind 2 for the
 * account check. The missing-account branch creates a kind-0 callback for the confirm session. So
 * a typical chain runs: kind 1 true, then checkRequisites, then the AccountResult branch, then
 * kind 0 true, then checkRequisites again. Boolean false or null outcomes lead to restartFlow,
 * except that kind 1 false re-sends the phone number.
 */
package app.auth5;

import app.model2.LoginAndPassword;
import app.callback.NoWhenBranchException;
import kotlin.jvm.internal.Intrinsics;
import app.request3.EdoAuthorizationUpdater;
import app.request3.EdoCredentialStorage;
import app.result.VoidResult;
import android.app.TokenAndPhone;
import authflow.AccountResult;
import registration.RegistrationSession;
import request.Callback;

/**
 * Serves three roles picked by kind: 0 takes a non-null Boolean, 1 a nullable Boolean, and any
 * other kind the account step's AccountResult.
 */
public final class AuthCallback2 implements Callback {
    /**
     * Chosen once by the creator and never changed, so one instance always takes the same branch
     * of invoke.
     */
    public final int kind;
    public final AuthController controller;
    /**
     * Passed on unchanged to whichever step follows; kind 1 uses only its phone field.
     */
    public final TokenAndPhone requisites;

    public AuthCallback2(AuthController authController, TokenAndPhone tokenAndPhone, int kind) {
        this.kind = kind;
        this.controller = authController;
        this.requisites = tokenAndPhone;
    }

    @Override // request.Callback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast and unboxing throw NullPointerException on a null argument, so only
                // kind 1 accepts a missing outcome.
                if (!((Boolean) obj).booleanValue()) {
                    AuthController authController = this.controller;
                    authController.restartFlow();
                } else {
                    // Continues to the account check, which creates a kind-2 callback whose result
                    // lands in the default branch below.
                    this.controller.checkRequisites(this.requisites);
                }
                return VoidResult.INSTANCE;
            case 1:
                Boolean bool = (Boolean) obj;
                // Null is kept apart from false: null restarts the whole flow, while false
                // re-registers with the same phone.
                if (bool == null) {
                    this.controller.restartFlow();
                } else if (bool.booleanValue()) {
                    this.controller.checkRequisites(this.requisites);
                } else {
                    // Starts phone confirmation, which sendPhoneNumber ignores if
                    // phoneConfirmation already has a step.
                    this.controller.sendPhoneNumber(this.requisites.phone);
                }
                return VoidResult.INSTANCE;
            default:
                AccountResult accountResult = (AccountResult) obj;
                // Throws if the session reports a null result, before any branch is tried.
                Intrinsics.checkNotNullParameter(accountResult, "result");
                // An existing account applies authorization, a deleted one restarts and a missing
                // one issues a token; any other result throws NoWhenBranchException.
                if (accountResult == AccountResult.AccountExists.INSTANCE) {
                    this.controller.logger.logInfo("Авторизация: установка авторизации приложения");
                    AuthController authController2 = this.controller;
                    EdoAuthorizationUpdater loadingIndicator = authController2.loadingIndicator;
                    Intrinsics.checkNotNullParameter(loadingIndicator, "<this>");
                    EdoCredentialStorage credentialRepository = authController2.credentialRepository;
                    Intrinsics.checkNotNullParameter(credentialRepository, "credentialRepository");
                    // Without stored credentials only the flag is set, otherwise the stored ones are applied
                    LoginAndPassword storedCredentials = credentialRepository.getEdoCredentials();
                    // A null from getEdoCredentials is the only case where the flag alone is set.
                    if (storedCredentials == null) {
                        loadingIndicator.setEdoAuthorizationFlag(true);
                    } else {
                        loadingIndicator.setEdoCredentials(storedCredentials);
                    }
                    // Credentials are applied before the installation update and before scope.run,
                    // so whatever run triggers sees authorization already set.
                    this.controller.credentialStore.updateInstallation(this.requisites);
                    this.controller.scope.run();
                } else if (accountResult == AccountResult.AccountDeleted.INSTANCE) {
                    this.controller.restartFlow();
                } else {
                    if (accountResult != AccountResult.AccountNotExist.INSTANCE) {
                        throw new NoWhenBranchException();
                    }
                    AuthController authController3 = this.controller;
                    authController3.getClass();
                    // Kind 0 means the session's Boolean comes back to case 0: true re-checks
                    // requisites, false restarts.
                    AuthCallback2 authCallback2 = new AuthCallback2(authController3, this.requisites, 0);
                    RegistrationSession registrationSession = authController3.confirmStep;
                    registrationSession.getClass();
                    Intrinsics.checkNotNullParameter(this.requisites, "requisites");
                    // A session that already holds a result is left alone, so this branch then
                    // finishes without starting anything.
                    if (registrationSession.result == null) {
                        registrationSession.service = authCallback2;
                        registrationSession.callback = this.requisites;
                        registrationSession.requestEsiaSession();
                    }
                }
                // Every branch that does not throw ends here with the shared VoidResult.
                return VoidResult.INSTANCE;
        }
    }
}
