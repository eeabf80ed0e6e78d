/*
 * Builds a recovery-code form as a fixed list of items: a title message, a five-slot numeric code
 * field, an alert message, a delayed "listen" control and a continue button, separated by
 * separators. Code text comes in through setCodeInput, and refreshState then decides whether the
 * continue button is disabled and whether to auto-submit. Auto-submit runs after 500 ms on the
 * owner's lifecycle, or at once if there is none, and submitCode passes the code to
 * codeInputHandler. setAutoinformer swaps the observed autoinformer, and every state it reports is
 * mapped onto the listen control by setListening. pendingJob is shared by these paths and is
 * cancelled before anything new is scheduled or submitted.
 */
package app.recovery;

import app.callback.NoWhenBranchException;

import app.flow.ContinuationAction;
import app.flow.NonNullLiveData;

import app.lifecycle.binding.LiveDataBinding;

import app.selection.AutoInformer;
import app.selection.Releasable;
import app.selection.TextInputModel;

import app.form.ButtonItem;
import app.form.ButtonState;
import app.form.CandidateState;
import app.form.DelayedControlAvailability;
import app.form.DelayedControlItem;
import app.form.DelayedControlState;
import app.form.FormItem;
import app.form.ItemListView;
import app.form.MessageAlignment;
import app.form.MessageItem;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.form.NumericFieldOptionsAndItem;
import app.form.NumericItem;
import app.form.PasswordState;
import app.form.SeparatorItem;

import request.Callback;

import app.preview2.PreviewSource;

import app.state2.AutoinformerDone;
import app.state2.AutoinformerIdle;
import app.state2.AutoinformerState;
import app.state2.AvailableState;

import app.coroutine.Intrinsics;

import app.auth.flow.FunctionRef;

