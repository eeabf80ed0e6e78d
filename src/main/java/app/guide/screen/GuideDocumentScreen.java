/*
 * Opens the document for one guide. The constructor resolves the guide's record through the
 * factory, logs an info message and sends a GET for "document/<id>". It then stores the returned
 * call handle on the record. The response goes through a handler wrapping a step function that
 * holds the record, the handle holder and a dispatch state built on this screen. snapshot()
 * rebuilds session state from the identifier alone, notifyChanged() does nothing, and close()
 * delegates to the record.
 */
package app.guide.screen;

import kotlin.jvm.internal.Intrinsics;
import Ya.t_2;

import app.callbacks2.ArgFactory;
import app.callbacks2.DispatchingLambda;
import app.callbacks2.ThunkFactoryA;
import app.callbacks3.AccountServiceRequestsImpl;
import android.app.Controller;
import app.crypto4.ResponseHandler;
import app.document2.Guide;
import app.document2.SessionResource;
import app.document2.SessionState;
import app.download.GuideRecord;
import app.edo.flow.EdoStepFunction;
import app.password2.DispatchLambda;
import app.request2.RequestControllerImpl;
import app.request2.ServiceRequest;
import app.request3.DiagnosticReporter;

public final class GuideDocumentScreen implements SessionResource {
    public Controller controller;
    public DispatchingLambda session;
    public final GuideRecord guide;
    public final String guideIdentifier;

    public GuideDocumentScreen(String guideIdentifier, ArgFactory argFactory, ThunkFactoryA thunkFactory) {
        this.guideIdentifier = guideIdentifier;
        // The factory maps the identifier to its record. The request below is built from the
        // record's own guideId, not from this parameter.
        this.guide = (GuideRecord) argFactory.invoke(guideIdentifier);
        ((DiagnosticReporter) thunkFactory.invoke()).logInfo("GuideBrowsing: загрузка данных пользовательского соглашения");

        DispatchLambda state = new DispatchLambda(7, this);
        t_2 request = new t_2();
        RequestControllerImpl guideRequest = this.guide.channel.requestController();

        // Step run on the response: it gets the record, the holder that receives the call handle,
        // and the dispatch state bound to this screen.
        EdoStepFunction edoStep = new EdoStepFunction(this.guide, request, state, 3);
        String guideIdentifierCopy = this.guide.guideId;

        // Throws a NullPointerException here if the channel returned no controller, before any
        // request is built.
        guideRequest.getClass();

        Intrinsics.checkNotNullParameter(guideIdentifierCopy, "guideIdentifier");

        AccountServiceRequestsImpl accountServiceRequests = guideRequest.accountServiceRequests;
        accountServiceRequests.getClass();

        Intrinsics.checkNotNullParameter(guideIdentifierCopy, "guideIdentifier");

        ServiceRequest r = new ServiceRequest("GET", "document/" + guideIdentifierCopy, null);
        ResponseHandler handler = new ResponseHandler(9, edoStep);

        // Sending returns a handle for the call in flight. The handle is copied into the holder
        // first so the response step can reach it.
        AutoCloseable sentRequest = accountServiceRequests.dispatcher.execute(r, handler);

        request.j = sentRequest;

        // A null handle aborts construction with an uninitialized-property error naming request,
        // and guide.resource is left as it was.
        if (sentRequest == null) {
            Intrinsics.throwUninitializedPropertyAccessException("request");
            throw null;
        }

        this.guide.resource = sentRequest;
    }

    public SessionState snapshot() {
        String guideIdentifier = this.guideIdentifier;
        return new Guide(guideIdentifier);
    }

    public void notifyChanged() {
    }

    /**
     * Delegates to the record, which was given the request handle in the constructor.
     */
    public void close() {
        this.guide.close();
    }
}
