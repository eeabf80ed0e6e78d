/*
 * Sends two account-service requests through the shared RequestDispatcher: a GET of the alert
 * resource and a create-or-update of device information under skzi-info. The save path turns a
 * DeviceInfo into an ordered parameter map and leaves out absent optional fields. Its response
 * goes through RequestCallback case 2, which maps it and passes the result to the caller's
 * Function1. Equality and hashing rest on the dispatcher alone.
 */
package app.callbacks3;

import account.AccountServiceRequests;
import account.DeviceInfo;
import android.os.Build;
import app.crypto4.ResponseHandler;
import app.context.CombineOperation;
import app.edo.flow.EdoStepFunction;
import app.request2.RequestDispatcher;
import app.request2.ServiceRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AccountServiceRequestsImpl implements AccountServiceRequests {
    public final RequestDispatcher dispatcher;

    public AccountServiceRequestsImpl(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public boolean equals(Object other) {
        if (!(other instanceof AccountServiceRequestsImpl)) return false;
        return Intrinsics.areEqual(dispatcher, ((AccountServiceRequestsImpl) other).dispatcher);
    }

    public int hashCode() {
        return dispatcher.hashCode();
    }

    public String toString() {
        return "AccountServiceRequestsImpl(dispatcher=" + dispatcher + ")";
    }

    @Override
    public AutoCloseable getAlert(EdoStepFunction callback) {
        ServiceRequest request = new ServiceRequest("GET", "alert", null);

        return dispatcher.execute(request, new ResponseHandler(13, callback));
    }

    @Override
    public AutoCloseable saveSkziInfo(DeviceInfo info, boolean isNew, Function1 callback) {
        // isNew picks POST for a new record and PUT otherwise, and both go to the same skzi-info
        // path.
        String method = isNew ? "POST" : "PUT";

        // LinkedHashMap keeps the keys in the order they are put below, and each optional field
        // that is null is left out rather than sent as a null value.
        Map<String, Object> params = new LinkedHashMap<>();
        if (info.serial != null) {
            params.put("skzi_serial", info.serial);
        }
        // distributor_serial is always present, with a constant value that does not depend on
        // info.
        params.put("distributor_serial", "00000000-0000-0000-0000-000000000000");
        if (info.simSerial != null) {
            params.put("sim_serial", info.simSerial);
        }
        if (info.model != null) {
            params.put("model", info.model);
        }
        // nfc and type are put without a null check, unlike the optional fields around them.
        params.put("nfc", true);
        params.put("type", info.type);
        // The version comes from the running Android release string rather than from info.
        if (Build.VERSION.RELEASE != null) {
            params.put("version", Build.VERSION.RELEASE);
        }
        if (info.appVersion != null) {
            params.put("app_version", info.appVersion);
        }

        ServiceRequest request = new ServiceRequest(method, "skzi-info", params);

        // Case 2 of RequestCallback casts the callback to Function1 and feeds it the response
        // mapped by StatusUiUtils.mapResultDefault with this CombineOperation.
        RequestCallback onSuccessHandler = new RequestCallback(callback, 2, new CombineOperation(14));

        return dispatcher.execute(request, onSuccessHandler);
    }
}
