/*
 * Routes results from authentication sub-flows back into an AuthFlowPresenter, and the int kind
 * chosen at construction decides which result the single invoke method expects. Kind 0 takes an
 * AuthRequirement while the presenter is in IDENTIFICATION. It then resets the presenter, starts
 * authorization or password change, or builds a registration, registration-recovery or
 * password-recovery flow from holders bound to the presenter's InfrastructureManagers. Each built
 * flow gets a new StepHandler of kind 4, 3 or 2 that points back at the same presenter. The
 * presenter's state is switched to the matching SessionState and the flow goes to the presenter's
 * secondary listener. Those later handlers take a Boolean and act only while the state still names
 * their flow; the presenter's state field is what every branch reads or writes.
 */
package app.session5;

import app.auth.flow.AuthFlowPresenter;
import app.callback.NoWhenBranchException;
import app.callbacks2.ArgFactory;
import app.callbacks2.ReflectiveFactory0;
import app.callbacks2.ReflectiveFactory1;
import app.callbacks2.ReflectiveFactory2;
import app.callbacks2.ReflectiveMapper1;
import app.callbacks2.ThunkFactoryB;
import app.callbacks2.ThunkFactoryC;
import app.callbacks2.AuthenticationKind;
import app.core.InfrastructureManagers;
import app.core.ViewModelCallback;
import app.coroutine.Intrinsics;
import app.document2.AuthRequirement;
import app.recovery2.PasswordRecoveryFlow;
import app.registration.RegistrationRecovery;
import registrationflow.RegistrationFlow;
import app.util5.AppUtils3;
import app.util5.AppUtilsKt;
import app.util5.BaseCallbackAdapter;
import app.util5.ClientUtils;
import app.util5.CommonUtils;
import app.util5.CommonUtils2;
import app.util5.DataUtils;
import app.util5.EdoAccountModule;
import app.util5.EntityConvertersKt;
import app.util5.ImageUtils;
import app.util5.KeyEventCompat;
import app.util5.LayoutUtils;
import app.util5.MapValueExtractorsKt;
import app.util5.ParcelAndBundleUtils;
import app.util5.QueryLocator;
import app.util5.ViewHelpers;
import app.util5.ViewUtils3;
import app.util5.ViewUtils2;
import kotlin.Unit;
import request.Callback;

/**
 * One class carries five behaviours, picked at run time by the kind field instead of by
 * subclassing. Both fields are final, so a handler keeps its kind and presenter for life. Handlers
 * of kinds 2, 3 and 4 are created in this file as continuations of the flows that kind 0 builds. A
 * handler of kind 1 is not built in this class, but its branch below follows the same pattern.
 */
public final class StepHandler implements Callback {

    /**
     * Selects the switch branch in invoke. Values 0 to 3 have their own cases. Every other int,
     * including negatives and values above 4, falls into the default branch, which expects a
     * Boolean and checks for SessionState.REGISTRATION. The constructor does not validate it, so
     * an unexpected value silently behaves like kind 4.
     */
    public final int kind;

    /**
     * Held by reference and shared with every handler this class creates, so all of them read and
     * write the same state field. invoke reads state, observer and secondary from it and calls its
     * start and reset methods. The reference is final, but the presenter's own fields change
     * between calls, which is why every branch rechecks state on entry.
     */
    public final AuthFlowPresenter controller;

    /**
     * Takes the presenter first and the kind second, and checks neither. A null presenter is
     * accepted here. Every branch of invoke reads controller.state before anything else, so the
     * failure shows up there as a NullPointerException on the first call.
     */
    public StepHandler(AuthFlowPresenter authFlowPresenter, int i) {
        this.kind = i;
        this.controller = authFlowPresenter;
    }

