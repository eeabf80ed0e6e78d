/*
 * Builds a phone-number entry form of a phone field, a hint row, a continue button and a consent
 * row separated by spacers, and passes an accepted number to phoneInputListener.
 * refreshSubmitState enables the button only for a number starting with 7 whose remaining digits
 * fit the "+7 (XXX) XXX-XX-XX" template. It then schedules a delayed submitPhoneNumber through a
 * lifecycle job kept in pendingTask. A new refresh or a submit cancels that job first, and
 * detaching the lifecycle cancels its request. Supplying an external TextInputModel locks the
 * field and fills it from the model.
 */
package app.authorization.certificate;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import app.form.ButtonItem;
import app.form.ButtonState;
import app.form.CandidateState;
import app.form.FormItem;
import app.form.ItemListView;
import app.form.MessageAlignment;
import app.form.MessageItem;
import app.form.MessageStyle;
import app.form.MessageStyleAndItem;
import app.form.PasswordState;
import app.form.RuphoneItem;
import app.form.SeparatorItem;
import app.preview2.PreviewSource;
import app.selection.TextInputModel;
import app.text.CharListUtils;
import app.util5.TaskUtils;
import app.util5.ViewDataUtils;
import request.Callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class PhoneNumberScreen extends ItemListView {
    /**
     * Its visible and disabled flags together decide whether refreshSubmitState arms an automatic
     * submit.
     */
    public final ButtonState continueButton;
    public Callback phoneInputListener;
    public TextInputModel phoneNumberInputing;
    public final PasswordState phoneField = new PasswordState();
    /**
     * Handle of the scheduled automatic submit, or null when none is pending; cancelPendingTask
     * closes it and sets it back to null.
     */
    public PreviewSource pendingTask = null;

    public PhoneNumberScreen(Context context) {
        super(context);
        this.phoneField.errors.setValue("\u041d\u043e\u043c\u0435\u0440 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430");
        CandidateState hintState = new CandidateState();
        hintState.candidates.setValue("\u0423\u043a\u0430\u0436\u0438\u0442\u0435 \u0432\u0430\u0448 \u043d\u043e\u043c\u0435\u0440 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430");
        CandidateState consentState = new CandidateState();
        consentState.candidates.setValue("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u044f, \u0432\u044b \u0434\u0430\u0451\u0442\u0435 \u0441\u043e\u0433\u043b\u0430\u0441\u0438\u0435 \u043d\u0430 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0435 \u0421\u041c\u0421 \u0441\u00a0\u043a\u043e\u0434\u043e\u043c \u0430\u043a\u0442\u0438\u0432\u0430\u0446\u0438\u0438");
        ButtonState continueState = new ButtonState();
        continueState.label.setValue("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c");
        continueState.visible.setValue(Boolean.TRUE);
        this.continueButton = continueState;
        
        RuphoneItem ruphone = new RuphoneItem(this.phoneField);
        MessageStyleAndItem hintItem = new MessageStyleAndItem(MessageStyle.ANNOTATION, MessageAlignment.CENTER, hintState);
        MessageItem hintRow = new MessageItem(hintItem);
        ButtonItem buttonItem = new ButtonItem(this.continueButton);
        MessageStyleAndItem consentItem = new MessageStyleAndItem(MessageStyle.ANNOTATION, MessageAlignment.CENTER, consentState);
        MessageItem consentRow = new MessageItem(consentItem);

        // Rows appear in this array's order, with separators above, between and below the content
        // rows.
        setItems(new FormItem[] {
            SeparatorItem.INSTANCE,
            ruphone,
            hintRow,
            SeparatorItem.INSTANCE,
            buttonItem,
            SeparatorItem.INSTANCE,
            consentRow,
            SeparatorItem.INSTANCE
        });

        this.phoneField.enabled.i(Boolean.TRUE);
        // Each listener is a PhoneInputAction told apart by its mode; mode 0 is the one used for
        // the delayed submit in refreshSubmitState.
        this.phoneField.clickListener = new PhoneInputAction(this, 1);
        this.phoneField.focusListener = new PhoneInputAction(this, 2);
        this.continueButton.clickListener = new PhoneInputAction(this, 3);

        // Focus starts on the phone field, and the first refresh sets the button's disabled state
        // for the field's current text.
        setFocusedItem(this.phoneField);
        refreshSubmitState();
    }

    /**
     * Returns the raw text only when both checks pass, else null. For "79161234567" the prefix
     * test passes, and the rest, "9161234567", goes to TaskUtils for the template check.
     * "89161234567" fails at the prefix.
     */
    private final String getAvailabledPhoneNumber() {
        String text = (String) this.phoneField.text.getValue();
        if (text == null || !CharListUtils.startsWith(text, "7") || !TaskUtils.isDigitsMatchingTemplate(CharListUtils.substring(text, 1), "+7 (XXX) XXX-XX-XX")) {
            return null;
        }
        return text;
    }

    public final void refreshSubmitState() {
        // An earlier delayed submit is cancelled first, so repeated refreshes restart the 500 ms
        // wait instead of stacking jobs.
        cancelPendingTask();
        // disabled becomes false exactly when the number is acceptable, and that state drives the
        // branch below.
        this.continueButton.disabled.setValue(getAvailabledPhoneNumber() == null);
        // A valid number is submitted automatically after a short delay while the lifecycle is alive
        if (((Boolean) this.continueButton.visible.getNonNullValue()).booleanValue() && !((Boolean) this.continueButton.disabled.getNonNullValue()).booleanValue()) {
            Object nonNullValue = this.continueButton.visible.getNonNullValue();
            LifecycleOwner owner = getAssignedLifecycleOwner();
            Lifecycle lifecycle = owner != null ? owner.getLifecycle() : null;
            // Without a live lifecycle there is nothing to bind the delay to, so the number is
            // submitted at once.
            if (lifecycle == null || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                submitPhoneNumber();
            } else {
                // After 500 ms the job runs PhoneInputAction mode 0, bound to this lifecycle.
                PreviewSource launchLifecycleJob = ViewDataUtils.launchLifecycleJob(lifecycle, 500L, new PhoneInputAction(this, 0));
                this.pendingTask = launchLifecycleJob;
            }
        }
    }

    public final void submitPhoneNumber() {
        // Cancelling here keeps a still-waiting delayed job from firing a second submit of the
        // same number.
        cancelPendingTask();
        String numberString = getAvailabledPhoneNumber();
        if (numberString != null) {
            // Focus is cleared and the listener runs only for an accepted number; an invalid one
            // makes this method do nothing.
            setFocusedItem(null);
            Callback listener = this.phoneInputListener;
            if (listener != null) {
                listener.invoke(numberString);
            }
        }
    }

    public final void cancelPendingTask() {
        try {
            // Closes the pending job; an executor is shut down and awaited instead
            AutoCloseable jobRef = this.pendingTask;
            if (jobRef != null) {
                if (jobRef instanceof AutoCloseable) {
                    jobRef.close();
                } else if (jobRef instanceof ExecutorService) {
                    ExecutorService executorService = (ExecutorService) jobRef;
                    if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        boolean terminated = false;
                        // Waits in day-long steps until the executor ends. The first interrupt
                        // forces shutdownNow, waiting then continues, and the interrupt flag is
                        // restored afterwards.
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                } else {
                    // A job that is neither closeable nor an executor is rejected with
                    // IllegalArgumentException.
                    throw new IllegalArgumentException();
                }
            }
            this.pendingTask = null;
        } catch (Throwable thrown) {
            // Checked exceptions from close or from awaiting are rethrown unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public final Callback getPhoneInputListener() {
        return this.phoneInputListener;
    }

    public final TextInputModel getPhoneNumberInputing() {
        return this.phoneNumberInputing;
    }

    public final void setPhoneInputListener(Callback callback) {
        this.phoneInputListener = callback;
    }

    public final void setPhoneNumberInputing(TextInputModel model) {
        this.phoneNumberInputing = model;
        // Typing is allowed only when no external model is supplied.
        this.phoneField.enabled.i(Boolean.valueOf(model == null));
        
        String str = "";
        if (this.phoneNumberInputing != null) {
            String textValue = model.text;
            if (textValue != null) {
                str = textValue;
            }
        }
        this.phoneField.text.setValue(str);
        // The button shows only for empty text. A prefilled number hides it, so refreshSubmitState
        // then schedules no automatic submit.
        this.continueButton.visible.setValue(Boolean.valueOf(str.length() == 0));
        refreshSubmitState();
    }

    @Override // app.form.ItemListView
    public final void detachLifecycle() {
        super.detachLifecycle();
        PreviewSource source = this.pendingTask;
        if (source != null) {
            // Only the job's request is cancelled here and pendingTask stays set; the next
            // cancelPendingTask closes it and clears it.
            source.cancelRequest();
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
