/*
 * Connects an emergency request handler to an event bus and to a client's dispatcher when
 * constructed. On each state change it collects its location flow with a ReleaseTask of kind 0 or
 * 1. The constructor registers one ActionAdapter in the executor's bus registry. It wraps another
 * in a SwitchTask collecting the upload client's dispatcher; the two adapters differ only in their
 * last argument. close shuts the executor first, then the context.
 */
package app.session5;

import app.callback.NoWhenBranchException;
import app.core.ViewModelAction;
import app.crypto4.EventBusWrapper;
import app.crypto4.FileCryptoUploadClientWrapper;
import app.data.SensorSource;
import app.download2.SwitchTask;
import app.download2.UploadManager;
import app.storage.LocationProvider;
import authorization.ui.ImageUtils;
import app.callback2.ActionAdapter;
import util.PasswordState;

public final class EmergencyRequestHandler implements AutoCloseable {

    public final FileCryptoUploadClientWrapper context;
    public final EventBusWrapper executor;
    public final SensorSource dispatcher;
    public ViewModelAction emergencyHandler;
    public ViewModelAction cancelHandler;

    public EmergencyRequestHandler(EventBusWrapper executor, FileCryptoUploadClientWrapper context, LocationProvider locationProvider) {
        this.executor = executor;
        this.context = context;
        // The location is read once here, so a later change of the provider's primary location is
        // not seen.
        this.dispatcher = locationProvider.primaryLocation();

        // Register the emergency request handler
        ActionAdapter handlerAdapter = new ActionAdapter(
                1, this, EmergencyRequestHandler.class, "handleRequestsEmergency", "handleRequestsEmergency(Lidpoint/domain_gateway/request/RequestEmergency;)Z", 0, 18
        );
        // All three final fields are assigned before this is handed to the adapters, so a callback
        // during registration finds them set.
        executor.bus.registry.register(handlerAdapter);

        // React to emergency state changes
        ActionAdapter stateAdapter = new ActionAdapter(
                1, this, EmergencyRequestHandler.class, "handleRequestsEmergency", "handleRequestsEmergency(Lidpoint/domain_gateway/request/RequestEmergency;)Z", 0, 19
        );
        UploadManager client = context.client;
        SwitchTask collector = new SwitchTask(client, 3, stateAdapter);
        ImageUtils.collectAsCloseable(client.dispatcher, collector);
    }

    public static final void onEmergencyStateChanged(EmergencyRequestHandler handler, PasswordState state) {
        SensorSource targetFlow = handler.dispatcher;

        // State ordinal 0 uses a kind-0 ReleaseTask and ordinal 1 a kind-1 task; any other ordinal
        // throws NoWhenBranchException.
        switch (state.ordinal()) {
            case 0:
                ImageUtils.collectAsCloseable(targetFlow, new ReleaseTask(handler, 0));
                break;
            case 1:
                ImageUtils.collectAsCloseable(targetFlow, new ReleaseTask(handler, 1));
                break;
            default:
                throw new NoWhenBranchException();
        }
    }

    /** The same as the static form, for this handler; the state adapters call it. */
    public final void onEmergencyStateChanged(PasswordState state) {
        onEmergencyStateChanged(this, state);
    }

    @Override
    public void close() {
        // If executor.close throws, context is not closed; a checked exception from context.close
        // is rethrown as is.
        executor.close();
        try {
            context.close();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception from a close without declaring it, as the other closers do.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original exception propagate unchanged; the declared return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
