/*
 * Runs on the run manager after a contractor request finishes. It checks that the handle in the
 * shared holder is still the request's activeCloseable, then clears that field and passes the
 * result to DocumentRequest.onResult. Kind 0 forwards the result unchanged. Any other kind treats
 * a success value as a ContractorCertificate and forwards its contractor, while a failure keeps
 * its exception. When the handle differs, the result is dropped.
 */
package app.contractor2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.callback.NoWhenBranchException;

import app.data.Failure;
import app.data.Result;
import app.data.Success;

import app.model2.EdoContractorWithFullInfo;

import app.state.ContractorCertificate;

public final class RequestCleanup implements Function0 {
    public final int kind;
    public final t_2 holder;
    public final DocumentRequest request;
    public final Result result;

    public RequestCleanup(t_2 ref, DocumentRequest edoContractorRequestController, Result result, int kind) {
        this.kind = kind;
        this.holder = ref;
        this.request = edoContractorRequestController;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Object obj = this.holder.j;
                if (obj != null) {
                    final AutoCloseable cancellable = (AutoCloseable) obj;
                    // This check fails once cancel has nulled the field or startRequest has stored
                    // a newer handle, so late results are ignored.
                    if (cancellable == this.request.activeCloseable) {
                        // Cleared before onResult because startRequest returns early while the
                        // field is non-null. Clearing it first lets a new request start from the
                        // callback or a repeat.
                        this.request.activeCloseable = null;
                        Result currentResult = this.result;
                        this.request.onResult(currentResult);
                    }
                    return Unit.INSTANCE;
                }
                // Reached only when the holder never received a handle.
                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
            default:
                Object obj2 = this.holder.j;
                if (obj2 != null) {
                    final AutoCloseable cancellable2 = (AutoCloseable) obj2;
                    if (cancellable2 == this.request.activeCloseable) {
                        this.request.activeCloseable = null;

                        Intrinsics.checkNotNullParameter(result, "<this>");

                        Result updatedResult;
                        // Re-wraps the result so that onResult always sees a contractor value.
                        // Success(response) becomes Success(response.contractor), Failure keeps
                        // its exception, and any other Result type raises NoWhenBranchException.
                        if (result instanceof Success) {
                            ContractorCertificate edoContractorRequestResponse = (ContractorCertificate) ((Success) result).value;
                            Intrinsics.checkNotNullParameter(edoContractorRequestResponse, "it");
                            EdoContractorWithFullInfo info = edoContractorRequestResponse.contractor;
                            updatedResult = new Success(info);
                        } else if (result instanceof Failure) {
                            Throwable e = ((Failure) result).exception;
                            updatedResult = new Failure(e);
                        } else {
                            throw new NoWhenBranchException();
                        }

                        this.request.onResult(updatedResult);
                    }

                    return Unit.INSTANCE;
                }

                Intrinsics.throwUninitializedPropertyAccessException("request");
                throw null;
        }
    }
}
