/*
 * Reacts to autofill callbacks for two numeric input view types by restarting a retry task when
 * the event code is 3. The mode picks the owner type: 0 treats it as NumericInputView2 and any
 * other value as NumericInputView3. Both branches do the same work on that view's own fields. Each
 * handled event ends the view's pending task and bumps the view's counter. While the counter stays
 * below 3, it posts a new ContinuationRunner through TaskUtils.postDelayedAction with a 2.0 delay,
 * carrying the AutofillManager.
 */
package ui.numeric;

import app.flow.ViewRunnable;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.autofill.AutofillManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import app.util5.TaskUtils;

public final class AutofillEventCallback extends AutofillManager.AutofillCallback {
    /**
     * Selects the branch in onAutofillEvent. It is also passed on as 0 or 1 to each new
     * ContinuationRunner.
     */
    public final int mode;
    /**
     * Declared as NumericInputView but cast to the subtype that matches mode, so a mismatched pair
     * fails with ClassCastException.
     */
    public final NumericInputView owner;

    public AutofillEventCallback(NumericInputView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAutofillEvent(View view, int event) {
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(view, "view");
                super.onAutofillEvent(view, event);
                // Only event code 3 is acted on, and only for a registered view whose
                // AutofillManager reports autofill as both supported and enabled.
                if (event == 3) {
                    NumericInputView2 owner = (NumericInputView2) this.owner;
                    if (owner.autofillRegistered) {
                        AutofillManager systemService = owner.getContext().getSystemService(AutofillManager.class);
                        if (systemService != null) {
                            AutofillManager autofillManager = systemService.isAutofillSupported() && systemService.isEnabled() ? systemService : null;
                            if (autofillManager != null) {
                                // Ends the previous task before scheduling another. An
                                // AutoCloseable is closed; an ExecutorService other than the
                                // common pool is shut down and awaited; any other task type throws
                                // IllegalArgumentException.
                                ViewRunnable task = owner.autofillTask;
                                if (task != null) {
                                    if (task instanceof AutoCloseable) {
                                        task.close();
                                    } else if ((Object) task instanceof ExecutorService) {
                                        ExecutorService executor = (ExecutorService) (Object) task;

                                        if (executor != ForkJoinPool.commonPool()) {
                                            boolean isShutdown = executor.isTerminated();

                                            if (!isShutdown) {
                                                executor.shutdown();

                                                boolean interrupted = false;
                                                boolean terminated = false;

                                                // Waits in day-long steps until the executor
                                                // terminates. The first interrupt triggers
                                                // shutdownNow, later ones are ignored, and the
                                                // thread's interrupt flag is restored after the
                                                // loop.
                                                while (!terminated) {
                                                    try {
                                                        terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                                                    } catch (InterruptedException e) {
                                                        if (!interrupted) {
                                                            executor.shutdownNow();
                                                            interrupted = true;
                                                        }
                                                    }
                                                }

                                                if (interrupted) {
                                                    Thread.currentThread().interrupt();
                                                }
                                            }
                                        }
                                    } else {
                                        throw new IllegalArgumentException();
                                    }
                                }

                                // The count lives on the view across events. Starting from 0, the
                                // first and second handled events (counts 1 and 2) reschedule, and
                                // the third (count 3) schedules nothing.
                                int autofillState = owner.autofillState + 1;
                                owner.autofillState = autofillState;

                                if (autofillState < 3) {
                                    owner.autofillTask = TaskUtils.postDelayedAction(owner, 2.0F, new ContinuationRunner(owner, 0, autofillManager));
                                }
                            }
                        }
                    }
                }

                return;
            }

            // Same sequence as mode 0, applied to NumericInputView3's taskHandle and
            // autofillCount, with ContinuationRunner mode 1.
            default: {
                Intrinsics.checkNotNullParameter(view, "view");
                super.onAutofillEvent(view, event);

                if (event == 3) {
                    NumericInputView3 owner = (NumericInputView3) this.owner;
                    if (owner.autofillRegistered) {
                        AutofillManager systemService = owner.getContext().getSystemService(AutofillManager.class);
                        if (systemService != null) {
                            AutofillManager autofillManager = systemService.isAutofillSupported() && systemService.isEnabled() ? systemService : null;
                            if (autofillManager != null) {
                                ViewRunnable task = owner.taskHandle;
                                if (task != null) {
                                    if (task instanceof AutoCloseable) {
                                        task.close();
                                    } else if ((Object) task instanceof ExecutorService) {
                                        ExecutorService executor = (ExecutorService) (Object) task;

                                        if (executor != ForkJoinPool.commonPool()) {
                                            boolean isShutdown = executor.isTerminated();

                                            if (!isShutdown) {
                                                executor.shutdown();

                                                boolean interrupted = false;
                                                boolean terminated = false;

                                                while (!terminated) {
                                                    try {
                                                        terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                                                    } catch (InterruptedException e) {
                                                        if (!interrupted) {
                                                            executor.shutdownNow();
                                                            interrupted = true;
                                                        }
                                                    }
                                                }

                                                if (interrupted) {
                                                    Thread.currentThread().interrupt();
                                                }
                                            }
                                        }
                                    } else {
                                        throw new IllegalArgumentException();
                                    }
                                }

                                int autofillCount = owner.autofillCount + 1;
                                owner.autofillCount = autofillCount;

                                if (autofillCount < 3) {
                                    owner.taskHandle = TaskUtils.postDelayedAction(owner, 2.0F, new ContinuationRunner(owner, 1, autofillManager));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
