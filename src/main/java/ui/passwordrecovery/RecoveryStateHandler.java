/*
 * Turns password recovery events into screens and commands for PasswordRecoveryFragment. Kind 0
 * renders each emitted AuthState on the fragment's surface, then decides whether the interrupt
 * action item stays offered. While rendering, it creates handlers of kinds 1 to 3 and passes them
 * to the screens. Those handlers turn the user's input into SendCode, Authenticate and
 * CandidateCommand requests through the view model's passwordRecoveryCommand.
 */
package ui.passwordrecovery;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.auth.outer.PageUtils;
import app.auth2.AuthState;
import app.auth2.Authenticate;
import app.auth2.Authentication;
import app.auth2.Waiting;
import app.auth2.CandidateCommand;
import app.auth2.CandidateState;
import app.auth2.Code;
import app.auth2.CodeChecking;
import app.auth2.Interrupting;
import app.auth2.Ready;
import app.auth2.PasswordChanging;
import app.auth2.Preparing;
import app.auth2.Failed;
import app.auth2.RecoveryInterrupted;
import app.auth2.Reencrypting;
import app.auth2.SendCode;
import app.auth2.SmsWaiting;
import app.document2.Experience;
import app.document2.PasswordInput;
import app.list.SurfaceHelpersKt;
import app.password2.PasswordCandidate;
import app.recovery.CodeRestoreScreen;
import app.selection.AutoInformer;
import app.selection.ReadyAnimationModel;
import app.selection.TextInputModel;
import app.util.ResourceUtils;
import app.util4.AppUtilsKt;
import app.util5.CommonUtils2;
import app.util5.NetworkAndIntentUtils;
import app.util5.ViewUtils3;
import app.view.SurfaceHost;

import android.view.View;
import android.content.Context;

public final class RecoveryStateHandler implements request.Callback {
    // Selects which of the merged handlers this instance runs.
    public final int kind;
    public final PasswordRecoveryFragment presenter;

