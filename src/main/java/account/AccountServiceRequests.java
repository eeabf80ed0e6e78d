package account;

import app.edo.flow.EdoStepFunction;
import kotlin.jvm.functions.Function1;

/**
 * Requests about the account's device and its crypto provider. Each call returns the handle that
 * cancels it.
 */
public interface AccountServiceRequests {
    /** Fetches the alert the service shows to the account. */
    AutoCloseable getAlert(EdoStepFunction callback);

    /** Sends the crypto provider's device info: isNew creates it, otherwise it is updated. */
    AutoCloseable saveSkziInfo(DeviceInfo info, boolean isNew, Function1 callback);
}
