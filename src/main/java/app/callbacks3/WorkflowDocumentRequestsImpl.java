package app.callbacks3;

import app.anim.ConstraintUtils;
import app.cert.DispatchTask;
import app.request2.RequestDispatcher;
import app.request2.ServiceRequest;
import request.Callback;
import kotlin.jvm.internal.Intrinsics;

public final class WorkflowDocumentRequestsImpl {
    public final RequestDispatcher dispatcher;

    public WorkflowDocumentRequestsImpl(RequestDispatcher requestDispatcher) {
        this.dispatcher = requestDispatcher;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof WorkflowDocumentRequestsImpl)) {
            return false;
        }
        RequestDispatcher requestDispatcher = ((WorkflowDocumentRequestsImpl) obj).dispatcher;
        return Intrinsics.areEqual(this.dispatcher, requestDispatcher);
    }

    @Override
    public final int hashCode() {
        return this.dispatcher.hashCode();
    }

    @Override
    public final String toString() {
        return "WorkflowDocumentRequestsImpl(dispatcher=" + this.dispatcher + ")";
    }

    public final AutoCloseable getWorkflowDocument(int workflowCode, Callback callback) {
        // ConstraintUtils.concatWithInt builds the path from the workflow code and the fragments
        // workflow/ and /document.
        ServiceRequest serviceRequest = new ServiceRequest("GET", ConstraintUtils.concatWithInt(workflowCode, "workflow/", "/document"), null);
        ResponseParser responseParser = new ResponseParser(20);
        // Unlike the other request classes, the callback goes into a DispatchTask, which also
        // receives the workflow code along with the parser. The dispatcher's AutoCloseable is
        // returned.
        return this.dispatcher.execute(serviceRequest, new DispatchTask(callback, responseParser, workflowCode, 6));
    }
}