import app.util5.TaskUtils;
import app.util5.ViewDataUtils;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class CodeRestoreScreen
extends ItemListView {
    public TextInputModel codeInput;
    public Callback codeInputHandler;
    /**
     * Delayed submission job created by refreshState; cancelPendingJob closes and clears it, and
     * detachLifecycle cancels its request.
     */
    public PreviewSource pendingJob;
    public final PasswordState codeState;
    public Releasable autoinformer;
    public final CandidateState warningState;
    /**
     * Binding returned by observe for the current autoinformer's state; it is closed before a new
     * autoinformer is bound.
     */
    public LiveDataBinding autoinformerJob;
    public final DelayedControlState listenState;
    public final ButtonState continueState;

    public CodeRestoreScreen(Context context) {
        super(context);
        CandidateState candidateState = new CandidateState();
        candidateState.candidates.setValue("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u043e\u0434 \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f \u0438\u0437 \u0421\u041c\u0421");
        PasswordState passwordState = new PasswordState();
        passwordState.errors.setValue("\u0421\u041c\u0421-\u043a\u043e\u0434");
        this.codeState = passwordState;
        this.warningState = new CandidateState();
        DelayedControlState delayedControlState = new DelayedControlState();
        // This single TRUE value is reused for several visible and enabled flags below.
        Boolean visible = Boolean.TRUE;
        delayedControlState.visible.setValue(visible);
        delayedControlState.label.setValue("\u041f\u0440\u043e\u0441\u043b\u0443\u0448\u0430\u0442\u044c \u043a\u043e\u0434 \u043f\u043e \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0443");
        this.listenState = delayedControlState;
        ButtonState buttonState = new ButtonState();
        buttonState.label.setValue("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c");
        buttonState.visible.setValue(visible);
        this.continueState = buttonState;
        // The array order is the on-screen order, and the "X X X X X" template must stay the same
        // as the one getAvailableCode checks, or valid input would never be accepted.
        FormItem[] formItemArray = new FormItem[]{SeparatorItem.INSTANCE, new MessageItem(new MessageStyleAndItem(MessageStyle.TITLE, MessageAlignment.CENTER, candidateState)), new NumericItem(new NumericFieldOptionsAndItem("X X X X X", this.codeState)), new MessageItem(new MessageStyleAndItem(MessageStyle.ALERT, MessageAlignment.CENTER, this.warningState)), SeparatorItem.INSTANCE, new DelayedControlItem(this.listenState), SeparatorItem.INSTANCE, new ButtonItem(this.continueState), SeparatorItem.INSTANCE};
        this.setItems(formItemArray);
        this.codeState.enabled.setValue(visible);
        // The focus listener of the code field and the continue button's click both reference the
        // same doEnter method; CodeTask ids 1 and 2 go to the field click and the listen control,
        // and id 0 is the delayed submit used in refreshState.
        this.codeState.clickListener = new CodeTask(this, 1);
        this.codeState.focusListener = new ContinuationAction(0, this, CodeRestoreScreen.class, "doEnter", "doEnter()V", 0, 3);
        this.continueState.clickListener = new ContinuationAction(0, this, CodeRestoreScreen.class, "doEnter", "doEnter()V", 0, 4);
        this.listenState.clickListener = new CodeTask(this, 2);
        // Focus starts on the code field, and refreshState then sets the button's initial disabled
        // flag from the empty field.
        this.setFocusedItem(this.codeState);
        this.refreshState();
    }

    /**
     * Returns the field text only when the field's visible flag is false (setCodeInput sets it
     * from the model's invalid flag), the text is non-null and its digits match the template. An
     * invalid model therefore yields null even when its digits fit.
     */
    private final String getAvailableCode() {
        PasswordState passwordState = this.codeState;
        if ((Boolean) passwordState.visible.getNonNullValue()) {
            return null;
        }
        String text = (String) passwordState.text.getValue();
        if (text == null) return null;
        if (!TaskUtils.isDigitsMatchingTemplate(text, "X X X X X")) return null;
        return text;
    }

    public final void refreshState() {
        // Cancelling first keeps at most one pending submission at a time.
        this.cancelPendingJob();
        ButtonState buttonState = this.continueState;
        // The disabled flag is true exactly when no usable code is available.
        buttonState.disabled.setValue(this.getAvailableCode() == null);
        NonNullLiveData nonNullLiveData = buttonState.visible;
        // A visible button that is not disabled means a usable code is present, so submission is
        // scheduled.
        if ((Boolean) nonNullLiveData.getNonNullValue() && !(Boolean) buttonState.disabled.getNonNullValue()) {
            LifecycleOwner assignedLifecycleOwner = this.getAssignedLifecycleOwner();
            Lifecycle lifecycle;
            if (assignedLifecycleOwner != null) {
                lifecycle = assignedLifecycleOwner.getLifecycle();
            } else {
                lifecycle = null;
            }
            // Submit after a short delay while the owner is still alive, otherwise right away.
            if (lifecycle != null && lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                // The submit runs 500 ms later as CodeTask id 0, and the returned job is kept so
                // later edits or a detach can cancel it.
                this.pendingJob = ViewDataUtils.launchLifecycleJob(lifecycle, 500L, new CodeTask(this, 0));
                return;
            }
            // With no owner, or a destroyed lifecycle, nothing could run the delayed job, so
            // submission happens synchronously.
            this.submitCode();
        }
    }

    /**
     * The code is checked again here because the field may have changed during the 500 ms delay;
     * if it is no longer usable, or no handler is set, nothing is submitted.
     */
    public final void submitCode() {
        this.cancelPendingJob();
        String code = this.getAvailableCode();
        if (code == null) return;
        // Focus is cleared before the code is handed to the handler.
        this.setFocusedItem(null);
        Callback callback = this.codeInputHandler;
        if (callback == null) return;
        callback.invoke(code);
    }

    /**
     * Closes pendingJob when it is AutoCloseable; for an ExecutorService it shuts the service down
     * and waits for it, then clears the field.
     */
    public final void cancelPendingJob() {
        try {
            AutoCloseable autoCloseable = this.pendingJob;
            if (autoCloseable != null) {
                if (autoCloseable instanceof AutoCloseable) {
                    autoCloseable.close();
                } else {
                    if (!(autoCloseable instanceof ExecutorService)) throw new IllegalArgumentException();
                    ExecutorService service = (ExecutorService) autoCloseable;
                    // The shared common pool is left running; only other executors are shut down.
                    if (service != ForkJoinPool.commonPool()) {
                        boolean terminated = service.isTerminated();
                        if (!terminated) {
                            service.shutdown();
                            boolean interrupted = false;
                            // The loop waits until termination; the first interrupt escalates to
                            // shutdownNow, and later interrupts are absorbed so the wait
                            // continues.
                            while (!terminated) {
                                try {
                                    terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                }
                                catch (InterruptedException interruptedException) {
                                    if (!interrupted) {
                                        service.shutdownNow();
                                        interrupted = true;
                                    }
                                }
                            }
                            if (interrupted) {
                                // The swallowed interrupt is restored so that callers still see
                                // it.
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                }
            }
            // The field is cleared only after close returns; if close throws, the old job stays
            // referenced.
            this.pendingJob = null;
        }
        catch (Throwable thrown) {
            // close() may throw checked exceptions; they are passed on unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * Maps an autoinformer state onto the listen control. Idle gives visible, disabled and
     * callTime 0; AvailableState hides it and carries that state's callTime; Done hides it and
     * enables it. Any other state throws NoWhenBranchException.
     */
    public final void setListening(AutoinformerState autoinformerState) {
        boolean idle = Intrinsics.areEqual(autoinformerState, AutoinformerIdle.INSTANCE);
        boolean visible = true;
        boolean enabled = false;
        long callTime = 0L;
        if (!idle) {
            if (autoinformerState instanceof AvailableState) {
                callTime = ((AvailableState) autoinformerState).callTime;
                visible = false;
            } else {
                if (!Intrinsics.areEqual(autoinformerState, AutoinformerDone.INSTANCE)) {
                    throw new NoWhenBranchException();
                }
                enabled = true;
                visible = false;
            }
        }
        DelayedControlState delayedControlState = this.listenState;
        delayedControlState.visible.setValue(visible);
        Boolean enabledValue = enabled;
        delayedControlState.enabled.setValue(enabledValue);
        // The availability pairs callTime with a message template that has a single %s
        // placeholder.
        DelayedControlAvailability delayedControlAvailability = new DelayedControlAvailability(callTime, "\u041f\u0440\u043e\u0441\u043b\u0443\u0448\u0438\u0432\u0430\u043d\u0438\u0435 \u043a\u043e\u0434\u0430 \u0431\u0443\u0434\u0435\u0442 \u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e \u0447\u0435\u0440\u0435\u0437\u00a0%s");
        delayedControlState.availability.setValue(delayedControlAvailability);
    }

    /** Each state the observed autoinformer reports is shown on the listen control. */
    public final void updateAutoinformerState(AutoinformerState autoinformerState) {
        this.setListening(autoinformerState);
    }

    public final TextInputModel getCodeInput() {
        return this.codeInput;
    }

    public final Callback getCodeInputHandler() {
        return this.codeInputHandler;
    }

    /**
     * Returns null while no warning has been set.
     */
    public final String getWarning() {
        CharSequence charSequence = (CharSequence) this.warningState.candidates.getValue();
        if (charSequence != null) {
            return charSequence.toString();
        }
        return null;
    }

    /**
     * Order matters: the old binding is closed and cleared, the control is reset to idle, and only
     * then is the new state observed. The observed state can then overwrite the idle reset.
     * Passing null just detaches and leaves the control idle.
     */
    public final void setAutoinformer(Releasable releasable) {
        LiveDataBinding liveDataBinding = this.autoinformerJob;
        if (liveDataBinding != null) {
            if (liveDataBinding instanceof AutoCloseable) {
                liveDataBinding.close();
            } else {
                if (!((Object) liveDataBinding instanceof ExecutorService)) throw new IllegalArgumentException();
                ExecutorService service = (ExecutorService) (Object) liveDataBinding;
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        boolean interrupted = false;
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            }
                            catch (InterruptedException interruptedException) {
                                if (!interrupted) {
                                    service.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }
        this.autoinformerJob = null;
        this.setListening(AutoinformerIdle.INSTANCE);
        if (releasable != null) {
            // The Releasable is cast to AutoInformer, so any other implementation fails here with
            // a ClassCastException.
            this.autoinformerJob = this.observe(((AutoInformer) releasable).state, new FunctionRef(1, this, CodeRestoreScreen.class, "updateAutoinformerState", "updateAutoinformerState(Lexample/domain_usecase/usecase/autoinformer/AutoinformerState;)V", 0, 28));
        }
        this.autoinformer = releasable;
    }

    /**
     * Copies the model into the field. Enabled is true only for a null model, the visible flag
     * mirrors the model's invalid flag, and the text is copied across. The continue button is
     * shown only when the text is null or empty. For example, a valid model with text "12345"
     * hides the button, so refreshState schedules no submission.
     */
    public final void setCodeInput(TextInputModel textInputModel) {
        this.codeInput = textInputModel;
        PasswordState passwordState = this.codeState;
        passwordState.enabled.setValue(textInputModel == null);
        TextInputModel currentInput = this.codeInput;
        Boolean invalid = currentInput != null && currentInput.invalid;
        NonNullLiveData visible = passwordState.visible;
        visible.setValue(invalid);
        TextInputModel inputForText = this.codeInput;
        passwordState.text.setValue(inputForText != null ? inputForText.text : null);
        TextInputModel inputForButton = this.codeInput;
        String text;
        if (inputForButton != null) {
            text = inputForButton.text;
        } else {
            text = null;
        }
        this.continueState.visible.setValue(text == null || text.length() == 0);
        this.refreshState();
        // After an invalid model, focus is removed from the form.
        if ((Boolean) visible.getNonNullValue()) {
            this.setFocusedItem(null);
        }
    }

    public final void setCodeInputHandler(Callback callback) {
        this.codeInputHandler = callback;
    }

    public final void setWarning(String warning) {
        this.warningState.candidates.setValue(warning);
    }

    @Override
    public final void detachLifecycle() {
        // Besides the superclass detach, a scheduled submission has its request cancelled, so no
        // code is submitted after detach.
        super.detachLifecycle();
        PreviewSource previewSource = this.pendingJob;
        if (previewSource == null) return;
        previewSource.cancelRequest();
    }

    /**
     * Throws any Throwable unchecked: T is inferred as RuntimeException at the call site, so
     * checked exceptions from close pass through unwrapped, and the return type lets callers write
     * throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
