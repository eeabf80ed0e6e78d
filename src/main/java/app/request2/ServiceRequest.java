/*
 * Immutable description of one service call, made of a method such as GET or POST, a service path
 * and an optional params object, with value equality over all three.
 */
package app.request2;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ServiceRequest {

    @NotNull
    public final String method;

    public final String service;

    /**
     * RequestControllerImpl passes null params for its GET requests, whose query is already in the
     * service string, and a map for login.
     */
    public final Object params;

    public ServiceRequest(@NotNull String method, String service, Object params) {
        this.method = method;
        this.service = service;
        this.params = params;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof ServiceRequest)) {
            return false;
        } else {
            ServiceRequest serviceRequest = (ServiceRequest) that;
            if (Intrinsics.areEqual(method, serviceRequest.method) && Intrinsics.areEqual(service, serviceRequest.service) && Intrinsics.areEqual(params, serviceRequest.params)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        // A null service or params contributes 0, and the result equals method hash times 961 plus
        // service hash times 31 plus params hash.
        int methodHash = method.hashCode() * 31;
        String string = service;
        int serviceHash = (methodHash + (string == null ? 0 : string.hashCode())) * 31;

        int result = serviceHash + (params == null ? 0 : params.hashCode());
        return result;
    }

    @Override
    @NotNull
    public final String toString() {
        // The text form is labelled Function, not ServiceRequest.
        return "Function(method=" + method + ", service=" + service + ", params=" + params + ")";
    }

}