    public RecoveryStateHandler(PasswordRecoveryFragment presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    /** The same as h, for observers that call it as a Kotlin function. */
    @Override
    public final Object invoke(Object argument) {
        // Observers and screens may call either name, and both run the same switch.
        return h(argument);
    }

    @Override  // Function1
    public final Object h(Object argument) {
        switch(this.kind) {
            case 0: {
                AuthState state = (AuthState)argument;
                // A null step fails here, before any branch runs.
                Intrinsics.checkNotNull(state);
                PasswordRecoveryFragment presenter = this.presenter;
                // Whether the interrupt action item is offered for this step.
                boolean interruptible = true;
                // Singleton steps are matched with equals. Code, Authentication and CandidateState
                // carry data and are matched with instanceof.
                if(state.equals(Preparing.INSTANCE)) {
                    // Info-only steps such as Preparing just put a line of text on the surface and
                    // keep interruption on.
                    NetworkAndIntentUtils.setInfoText(presenter.getSurfaceView(), "Подготовка к восстановлению пароля");
                }
                else if(state.equals(SmsWaiting.INSTANCE)) {
                    // SmsWaiting shows a message instead of info text and also stays
                    // interruptible.
                    ViewUtils3.showMessage(presenter.getSurfaceView(), "Если в течение 15 минут вам не придёт СМС с кодом восстановления пароля, обратитесь в техническую поддержку");
                }
                else if(state instanceof Code) {
                    SurfaceHost surfaceHost = presenter.getSurfaceView();
                    // The code input and the autoinformer are read from the view model's support
                    // only when it is a CodeInput. Otherwise both are null.
                    CustomerRow codeSupport = presenter.getViewModel().getSupport();
                    CodeInput codeInput = codeSupport instanceof CodeInput ? ((CodeInput)codeSupport) : null;
                    TextInputModel code = codeInput == null ? null : codeInput.code;
                    // The warning is set only when the step marks the code invalid, and it is
                    // cleared with null otherwise.
                    String warning = ((Code)state).isCodeInvalid ? "Неверный код активации" : null;
                    CustomerRow autoinformerSupport = presenter.getViewModel().getSupport();
                    CodeInput autoinformerInput = autoinformerSupport instanceof CodeInput ? ((CodeInput)autoinformerSupport) : null;
                    AutoInformer autoInformer = autoinformerInput == null ? null : autoinformerInput.autoinformer;
                    RecoveryStateHandler codeInputHandler = new RecoveryStateHandler(presenter, 1);
                    View surfacedView = surfaceHost.getSurfacedView();
                    // An already surfaced CodeRestoreScreen is reused, so a repeated Code step,
                    // such as one after a wrong code, updates the same screen instead of replacing
                    // it. A new screen is surfaced only when none is shown.
                    CodeRestoreScreen codeRestoreScreen = surfacedView instanceof CodeRestoreScreen ? ((CodeRestoreScreen)surfacedView) : null;
                    if(codeRestoreScreen == null) {
                        Context context = surfaceHost.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        codeRestoreScreen = new CodeRestoreScreen(context);
                        CommonUtils2.refreshVisibility(surfaceHost, codeRestoreScreen);
                    }
                    codeRestoreScreen.setCodeInput(code);
                    codeRestoreScreen.setWarning(warning);
                    // Kind 1 receives the code entered on this screen.
                    codeRestoreScreen.setCodeInputHandler(codeInputHandler);
                    codeRestoreScreen.setAutoinformer(autoInformer);
                }
                else if(state.equals(CodeChecking.INSTANCE)) {
                    NetworkAndIntentUtils.setInfoText(presenter.getSurfaceView(), "Проверка СМС-кода");
                }
                else if(state instanceof Authentication) {
                    SurfaceHost surfaceHost = presenter.getSurfaceView();
                    Authentication authentication = (Authentication)state;
                    // Command kind 0 sends RetryAuthentication; handler kind 2 wraps the
                    // chosen Experience in Authenticate.
                    RecoveryCommands screenCommand = new RecoveryCommands(presenter, 0);
                    RecoveryStateHandler authenticateHandler = new RecoveryStateHandler(presenter, 2);
                    ResourceUtils.showAuthenticationState(surfaceHost, authentication.authState, screenCommand, authenticateHandler);
                }
                else if(state instanceof CandidateState) {
                    SurfaceHost surfaceHost = presenter.getSurfaceView();
                    CandidateState candidateState = (CandidateState)state;
                    // The text model comes from an InputCandidate support and the password
                    // candidate from a CandidateHolder support. Any other support leaves them
                    // null.
                    CustomerRow inputSupport = presenter.getViewModel().getSupport();
                    InputCandidate inputCandidate = inputSupport instanceof InputCandidate ? ((InputCandidate)inputSupport) : null;
                    TextInputModel model = inputCandidate == null ? null : inputCandidate.model;
                    if(model == null) {
                        model = null;
                    }
                    CustomerRow candidateSupport = presenter.getViewModel().getSupport();
                    CandidateHolder candidateHolder = candidateSupport instanceof CandidateHolder ? ((CandidateHolder)candidateSupport) : null;
                    PasswordCandidate passwordCandidate = candidateHolder == null ? null : candidateHolder.candidate;
                    if(passwordCandidate == null) {
                        passwordCandidate = null;
                    }
                    RecoveryStateHandler candidateHandler = new RecoveryStateHandler(presenter, 3);
                    SurfaceHelpersKt.showCandidateState(surfaceHost, candidateState.candidateState, model, passwordCandidate, candidateHandler);
                    // The interrupt item is withdrawn while a new password is chosen, as it is for
                    // the re-encryption, password change, finished and interrupting steps.
                    interruptible = false;
                }
                else if(state.equals(Reencrypting.INSTANCE)) {
                    NetworkAndIntentUtils.setInfoText(presenter.getSurfaceView(), "Перешифровка ключевых данных");
                    interruptible = false;
                }
                else if(state.equals(PasswordChanging.INSTANCE)) {
                    NetworkAndIntentUtils.setInfoText(presenter.getSurfaceView(), "Изменение пароля");
                    interruptible = false;
                }
                else if(state.equals(Failed.INSTANCE)) {
                    // Kind 1 sends Exit from the failure warning, and this step keeps interruption
                    // on.
                    ResourceUtils.showWarning(presenter.getSurfaceView(), "Не удалось восстановить пароль", new RecoveryCommands(presenter, 1));
                }
                else if(state.equals(Waiting.INSTANCE)) {
                    NetworkAndIntentUtils.setInfoText(presenter.getSurfaceView(), "Ожидание выполнения");
                }
                else if(state.equals(Ready.INSTANCE)) {
                    SurfaceHost surfaceHost = presenter.getSurfaceView();
                    // Kind 2 sends Complete when the finished page's action is used.
                    RecoveryCommands readyCommand = new RecoveryCommands(presenter, 2);
                    CustomerRow animationSupport = presenter.getViewModel().getSupport();
                    ReadyAnimation readyAnimation = animationSupport instanceof ReadyAnimation ? ((ReadyAnimation)animationSupport) : null;
                    ReadyAnimationModel readyAnimationModel = readyAnimation == null ? null : readyAnimation.model;
                    if(readyAnimationModel == null) {
                        readyAnimationModel = null;
                    }
                    // The finished page gets kind 2, which sends Complete, and the ReadyAnimation
                    // model if the support holds one.
                    PageUtils.showReadyPage(surfaceHost, false, "Пароль изменен", null, readyCommand, readyAnimationModel, 5);
                    interruptible = false;
                }
                else if(state.equals(RecoveryInterrupted.INSTANCE)) {
                    // This step leaves interruptible at true.
                    ViewUtils3.showWarningWithSupport(presenter.getSurfaceView(), "Восстановление пароля прервано");
                }
                else if(state.equals(Interrupting.INSTANCE)) {
                    NetworkAndIntentUtils.setInfoText(presenter.getSurfaceView(), "Прерывание восстановления пароля");
                    interruptible = false;
                }
                else {
                    // Any AuthState without a branch throws, so a new step type needs its own
                    // branch here.
                    throw new A2.o_2();
                }
                // The fragment is synced only when the value changes. Going from Code (true) to
                // CandidateState (false) syncs once. Reencrypting followed by PasswordChanging,
                // both false, syncs nothing the second time.
                if(presenter.actionItemEnabled != interruptible) {
                    presenter.actionItemEnabled = interruptible;
                    AppUtilsKt.syncActionItem(presenter);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Kind 1 rejects a null code and wraps the text in SendCode.
                Intrinsics.checkNotNullParameter(((String)argument), "it");
                this.presenter.getViewModel().passwordRecoveryCommand(new SendCode(((String)argument)));
                return Unit.INSTANCE;
            }
            case 2: {
                // Kind 2 has no null check. Whatever Experience the authentication screen passes
                // is wrapped in Authenticate.
                this.presenter.getViewModel().passwordRecoveryCommand(new Authenticate(((Experience)argument)));
                return Unit.INSTANCE;
            }
            default: {
                // Kind 3 and any higher kind reject null and wrap the PasswordInput in
                // CandidateCommand.
                Intrinsics.checkNotNullParameter(((PasswordInput)argument), "it");
                this.presenter.getViewModel().passwordRecoveryCommand(new CandidateCommand(((PasswordInput)argument)));
                return Unit.INSTANCE;
            }
        }
    }
}
