/*
 * Handles one response of the parse exchange owned by a ParseRequestTask. Both kinds first require
 * that the shared holder has a handle. They then act only when the owner's activeRequest is that
 * very handle, clearing it; otherwise the response is dropped. Kind 0 either reports failure or
 * posts the received text to document/parse, storing the new handle in the same holder and in the
 * owner. Kind 1 passes the parse result to the callback and then to the error manager.
 */
package app.handbook;

import app.auth5.RegistrationCallback;
import app.callbacks3.EdoDocumentRequestsImpl;
import app.coroutine.ResultHolder;
import app.crypto4.DateMode;
import app.crypto4.ResponseHandler;
import app.documentform.DocumentCallback;
import app.hash.StringUtils;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.support.SupportHelpers;
import app.util5.ViewDataUtils;
import request.Action;

import app.data.Result;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ParseResponseTask implements Action {
    // 0: send the received text for parsing, 1: deliver the parse result.
    public final int kind;
    public final ParseRequestTask owner;
    public final ResultHolder requestHolder;
    public final Result result;
    public final DocumentCallback callback;

    /**
     * Argument order picks the kind: result before callback gives kind 0.
     */
    public ParseResponseTask(ParseRequestTask parseRequestTask, ResultHolder resultHolder, Result result, DocumentCallback responseHandler) {
        this.kind = 0;
        this.owner = parseRequestTask;
        this.requestHolder = resultHolder;
        this.result = result;
        this.callback = responseHandler;
    }

    /**
     * Callback before result gives kind 1, the delivery step.
     */
    public ParseResponseTask(ParseRequestTask parseRequestTask, ResultHolder resultHolder, DocumentCallback responseHandler, Result result) {
        this.kind = 1;
        this.owner = parseRequestTask;
        this.requestHolder = resultHolder;
        this.callback = responseHandler;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ParseRequestTask parseRequestTask = this.owner;
                AutoCloseable autoCloseable = parseRequestTask.activeRequest;
                AutoCloseable autoCloseable2 = (AutoCloseable) this.requestHolder.value;
                if (autoCloseable2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                } else if (autoCloseable == autoCloseable2) {
                    parseRequestTask.activeRequest = null;
                    Result result = this.result;
                    String xmlString = (String) SupportHelpers.getOrNull(result);
                    DocumentCallback callback = this.callback;
                    // Without text, the callback gets null first, and then the error held by the
                    // result goes to the default error handling.
                    if (xmlString == null) {
                        callback.invoke(null);
                        ViewDataUtils.handleErrorDefault(parseRequestTask.errorManager, SupportHelpers.exceptionOrNull(result));
                    } else {
                        RequestControllerImpl controller = ((DateMode) parseRequestTask.edoRequestManager.handle).client.getController();
                        RegistrationCallback registrationCallback = new RegistrationCallback(parseRequestTask, this.requestHolder, xmlString, callback, 5);
                        EdoDocumentRequestsImpl requests = controller.edoDocumentRequests;
                        // The whole text is sent as the single form value named file.
                        ServiceRequest serviceRequest = new ServiceRequest("POST", "document/parse", StringUtils.singletonParams("file", xmlString));
                        ResponseHandler responseHandler = new ResponseHandler(26, registrationCallback);
                        AutoCloseable execute = requests.dispatcher.execute(serviceRequest, responseHandler);
                        // Reusing the holder and storing the handle in the owner lets the reply
                        // pass the identity check above. A null handle throws and leaves
                        // activeRequest cleared, since it was set to null just before.
                        this.requestHolder.value = execute;
                        if (execute != null) {
                            parseRequestTask.activeRequest = execute;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("request");
                            throw null;
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                ParseRequestTask parseRequestTask2 = this.owner;
                AutoCloseable autoCloseable3 = parseRequestTask2.activeRequest;
                AutoCloseable autoCloseable4 = (AutoCloseable) this.requestHolder.value;
                if (autoCloseable4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                } else if (autoCloseable3 == autoCloseable4) {
                    parseRequestTask2.activeRequest = null;
                    Result result2 = this.result;
                    // The callback always runs before error handling and receives whatever
                    // getOrNull yields for the result.
                    this.callback.invoke(SupportHelpers.getOrNull(result2));
                    ViewDataUtils.handleErrorDefault(parseRequestTask2.errorManager, SupportHelpers.exceptionOrNull(result2));
                }
                return Unit.INSTANCE;
        }
    }
}
