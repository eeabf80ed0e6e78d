package app.controller;

import account.DeviceInfo;
import app.edo.flow.EdoStepFunction;
import kotlin.jvm.functions.Function1;

/** The account service requests of a request controller. */
public interface AccountServiceController {

    /** Fetches the current alert; step receives the result. */
    AutoCloseable runAccountServiceStep(EdoStepFunction step);

    /** Sends the device's crypto module info, creating it when isNew, else updating it. */
    AutoCloseable requestAccountService(DeviceInfo info, boolean isNew, Function1 callback);
}