    /**
     * Always returns Unit.INSTANCE; all effects happen on the controller. The type of p0
     * depends on kind: an AuthRequirement or null for 0, and a Boolean for every
     * other kind. A wrong type fails with ClassCastException, and a null Boolean fails on
     * unboxing.
     */
    @Override // request.Callback
    public final Object invoke(Object p0) {
        int i = this.kind;
        AuthFlowPresenter controller = this.controller;
        // Kind 0 is the only branch that builds new objects and changes state directly. Kinds 1 to
        // 3 and the default branch are state-guarded Boolean results. Each of them returns as soon
        // as it has called at most one presenter method.
        switch (i) {
            case 0:
                // The cast lets null through, because casting null never fails in Java. The null
                // case is handled separately below, so a null requirement is a legal input and not
                // an error.
                AuthRequirement registrationIdentificationState = (AuthRequirement) p0;
                // Only IDENTIFICATION lets a requirement through. Every flow start below moves the
                // state away from it, and the start methods called here may do the same. This
                // disarms this handler after one use: for example, once ordinal 1 has set
                // REGISTRATION, a repeated call with the same requirement falls through to the
                // return with no effect.
                if (controller.state == SessionState.IDENTIFICATION) {
                    if (registrationIdentificationState == null) {
                        // A null requirement means no follow-up flow is chosen, and the presenter
                        // is reset instead. The same reset happens in the default branch when a
                        // registration flow reports true.
                        controller.resetToRegular();
                    } else {
                        // Dispatch is by ordinal, so it depends on the declaration order of
                        // AuthRequirement. Ordinal 0 resumes authorization, 1
                        // starts registration, 2 registration recovery, 3 password change and 4
                        // password recovery. Reordering or inserting constants silently changes
                        // which flow starts, and any constant past 4 throws below.
                        int ordinal = registrationIdentificationState.ordinal();
                        // The nested ifs are read inside out. The innermost block, ordinal 4,
                        // comes first in the text. The else parts further down handle 3, 2, 1 and
                        // finally 0. When moving a branch, keep it attached to the right else.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal != 3) {
                                        if (ordinal != 4) {
                                            // This throws before the presenter's state, observer
                                            // or listener is touched. The presenter therefore
                                            // stays in IDENTIFICATION with no flow started.
                                            throw new NoWhenBranchException();
                                        }
                                        // The observer field is cast to AuthenticationKind. Any
                                        // other non-null type fails here with ClassCastException,
                                        // again before the state changes. Only the managers field
                                        // of this object is used afterwards.
                                        AuthenticationKind useCasesAssembler = (AuthenticationKind) controller.observer;
                                        if (useCasesAssembler == null) {
                                            // Reports that the assembler was never set, before any
                                            // holder or handler is built.
                                            Intrinsics.throwUninitialized("useCasesAssembler");
                                            // Ends control flow for the compiler. If
                                            // throwUninitialized ever returned normally, throwing
                                            // null would itself raise a NullPointerException, so
                                            // execution can never continue past this point with a
                                            // null assembler.
                                            throw null;
                                        }
                                        // This is the continuation for the password-recovery flow.
                                        // It is created before the flow so it can be passed as the
                                        // flow's last constructor argument. Its case below acts
                                        // only while state is PASSWORD_RECOVERY, which is set a
                                        // few lines further on.
                                        StepHandler stepHandler = new StepHandler(controller, 2);
                                        // Read once and reused, so every holder in this branch is
                                        // bound to the same InfrastructureManagers reference. A
                                        // different manager set per holder would need a change
                                        // here.
                                        InfrastructureManagers infrastructureManagers = useCasesAssembler.managers;
                                        // Every holder in these three branches receives the
                                        // managers, a declaring class, a maker method name and its
                                        // JVM signature string, plus two ints. This method only
                                        // constructs the holders and hands them to a flow
                                        // constructor; it never calls the named makers itself. The
                                        // name and signature strings must match the named class's
                                        // method exactly.
                                        ThunkFactoryC thunkFactoryC = new ThunkFactoryC(0, infrastructureManagers, AppUtilsKt.class, "makeAccountInfoFetching", "makeAccountInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_management/AccountInfoFetching;", 1, 7);
                                        // The signature of this maker takes a second parameter
                                        // after the managers. Across all three branches, the
                                        // leading int is 1 exactly on holders whose signature has
                                        // such a second parameter, and 0 on single-parameter
                                        // makers.
                                        ArgFactory argFactory = new ArgFactory(1, infrastructureManagers, DataUtils.class, "makeAuthenticationAutoCheckingSending", "makeAuthenticationAutoCheckingSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication/AuthenticationAutoCheckingSending;", 1, 15);
                                        ArgFactory argFactory2 = new ArgFactory(1, infrastructureManagers, CommonUtils.class, "makeAuthenticationEBSConfirmationCodeSending", "makeAuthenticationEBSConfirmationCodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication_ebs/AuthenticationEBSConfirmationCodeSending;", 1, 16);
                                        ArgFactory argFactory3 = new ArgFactory(1, infrastructureManagers, DataUtils.class, "makeAuthenticationESIACodeSending", "makeAuthenticationESIACodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication_esia/AuthenticationESIACodeSending;", 1, 17);
                                        ArgFactory argFactory4 = new ArgFactory(1, infrastructureManagers, DataUtils.class, "makeAuthenticationMethodsFetching", "makeAuthenticationMethodsFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication/AuthenticationMethodsFetching;", 1, 18);
                                        ArgFactory argFactory5 = new ArgFactory(1, infrastructureManagers, DataUtils.class, "makeAuthenticationPassportTokenSending", "makeAuthenticationPassportTokenSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication/AuthenticationPassportTokenSending;", 1, 19);
                                        ThunkFactoryC thunkFactoryC2 = new ThunkFactoryC(0, infrastructureManagers, EntityConvertersKt.class, "makeAuthorizationRepository", "makeAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/AuthorizationRepository;", 1, 14);
                                        ThunkFactoryC thunkFactoryC3 = new ThunkFactoryC(0, infrastructureManagers, EntityConvertersKt.class, "makeCredentialRepository", "makeCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/CredentialRepository;", 1, 15);
                                        ThunkFactoryC thunkFactoryC4 = new ThunkFactoryC(0, infrastructureManagers, ViewUtils3.class, "makeCryptoCandidateApplying", "makeCryptoCandidateApplying(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_candidate/CryptoCandidateApplying;", 1, 16);
                                        // ThunkFactoryB holders sit between ThunkFactoryC holders
                                        // in the argument list below. Their position in the
                                        // constructor call matters, not their place in this list
                                        // of declarations.
                                        ThunkFactoryB thunkFactoryB = new ThunkFactoryB(0, infrastructureManagers, ViewUtils3.class, "makeCryptoCandidateGenerating", "makeCryptoCandidateGenerating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_candidate/CryptoCandidateGenerating;", 1, 27);
                                        ThunkFactoryB thunkFactoryB2 = new ThunkFactoryB(0, infrastructureManagers, BaseCallbackAdapter.class, "makeCryptoSessionClosing", "makeCryptoSessionClosing(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_session/CryptoSessionClosing;", 1, 28);
                                        ThunkFactoryB thunkFactoryB3 = new ThunkFactoryB(0, infrastructureManagers, BaseCallbackAdapter.class, "makeCryptoSessionOpening", "makeCryptoSessionOpening(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_session/CryptoSessionOpening;", 1, 29);
                                        // The trailing ints are passed through unchanged and
                                        // repeat between holders of different classes in this
                                        // branch. For example, 13 appears on both argFactory6 and
                                        // thunkFactoryC17, so the value is not a unique key within
                                        // a branch.
                                        ThunkFactoryC thunkFactoryC5 = new ThunkFactoryC(0, infrastructureManagers, EntityConvertersKt.class, "makeEdoCredentialRepository", "makeEdoCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoCredentialRepository;", 1, 0);
                                        ThunkFactoryC thunkFactoryC6 = new ThunkFactoryC(0, infrastructureManagers, EntityConvertersKt.class, "makeEdoIdentificationRepository", "makeEdoIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoIdentificationRepository;", 1, 1);
                                        ThunkFactoryC thunkFactoryC7 = new ThunkFactoryC(0, infrastructureManagers, EntityConvertersKt.class, "makeIdentificationRepository", "makeIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/IdentificationRepository;", 1, 2);
                                        ThunkFactoryC thunkFactoryC8 = new ThunkFactoryC(0, infrastructureManagers, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 3);
                                        ThunkFactoryC thunkFactoryC9 = new ThunkFactoryC(0, infrastructureManagers, EntityConvertersKt.class, "makeLifecycleRepository", "makeLifecycleRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/LifecycleRepository;", 1, 4);
                                        ThunkFactoryC thunkFactoryC10 = new ThunkFactoryC(0, infrastructureManagers, EntityConvertersKt.class, "makePasswordRecoveryRepository", "makePasswordRecoveryRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PasswordRecoveryRepository;", 1, 5);
                                        ThunkFactoryC thunkFactoryC11 = new ThunkFactoryC(0, infrastructureManagers, AppUtils3.class, "makeRecoveryPasswordCodeSending", "makeRecoveryPasswordCodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/recovery_password/RecoveryPasswordCodeSending;", 1, 6);
                                        ThunkFactoryC thunkFactoryC12 = new ThunkFactoryC(0, infrastructureManagers, AppUtils3.class, "makeRecoveryPasswordCompleteSending", "makeRecoveryPasswordCompleteSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/recovery_password/RecoveryPasswordCompleteSending;", 1, 8);
                                        ThunkFactoryC thunkFactoryC13 = new ThunkFactoryC(0, infrastructureManagers, AppUtils3.class, "makeRecoveryPasswordDecryptedPasswordFetching", "makeRecoveryPasswordDecryptedPasswordFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/recovery_password/RecoveryPasswordDecryptedPasswordFetching;", 1, 9);
                                        ThunkFactoryC thunkFactoryC14 = new ThunkFactoryC(0, infrastructureManagers, AppUtils3.class, "makeRecoveryPasswordInterruptSending", "makeRecoveryPasswordInterruptSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/recovery_password/RecoveryPasswordInterruptSending;", 1, 10);
                                        ThunkFactoryC thunkFactoryC15 = new ThunkFactoryC(0, infrastructureManagers, AppUtils3.class, "makeRecoveryPasswordStateListening", "makeRecoveryPasswordStateListening(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/recovery_password/RecoveryPasswordStateListening;", 1, 11);
                                        ThunkFactoryC thunkFactoryC16 = new ThunkFactoryC(0, infrastructureManagers, ParcelAndBundleUtils.class, "makeSecretKeysFetching", "makeSecretKeysFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/secret_keys/SecretKeysFetching;", 1, 12);
                                        // In a JVM method descriptor, Z denotes a boolean
                                        // parameter. This maker and the next one therefore take a
                                        // flag besides the managers, which is why they use
                                        // ArgFactory with a leading 1.
                                        ArgFactory argFactory6 = new ArgFactory(1, infrastructureManagers, ParcelAndBundleUtils.class, "makeSecretKeysReencrypting", "makeSecretKeysReencrypting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Z)Lidpoint/domain_interactor/secret_keys/SecretKeysReencrypting;", 1, 13);
                                        ArgFactory argFactory7 = new ArgFactory(1, infrastructureManagers, ParcelAndBundleUtils.class, "makeSecretKeysSending", "makeSecretKeysSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Z)Lidpoint/domain_interactor/secret_keys/SecretKeysSending;", 1, 14);
                                        ThunkFactoryC thunkFactoryC17 = new ThunkFactoryC(0, infrastructureManagers, QueryLocator.class, "makeTimeWaiting", "makeTimeWaiting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/TimeWaiting;", 1, 13);
                                        // The arguments are positional, and several adjacent ones
                                        // share a holder class. A swap of two ThunkFactoryC values
                                        // would still compile but would wire the wrong maker into
                                        // a slot. The order must follow the PasswordRecoveryFlow
                                        // constructor, with the kind 2 handler last.
                                        PasswordRecoveryFlow passwordRecoveryFlow = new PasswordRecoveryFlow(thunkFactoryC, argFactory, argFactory2, argFactory3, argFactory4, argFactory5, thunkFactoryC2, thunkFactoryC3, thunkFactoryC4, thunkFactoryB, thunkFactoryB2, thunkFactoryB3, thunkFactoryC5, thunkFactoryC6, thunkFactoryC7, thunkFactoryC8, thunkFactoryC9, thunkFactoryC10, thunkFactoryC11, thunkFactoryC12, thunkFactoryC13, thunkFactoryC14, thunkFactoryC15, thunkFactoryC16, argFactory6, argFactory7, thunkFactoryC17, stepHandler);
                                        // State is set before the listener is told, so a finish
                                        // signal raised while the listener is told already
                                        // passes the kind 2 check. The state changes even when no
                                        // listener is attached; in that case the flow is built but
                                        // not delivered anywhere.
                                        controller.state = SessionState.PASSWORD_RECOVERY;
                                        // The listener is read after the state change. A
                                        // ClassCastException here would therefore leave the
                                        // presenter in PASSWORD_RECOVERY with the new flow
                                        // unreachable.
                                        ViewModelCallback listener = (ViewModelCallback) controller.secondary;
                                        if (listener != null) {
                                            // The listener's return value is ignored. Delivery is
                                            // the only way the new flow leaves this method, since
                                            // the flow is not stored on the presenter here.
                                            listener.invoke(passwordRecoveryFlow);
                                        }
                                    } else {
                                        // Ordinal 3 needs no assembler and builds nothing here, so
                                        // any state change comes from the presenter method.
                                        controller.startPasswordChange();
                                    }
                                } else {
                                    // This is the same assembler lookup as in the
                                    // password-recovery branch. A missing or mistyped observer
                                    // fails before the state leaves IDENTIFICATION.
                                    AuthenticationKind useCasesAssembler2 = (AuthenticationKind) controller.observer;
                                    if (useCasesAssembler2 == null) {
                                        Intrinsics.throwUninitialized("useCasesAssembler");
                                        throw null;
                                    }
                                    // Kind 3 pairs with the REGISTRATION_RECOVERY guard below.
                                    // Handing it to the flow lets that flow report a Boolean back
                                    // to the same presenter.
                                    StepHandler stepHandler2 = new StepHandler(controller, 3);
                                    // All holders in this branch share this single managers
                                    // reference, just as in the password-recovery branch.
                                    InfrastructureManagers infrastructureManagers2 = useCasesAssembler2.managers;
                                    // This branch uses ReflectiveFactory1, ReflectiveFactory2 and
                                    // ReflectiveMapper1 instead of the Thunk holders. Which class
                                    // fills a slot must suit what RegistrationRecovery accepts at
                                    // that position, not what another branch uses for the same
                                    // maker.
                                    ReflectiveFactory1 reflectiveFactory1 = new ReflectiveFactory1(0, infrastructureManagers2, ClientUtils.class, "makeAccountDeleting", "makeAccountDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account/AccountDeleting;", 1, 27);
                                    ReflectiveFactory2 reflectiveFactory2 = new ReflectiveFactory2(0, infrastructureManagers2, AppUtilsKt.class, "makeAccountInfoFetching", "makeAccountInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_management/AccountInfoFetching;", 1, 8);
                                    ArgFactory argFactory8 = new ArgFactory(1, infrastructureManagers2, DataUtils.class, "makeAuthenticationAutoCheckingSending", "makeAuthenticationAutoCheckingSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication/AuthenticationAutoCheckingSending;", 1, 28);
                                    ArgFactory argFactory9 = new ArgFactory(1, infrastructureManagers2, CommonUtils.class, "makeAuthenticationEBSConfirmationCodeSending", "makeAuthenticationEBSConfirmationCodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication_ebs/AuthenticationEBSConfirmationCodeSending;", 1, 29);
                                    // Makers with a second parameter use ArgFactory for the first
                                    // two and ReflectiveMapper1 for the next three, all with a
                                    // leading 1. The holder class follows the slot, not the
                                    // signature shape.
                                    ReflectiveMapper1 reflectiveMapper1 = new ReflectiveMapper1(1, infrastructureManagers2, DataUtils.class, "makeAuthenticationESIACodeSending", "makeAuthenticationESIACodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication_esia/AuthenticationESIACodeSending;", 1, 0);
                                    ReflectiveMapper1 reflectiveMapper12 = new ReflectiveMapper1(1, infrastructureManagers2, DataUtils.class, "makeAuthenticationMethodsFetching", "makeAuthenticationMethodsFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication/AuthenticationMethodsFetching;", 1, 1);
                                    ReflectiveMapper1 reflectiveMapper13 = new ReflectiveMapper1(1, infrastructureManagers2, DataUtils.class, "makeAuthenticationPassportTokenSending", "makeAuthenticationPassportTokenSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication/AuthenticationPassportTokenSending;", 1, 2);
                                    ReflectiveFactory2 reflectiveFactory22 = new ReflectiveFactory2(0, infrastructureManagers2, EntityConvertersKt.class, "makeAuthorizationRepository", "makeAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/AuthorizationRepository;", 1, 9);
                                    ReflectiveFactory2 reflectiveFactory23 = new ReflectiveFactory2(0, infrastructureManagers2, ImageUtils.class, "makeCertificateRegistration", "makeCertificateRegistration(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_certificate/CertificateRegistration;", 1, 10);
                                    ReflectiveFactory1 reflectiveFactory12 = new ReflectiveFactory1(0, infrastructureManagers2, EntityConvertersKt.class, "makeCredentialRepository", "makeCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/CredentialRepository;", 1, 17);
                                    ReflectiveFactory1 reflectiveFactory13 = new ReflectiveFactory1(0, infrastructureManagers2, KeyEventCompat.class, "makeCryptoCertificateIssuingRequestGenerating", "makeCryptoCertificateIssuingRequestGenerating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_velrilor_request/CryptoCertificateIssuingRequestGenerating;", 1, 18);
                                    ReflectiveFactory1 reflectiveFactory14 = new ReflectiveFactory1(0, infrastructureManagers2, LayoutUtils.class, "makeCryptoCertificateVerification", "makeCryptoCertificateVerification(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_certificate/CryptoCertificateVerification;", 1, 19);
                                    ReflectiveFactory1 reflectiveFactory15 = new ReflectiveFactory1(0, infrastructureManagers2, CommonUtils2.class, "makeCryptoTokenDeleting", "makeCryptoTokenDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_token/CryptoTokenDeleting;", 1, 20);
                                    ReflectiveFactory1 reflectiveFactory16 = new ReflectiveFactory1(0, infrastructureManagers2, MapValueExtractorsKt.class, "makeCryptoBravaRioIssuingRequestGenerating", "makeCryptoBravaRioIssuingRequestGenerating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_transport_velrilor_request/CryptoBravaRioIssuingRequestGenerating;", 1, 21);
                                    ReflectiveFactory1 reflectiveFactory17 = new ReflectiveFactory1(0, infrastructureManagers2, EntityConvertersKt.class, "makeEdoAuthorizationRepository", "makeEdoAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoAuthorizationRepository;", 1, 22);
                                    ReflectiveFactory1 reflectiveFactory18 = new ReflectiveFactory1(0, infrastructureManagers2, EntityConvertersKt.class, "makeEdoCredentialRepository", "makeEdoCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoCredentialRepository;", 1, 23);
                                    ReflectiveFactory1 reflectiveFactory19 = new ReflectiveFactory1(0, infrastructureManagers2, ViewHelpers.class, "makeIdentificationCertificatesIssuingRequestInfoFetching", "makeIdentificationCertificatesIssuingRequestInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationCertificatesIssuingRequestInfoFetching;", 1, 24);
                                    ReflectiveFactory1 reflectiveFactory110 = new ReflectiveFactory1(0, infrastructureManagers2, ViewHelpers.class, "makeIdentificationCertificatesIssuingRequestsSending", "makeIdentificationCertificatesIssuingRequestsSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationCertificatesIssuingRequestsSending;", 1, 25);
                                    ReflectiveFactory1 reflectiveFactory111 = new ReflectiveFactory1(0, infrastructureManagers2, ViewHelpers.class, "makeIdentificationChainFetching", "makeIdentificationChainFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationChainFetching;", 1, 26);
                                    ReflectiveFactory1 reflectiveFactory112 = new ReflectiveFactory1(0, infrastructureManagers2, EntityConvertersKt.class, "makeIdentificationRepository", "makeIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/IdentificationRepository;", 1, 28);
                                    ReflectiveFactory1 reflectiveFactory113 = new ReflectiveFactory1(0, infrastructureManagers2, ViewHelpers.class, "makeIdentificationStateListening", "makeIdentificationStateListening(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationStateListening;", 1, 29);
                                    ReflectiveFactory2 reflectiveFactory24 = new ReflectiveFactory2(0, infrastructureManagers2, ViewHelpers.class, "makeIdentificationTLSCertificateIssuingRequestSending", "makeIdentificationTLSCertificateIssuingRequestSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationTLSCertificateIssuingRequestSending;", 1, 0);
                                    ReflectiveFactory2 reflectiveFactory25 = new ReflectiveFactory2(0, infrastructureManagers2, ViewHelpers.class, "makeIdentificationTLSCertificateReceiving", "makeIdentificationTLSCertificateReceiving(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationTLSCertificateReceiving;", 1, 1);
                                    ReflectiveFactory2 reflectiveFactory26 = new ReflectiveFactory2(0, infrastructureManagers2, ViewHelpers.class, "makeIdentificationTLSCertificateRequestInfoFetching", "makeIdentificationTLSCertificateRequestInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationTLSCertificateRequestInfoFetching;", 1, 2);
                                    ReflectiveFactory2 reflectiveFactory27 = new ReflectiveFactory2(0, infrastructureManagers2, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 3);
                                    ReflectiveFactory2 reflectiveFactory28 = new ReflectiveFactory2(0, infrastructureManagers2, EntityConvertersKt.class, "makeLifecycleRepository", "makeLifecycleRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/LifecycleRepository;", 1, 4);
                                    ReflectiveFactory2 reflectiveFactory29 = new ReflectiveFactory2(0, infrastructureManagers2, EntityConvertersKt.class, "makePasswordRecoveryRepository", "makePasswordRecoveryRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PasswordRecoveryRepository;", 1, 5);
                                    ReflectiveFactory2 reflectiveFactory210 = new ReflectiveFactory2(0, infrastructureManagers2, EntityConvertersKt.class, "makePersistenceRepository", "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;", 1, 6);
                                    ReflectiveFactory2 reflectiveFactory211 = new ReflectiveFactory2(0, infrastructureManagers2, QueryLocator.class, "makeTimeWaiting", "makeTimeWaiting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/TimeWaiting;", 1, 7);
                                    // The constructor call is positional with many same-typed
                                    // neighbours. The holders must stay in the order
                                    // RegistrationRecovery expects, and stepHandler2 goes last.
                                    RegistrationRecovery registrationRecovery = new RegistrationRecovery(reflectiveFactory1, reflectiveFactory2, argFactory8, argFactory9, reflectiveMapper1, reflectiveMapper12, reflectiveMapper13, reflectiveFactory22, reflectiveFactory23, reflectiveFactory12, reflectiveFactory13, reflectiveFactory14, reflectiveFactory15, reflectiveFactory16, reflectiveFactory17, reflectiveFactory18, reflectiveFactory19, reflectiveFactory110, reflectiveFactory111, reflectiveFactory112, reflectiveFactory113, reflectiveFactory24, reflectiveFactory25, reflectiveFactory26, reflectiveFactory27, reflectiveFactory28, reflectiveFactory29, reflectiveFactory210, reflectiveFactory211, stepHandler2);
                                    // This assignment arms stepHandler2, whose case acts only
                                    // under REGISTRATION_RECOVERY. It also disarms the kind 0
                                    // handler, so a second identification result arriving later is
                                    // ignored.
                                    controller.state = SessionState.REGISTRATION_RECOVERY;
                                    // This is read after the state change. With no listener
                                    // attached, the recovery object is dropped, yet the state
                                    // still blocks further identification results.
                                    ViewModelCallback listener2 = (ViewModelCallback) controller.secondary;
                                    if (listener2 != null) {
                                        listener2.invoke(registrationRecovery);
                                    }
                                }
                            } else {
                                // The registration branch performs the same assembler check before
                                // anything is built or changed.
                                AuthenticationKind useCasesAssembler3 = (AuthenticationKind) controller.observer;
                                if (useCasesAssembler3 == null) {
                                    Intrinsics.throwUninitialized("useCasesAssembler");
                                    throw null;
                                }
                                // Kind 4 has no case of its own and is handled by the default
                                // branch. That branch checks for REGISTRATION, which is set just
                                // before this flow is delivered.
                                StepHandler stepHandler3 = new StepHandler(controller, 4);
                                InfrastructureManagers infrastructureManagers3 = useCasesAssembler3.managers;
                                // Most holders here are ReflectiveFactory0 or ReflectiveFactory1,
                                // while makers with a second parameter use ArgFactory. Every
                                // holder is bound to the same managers reference read above.
                                ReflectiveFactory0 reflectiveFactory0 = new ReflectiveFactory0(0, infrastructureManagers3, ClientUtils.class, "makeAccountDeleting", "makeAccountDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account/AccountDeleting;", 1, 19);
                                ReflectiveFactory1 reflectiveFactory114 = new ReflectiveFactory1(0, infrastructureManagers3, ClientUtils.class, "makeAccountEdoAuthTokenFetching", "makeAccountEdoAuthTokenFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account/AccountEdoAuthTokenFetching;", 1, 0);
                                ReflectiveFactory1 reflectiveFactory115 = new ReflectiveFactory1(0, infrastructureManagers3, LayoutUtils.class, "makeAccountAgreementAccepting", "makeAccountAgreementAccepting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_guide/AccountAgreementAccepting;", 1, 11);
                                ReflectiveFactory1 reflectiveFactory116 = new ReflectiveFactory1(0, infrastructureManagers3, AppUtilsKt.class, "makeAccountEnvironmentInfoFetching", "makeAccountEnvironmentInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_management/AccountEnvironmentInfoFetching;", 1, 14);
                                ReflectiveFactory1 reflectiveFactory117 = new ReflectiveFactory1(0, infrastructureManagers3, LayoutUtils.class, "makeAccountGuidesFetching", "makeAccountGuidesFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_guide/AccountGuidesFetching;", 1, 15);
                                ReflectiveFactory1 reflectiveFactory118 = new ReflectiveFactory1(0, infrastructureManagers3, AppUtilsKt.class, "makeAccountInfoFetching", "makeAccountInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_management/AccountInfoFetching;", 1, 16);
                                ArgFactory argFactory10 = new ArgFactory(1, infrastructureManagers3, DataUtils.class, "makeAuthenticationAutoCheckingSending", "makeAuthenticationAutoCheckingSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication/AuthenticationAutoCheckingSending;", 1, 25);
                                ArgFactory argFactory11 = new ArgFactory(1, infrastructureManagers3, CommonUtils.class, "makeAuthenticationEBSConfirmationCodeSending", "makeAuthenticationEBSConfirmationCodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication_ebs/AuthenticationEBSConfirmationCodeSending;", 1, 26);
                                ArgFactory argFactory12 = new ArgFactory(1, infrastructureManagers3, DataUtils.class, "makeAuthenticationESIACodeSending", "makeAuthenticationESIACodeSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication_esia/AuthenticationESIACodeSending;", 1, 27);
                                ArgFactory argFactory13 = new ArgFactory(1, infrastructureManagers3, DataUtils.class, "makeAuthenticationMethodsFetching", "makeAuthenticationMethodsFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication/AuthenticationMethodsFetching;", 1, 22);
                                ArgFactory argFactory14 = new ArgFactory(1, infrastructureManagers3, DataUtils.class, "makeAuthenticationPassportTokenSending", "makeAuthenticationPassportTokenSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointAuthenticationPurpose;)Lidpoint/domain_interactor/authentication/AuthenticationPassportTokenSending;", 1, 23);
                                ReflectiveFactory0 reflectiveFactory02 = new ReflectiveFactory0(0, infrastructureManagers3, EntityConvertersKt.class, "makeAuthorizationRepository", "makeAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/AuthorizationRepository;", 1, 12);
                                // This maker's signature takes a workflow-category argument
                                // besides the managers, so it uses ArgFactory with a leading 1,
                                // like the authentication makers above it.
                                ArgFactory argFactory15 = new ArgFactory(1, infrastructureManagers3, ViewUtils2.class, "makeCategoryWorkflowListFetching", "makeCategoryWorkflowListFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;Lidpoint/domain/idpoint/IDPointWorkflowCategory;)Lidpoint/domain_interactor/workflows/WorkflowListFetching;", 1, 24);
                                ReflectiveFactory0 reflectiveFactory03 = new ReflectiveFactory0(0, infrastructureManagers3, ImageUtils.class, "makeCertificateRegistration", "makeCertificateRegistration(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/account_certificate/CertificateRegistration;", 1, 13);
                                ReflectiveFactory0 reflectiveFactory04 = new ReflectiveFactory0(0, infrastructureManagers3, EntityConvertersKt.class, "makeCredentialRepository", "makeCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/CredentialRepository;", 1, 14);
                                ReflectiveFactory0 reflectiveFactory05 = new ReflectiveFactory0(0, infrastructureManagers3, KeyEventCompat.class, "makeCryptoCertificateIssuingRequestGenerating", "makeCryptoCertificateIssuingRequestGenerating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_velrilor_request/CryptoCertificateIssuingRequestGenerating;", 1, 15);
                                ReflectiveFactory0 reflectiveFactory06 = new ReflectiveFactory0(0, infrastructureManagers3, LayoutUtils.class, "makeCryptoCertificateVerification", "makeCryptoCertificateVerification(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_certificate/CryptoCertificateVerification;", 1, 16);
                                ReflectiveFactory0 reflectiveFactory07 = new ReflectiveFactory0(0, infrastructureManagers3, BaseCallbackAdapter.class, "makeCryptoSessionChecking", "makeCryptoSessionChecking(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_session/CryptoSessionChecking;", 1, 17);
                                ReflectiveFactory0 reflectiveFactory08 = new ReflectiveFactory0(0, infrastructureManagers3, BaseCallbackAdapter.class, "makeCryptoSessionOpening", "makeCryptoSessionOpening(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_session/CryptoSessionOpening;", 1, 18);
                                ReflectiveFactory0 reflectiveFactory09 = new ReflectiveFactory0(0, infrastructureManagers3, CommonUtils2.class, "makeCryptoTokenCreating", "makeCryptoTokenCreating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_token/CryptoTokenCreating;", 1, 20);
                                ReflectiveFactory0 reflectiveFactory010 = new ReflectiveFactory0(0, infrastructureManagers3, CommonUtils2.class, "makeCryptoTokenCreatingAndPasswordGenerating", "makeCryptoTokenCreatingAndPasswordGenerating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_token/CryptoTokenCreatingAndPasswordGenerating;", 1, 21);
                                ReflectiveFactory0 reflectiveFactory011 = new ReflectiveFactory0(0, infrastructureManagers3, CommonUtils2.class, "makeCryptoTokenDeleting", "makeCryptoTokenDeleting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_token/CryptoTokenDeleting;", 1, 22);
                                ReflectiveFactory0 reflectiveFactory012 = new ReflectiveFactory0(0, infrastructureManagers3, MapValueExtractorsKt.class, "makeCryptoBravaRioIssuingRequestGenerating", "makeCryptoBravaRioIssuingRequestGenerating(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/crypto_transport_velrilor_request/CryptoBravaRioIssuingRequestGenerating;", 1, 23);
                                ReflectiveFactory0 reflectiveFactory013 = new ReflectiveFactory0(0, infrastructureManagers3, EdoAccountModule.class, "makeEdoAccountInfoFetching", "makeEdoAccountInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/edo_account/EdoAccountInfoFetching;", 1, 24);
                                ReflectiveFactory0 reflectiveFactory014 = new ReflectiveFactory0(0, infrastructureManagers3, EntityConvertersKt.class, "makeEdoAuthorizationRepository", "makeEdoAuthorizationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoAuthorizationRepository;", 1, 25);
                                ReflectiveFactory0 reflectiveFactory015 = new ReflectiveFactory0(0, infrastructureManagers3, EntityConvertersKt.class, "makeEdoCredentialRepository", "makeEdoCredentialRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoCredentialRepository;", 1, 26);
                                ReflectiveFactory0 reflectiveFactory016 = new ReflectiveFactory0(0, infrastructureManagers3, EntityConvertersKt.class, "makeEdoIdentificationRepository", "makeEdoIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/EdoIdentificationRepository;", 1, 27);
                                ReflectiveFactory0 reflectiveFactory017 = new ReflectiveFactory0(0, infrastructureManagers3, ViewHelpers.class, "makeIdentificationCertificatesIssuingRequestInfoFetching", "makeIdentificationCertificatesIssuingRequestInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationCertificatesIssuingRequestInfoFetching;", 1, 28);
                                ReflectiveFactory0 reflectiveFactory018 = new ReflectiveFactory0(0, infrastructureManagers3, ViewHelpers.class, "makeIdentificationCertificatesIssuingRequestsSending", "makeIdentificationCertificatesIssuingRequestsSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationCertificatesIssuingRequestsSending;", 1, 29);
                                ReflectiveFactory1 reflectiveFactory119 = new ReflectiveFactory1(0, infrastructureManagers3, ViewHelpers.class, "makeIdentificationChainFetching", "makeIdentificationChainFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationChainFetching;", 1, 1);
                                ReflectiveFactory1 reflectiveFactory120 = new ReflectiveFactory1(0, infrastructureManagers3, EntityConvertersKt.class, "makeIdentificationRepository", "makeIdentificationRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/IdentificationRepository;", 1, 2);
                                ReflectiveFactory1 reflectiveFactory121 = new ReflectiveFactory1(0, infrastructureManagers3, ViewHelpers.class, "makeIdentificationStateListening", "makeIdentificationStateListening(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationStateListening;", 1, 3);
                                ReflectiveFactory1 reflectiveFactory122 = new ReflectiveFactory1(0, infrastructureManagers3, ViewHelpers.class, "makeIdentificationTLSCertificateIssuingRequestSending", "makeIdentificationTLSCertificateIssuingRequestSending(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationTLSCertificateIssuingRequestSending;", 1, 4);
                                ReflectiveFactory1 reflectiveFactory123 = new ReflectiveFactory1(0, infrastructureManagers3, ViewHelpers.class, "makeIdentificationTLSCertificateReceiving", "makeIdentificationTLSCertificateReceiving(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationTLSCertificateReceiving;", 1, 5);
                                ReflectiveFactory1 reflectiveFactory124 = new ReflectiveFactory1(0, infrastructureManagers3, ViewHelpers.class, "makeIdentificationTLSCertificateRequestInfoFetching", "makeIdentificationTLSCertificateRequestInfoFetching(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/identification/IdentificationTLSCertificateRequestInfoFetching;", 1, 6);
                                ReflectiveFactory1 reflectiveFactory125 = new ReflectiveFactory1(0, infrastructureManagers3, EntityConvertersKt.class, "makeInfrastructureRepository", "makeInfrastructureRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/InfrastructureRepository;", 1, 7);
                                ReflectiveFactory1 reflectiveFactory126 = new ReflectiveFactory1(0, infrastructureManagers3, EntityConvertersKt.class, "makeLifecycleRepository", "makeLifecycleRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/LifecycleRepository;", 1, 8);
                                ReflectiveFactory1 reflectiveFactory127 = new ReflectiveFactory1(0, infrastructureManagers3, EntityConvertersKt.class, "makePasswordRecoveryRepository", "makePasswordRecoveryRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PasswordRecoveryRepository;", 1, 9);
                                ReflectiveFactory1 reflectiveFactory128 = new ReflectiveFactory1(0, infrastructureManagers3, EntityConvertersKt.class, "makePersistenceRepository", "makePersistenceRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/PersistenceRepository;", 1, 10);
                                ReflectiveFactory1 reflectiveFactory129 = new ReflectiveFactory1(0, infrastructureManagers3, EntityConvertersKt.class, "makeSystemRepository", "makeSystemRepository(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/repository/SystemRepository;", 1, 12);
                                ReflectiveFactory1 reflectiveFactory130 = new ReflectiveFactory1(0, infrastructureManagers3, QueryLocator.class, "makeTimeWaiting", "makeTimeWaiting(Lidpoint/impl_infrastructure/infrastructure/InfrastructureManagers;)Lidpoint/domain_interactor/system/TimeWaiting;", 1, 13);
                                // This is the longest positional call in the file. Several
                                // consecutive arguments share a class, so a swap compiles
                                // unnoticed. Keep the order RegistrationFlow expects, with
                                // stepHandler3 as the final argument.
                                RegistrationFlow registrationFlow = new RegistrationFlow(reflectiveFactory0, reflectiveFactory114, reflectiveFactory115, reflectiveFactory116, reflectiveFactory117, reflectiveFactory118, argFactory10, argFactory11, argFactory12, argFactory13, argFactory14, reflectiveFactory02, argFactory15, reflectiveFactory03, reflectiveFactory04, reflectiveFactory05, reflectiveFactory06, reflectiveFactory07, reflectiveFactory08, reflectiveFactory09, reflectiveFactory010, reflectiveFactory011, reflectiveFactory012, reflectiveFactory013, reflectiveFactory014, reflectiveFactory015, reflectiveFactory016, reflectiveFactory017, reflectiveFactory018, reflectiveFactory119, reflectiveFactory120, reflectiveFactory121, reflectiveFactory122, reflectiveFactory123, reflectiveFactory124, reflectiveFactory125, reflectiveFactory126, reflectiveFactory127, reflectiveFactory128, reflectiveFactory129, reflectiveFactory130, stepHandler3);
                                // Must be set before the listener is told; otherwise a synchronous finish
                                // signal from the flow would be dropped by the state check in the
                                // default branch.
                                controller.state = SessionState.REGISTRATION;
                                // A ClassCastException here would leave the presenter in
                                // REGISTRATION with the built flow unreachable.
                                ViewModelCallback listener3 = (ViewModelCallback) controller.secondary;
                                if (listener3 != null) {
                                    listener3.invoke(registrationFlow);
                                }
                            }
                        } else {
                            // Ordinal 0 builds nothing. Authorization starts with false as its
                            // argument, the same value every authorization call in this class
                            // passes.
                            controller.startAuthorization(false);
                        }
                    }
                }
                // Reached by every outcome of kind 0 that does not throw: a wrong state, a null
                // requirement, or any handled ordinal.
                return Unit.INSTANCE;
            // This is the password-change result. Like cases 2 and 3, it maps true to
            // identification and false to authorization, but only inside its own state.
            case 1:
                boolean booleanValue = ((Boolean) p0).booleanValue();
                // The guard ignores results that arrive after the presenter has left
                // PASSWORD_CHANGE, so a stale callback cannot restart a flow. The unboxing above
                // still runs first, so a null Boolean fails even in a wrong state.
                if (controller.state == SessionState.PASSWORD_CHANGE) {
                    if (booleanValue) {
                        // True moves on to identification. Because that branch later feeds kind 0,
                        // a password change can lead into registration or recovery.
                        controller.startIdentification(false);
                        return Unit.INSTANCE;
                    }
                    controller.startAuthorization(false);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            // This handles results from the PasswordRecoveryFlow built in case 0 with a kind 2
            // handler.
            case 2:
                boolean booleanValue2 = ((Boolean) p0).booleanValue();
                // Trace: the flow calls with Boolean.TRUE while state is PASSWORD_RECOVERY, so
                // startIdentification(false) runs. If the same call arrives after state became
                // REGISTRATION, this check fails and only Unit is returned.
                if (controller.state == SessionState.PASSWORD_RECOVERY) {
                    if (booleanValue2) {
                        controller.startIdentification(false);
                        return Unit.INSTANCE;
                    }
                    controller.startAuthorization(false);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            // This handles results from the RegistrationRecovery built in case 0 with a kind 3
            // handler.
            case 3:
                boolean booleanValue3 = ((Boolean) p0).booleanValue();
                // This is the same guard-then-branch shape as cases 1 and 2. Only the required
                // state differs, so a copy-paste edit must change this constant too.
                if (controller.state == SessionState.REGISTRATION_RECOVERY) {
                    if (booleanValue3) {
                        controller.startIdentification(false);
                        return Unit.INSTANCE;
                    }
                    controller.startAuthorization(false);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            // This covers kind 4 from the registration branch and, because kind is never
            // validated, any other int value.
            default:
                boolean booleanValue4 = ((Boolean) p0).booleanValue();
                if (controller.state == SessionState.REGISTRATION) {
                    if (booleanValue4) {
                        // Unlike cases 1 to 3, true here resets the presenter instead of starting
                        // identification. It matches what a null requirement does in case 0.
                        controller.resetToRegular();
                        return Unit.INSTANCE;
                    }
                    // False falls back to authorization, as it does in every Boolean case.
                    controller.startAuthorization(false);
                    return Unit.INSTANCE;
                }
                // Reached only when the state is no longer REGISTRATION, so a late registration
                // result has no effect.
                return Unit.INSTANCE;
        }
    }
}
