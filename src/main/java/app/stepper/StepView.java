/*
 * Step dot bound to one WizardButtonStates item: setItem drops any earlier binding and then
 * observes the item's finishButtonState live data through a CustomerRow that reports back to this
 * view. The binding joins the inherited bindings list, and it starts observing at once only when
 * the view is attached and has a lifecycle owner. If the owner is already destroyed, the binding
 * is created but not registered.
 */
package app.stepper;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.coroutine.Intrinsics;
import app.dispatch.CallbackDispatcher;
import app.flow.NonNullLiveData;
import app.installer.MultiTypeHolder;
import app.lifecycle.binding.BindingCleanup;
import app.lifecycle.binding.LiveDataBinding;
import app.lifecycle.binding.CustomerRow;
import app.wizard.WizardButtonStates;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class StepView extends StepDot {
    /**
     * Binding for the current item; it is torn down before each new item is bound.
     */
    public LiveDataBinding observer2;
    public WizardButtonStates step;

    public final WizardButtonStates getItem() {
        return this.step;
    }

    public final void setItem(WizardButtonStates value) {
        // The step is cleared first, so a null argument leaves the view unbound.
        this.step = null;
        LiveDataBinding liveDataBinding = this.observer2;
        if (liveDataBinding != null) {
            // Only closeable or executor bindings can be released; any other type throws
            // IllegalArgumentException before the field is cleared.
            if (liveDataBinding instanceof AutoCloseable) {
                liveDataBinding.close();
            } else if ((Object) liveDataBinding instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) (Object) liveDataBinding;
                // The shared common pool is never shut down. Any other executor is awaited in
                // one-day slices until it terminates, with the first interrupt escalating to
                // shutdownNow and the thread's interrupt flag restored afterwards.
                if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                    executorService.shutdown();
                    boolean interrupted = false;
                    boolean terminated = false;
                    while (!terminated) {
                        try {
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException unused) {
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
                throw new IllegalArgumentException();
            }
        }
        this.observer2 = null;
        if (value == null) {
            return;
        }
        this.step = value;
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(19, this);
        NonNullLiveData liveData = value.finishButtonState;
        Intrinsics.checkNotNullParameter("liveData", liveData);
        CustomerRow binding = new CustomerRow(liveData, callbackDispatcher);
        LifecycleOwner owner = getAssignedLifecycleOwner();
        // A missing owner still registers the binding; only a destroyed owner skips registration.
        if (owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            bindings.add(binding);
            MultiTypeHolder holder1 = new MultiTypeHolder(this);
            MultiTypeHolder registration = new MultiTypeHolder(binding);
            binding.subscription = new BindingCleanup(registration, holder1, 1);
            if (attached && owner != null) {
                binding.observeOwner(owner);
            }
        }
        // Stored even when registration was skipped, so the next setItem still closes it.
        this.observer2 = binding;
    }

    public StepView(Context context) {
        super(context);
    }
}
