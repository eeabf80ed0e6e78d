/*
 * Routes one incoming value through a fixed switch where caseIndex, set once in the constructor,
 * picks both how the value is converted and what kind of receiver gets it. For cases 0 to 26 the
 * value is an IssuingSubstep passed to a StatusUiUtils mapping method with a case-specific parser
 * or config and store, and the resulting Result is handed to the target. Case 27 and the default
 * branch read a WorkflowTaskInfo and update fields on a holder or task object, and case 28
 * forwards the value unchanged. invoke delegates to h, so both entry points behave the same. The
 * two final fields are the only state, so one instance always dispatches the same way.
 */
package app.callbacks3;

import app.auth.AuthCallbacks;
import app.callback.NoWhenBranchException;
import app.callbacks2.DispatchingLambda;
import app.chain.ContinuationDispatcher;
import app.context.CombineOperation;
import holders.ContractorHolder;
import app.data.Failure;
import app.data.Result;
import app.data.Success;
import window.ReferenceAdapter;
import app.request2.IssuingSubstep;
import app.request3.DiagnosticReporter;
import app.room.ResponseMapper;
import state.Phase;
import app.task2.EventHandler;
import app.task2.FetchPhase;
import app.task2.ReviewDescriptionTask;
import app.task2.TaskStage;
import app.ui.util.StatusUiUtils;
import app.util4.DateFormats;
import app.util4.DocumentUtilsKt;
import app.util5.AuthMapper;
import app.util5.EntityConvertersKt;
import app.util5.SessionUtils;
import app.util5.TaskUtils;
import app.workflow4.ContractorActions;
import android.app.ExternalActivity;
import android.app.WorkflowTaskInfo;
import android.app.WorkflowsWithWizard;
import auth.recovery.ResultCallback;
import auth.recovery.ResultHandler;
import util.EmptyError;
import util.UnknownError;
import request.Callback;
import kotlin.jvm.internal.Intrinsics;

/* Maps an incoming result and hands it to the target; caseIndex selects the mapping and the target type. */
public final class CallbackDispatcher implements request.Callback {
    /**
     * Chosen by the caller and never changed afterwards; any value outside 0 to 28, including a
     * negative one, falls to the default branch, which expects an Ia.j_2 argument and a
     * ReviewDescriptionTask target.
     */
    public final int caseIndex;
    /**
     * Typed as Object so one class can serve many receivers; a mismatch between caseIndex and the
     * real type of target only shows up as a ClassCastException when h runs, not at construction.
     */
    public final Object target;

    /**
     * Stores both values without any check, so pairing the index with a compatible target is up to
     * the caller.
     */
    public CallbackDispatcher(int index, Object target2) {
        this.caseIndex = index;
        this.target = target2;
    }

    /**
     * Every branch casts both the argument and target to the types its case expects, and returns
     * the same unit value. Cases 0 to 26 take an IssuingSubstep. Cases 27 and default take an
     * Ia.j_2, and case 28 takes a WorkflowsWithWizard.
     */
    @Override
    public final Object invoke(Object obj) {
        // All logic lives in h, so a caller of either method gets the same mapping and the same
        // Unit return.
        return h(obj);
    }

    /**
     * Reads target once into a local, switches on caseIndex and returns Unit.INSTANCE from every
     * branch; it throws instead of returning when a cast fails, a null check fails, or case 3
     * meets a Result that is neither Success nor Failure.
     */
    @Override
    public final Object h(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object object = this.target;
        // Target types by case: 0, 4, 5, 6, 9 and 10 take a request handler and cases 1 to 3 a request
        // callback, both given the mapped result as Callbacks, and 7, 8 and 11 take ContractorActions. Cases 16 to 26 take a
        // ContinuationDispatcher. The other cases each cast to their own single type.
        switch (this.caseIndex) {
            case 0:
                // Casting null succeeds, so a null argument gets past this line and is rejected by
                // the check below; an argument of the wrong type fails here with
                // ClassCastException.
                IssuingSubstep httpResponse = (IssuingSubstep) obj;
                // Throws before any mapping happens, so a null result never reaches the target;
                // the string is only the parameter name used in the exception message.
                Intrinsics.checkNotNullParameter(httpResponse, "result");
                // Case 0 builds its error mapping from a ResponseParser(0) plus a ReferenceAdapter
                // that names a document-error mapping function by name and signature; cases 1 and
                // 2 follow the same shape with ResponseMapper 28 and 29 and a different last
                // adapter argument.
                ResponseParser onError = new ResponseParser(0);
                DateFormats dateFormats = DateFormats.INSTANCE;
                ((Callback) object).invoke(StatusUiUtils.mapApiResult(httpResponse, onError, new ReferenceAdapter(2, dateFormats, DocumentUtilsKt.class, "mapEdoDocumentError", "mapEdoDocumentError(Lidpoint/datasource_request/api/Api;ILjava/lang/Object;)Lidpoint/domain_gateway/request/EdoRequestError;", 1, 28)));
                return unit;
            case 1:
                IssuingSubstep httpResponse2 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse2, "result");
                ResponseMapper onError2 = new ResponseMapper(28);
                DateFormats dateFormats2 = DateFormats.INSTANCE;
                ((Callback) object).invoke(StatusUiUtils.mapApiResult(httpResponse2, onError2, new ReferenceAdapter(2, dateFormats2, DocumentUtilsKt.class, "mapEdoDocumentError", "mapEdoDocumentError(Lidpoint/datasource_request/api/Api;ILjava/lang/Object;)Lidpoint/domain_gateway/request/EdoRequestError;", 1, 27)));
                return unit;
            case 2:
                IssuingSubstep httpResponse3 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse3, "result");
                ResponseMapper onError3 = new ResponseMapper(29);
                DateFormats dateFormats3 = DateFormats.INSTANCE;
                ((Callback) object).invoke(StatusUiUtils.mapApiResult(httpResponse3, onError3, new ReferenceAdapter(2, dateFormats3, DocumentUtilsKt.class, "mapEdoDocumentError", "mapEdoDocumentError(Lidpoint/datasource_request/api/Api;ILjava/lang/Object;)Lidpoint/domain_gateway/request/EdoRequestError;", 1, 29)));
                return unit;
            case 3:
                IssuingSubstep httpResponse4 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse4, "functionResult");
                // Unlike cases 0 to 2, no error adapter is passed here (third argument null), and
                // the returned Result is inspected before delivery instead of being forwarded as
                // it is.
                Result mapApiResult = StatusUiUtils.mapApiResult(httpResponse4, new ResponseMapper(26), null);
                boolean z = mapApiResult instanceof Success;
                Callback authSession = (Callback) object;
                if (z) {
                    // A success is rewrapped in a new Success carrying the same value, so the
                    // callback receives a fresh wrapper rather than the object mapApiResult
                    // returned.
                    authSession.invoke(new Success(((Success) mapApiResult).value));
                } else if (mapApiResult instanceof Failure) {
                    Failure failure = (Failure) mapApiResult;
                    EmptyError emptyError = EmptyError.INSTANCE;
                    Throwable error = failure.error;
                    // An error equal to the EmptyError singleton is swapped for UnknownError; for
                    // example Failure(EmptyError.INSTANCE) reaches the callback as
                    // Failure(UnknownError.INSTANCE), while any other error is passed on unchanged
                    // inside a new Failure.
                    if (Intrinsics.areEqual(error, emptyError)) {
                        authSession.invoke(new Failure(UnknownError.INSTANCE));
                    } else {
                        authSession.invoke(new Failure(error));
                    }
                } else {
                    // Only Success and Failure are handled; any other Result subtype ends here
                    // with NoWhenBranchException, and the callback is not called at all.
                    throw new NoWhenBranchException();
                }
                return unit;
            case 4:
                IssuingSubstep httpResponse5 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse5, "it");
                // Cases 4, 6 and 9 call mapResultDefault with only a store or config, while cases
                // 5 and 10 call mapTypedResult with an extra ResponseParser; cases 4 to 6 take
                // their store from AuthMapper and cases 9 and 10 from EntityConvertersKt.
                DateFormats dateFormats4 = DateFormats.INSTANCE;
                ((Callback) object).invoke(StatusUiUtils.mapResultDefault(httpResponse5, AuthMapper.createDefaultStore()));
                return unit;
            case 5:
                IssuingSubstep httpResponse6 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse6, "it");
                ResponseParser enterKeyListener = new ResponseParser(1);
                DateFormats dateFormats5 = DateFormats.INSTANCE;
                ((Callback) object).invoke(StatusUiUtils.mapTypedResult(httpResponse6, enterKeyListener, AuthMapper.createDefaultStore()));
                return unit;
            case 6:
                IssuingSubstep httpResponse7 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse7, "it");
                DateFormats dateFormats6 = DateFormats.INSTANCE;
                ((Callback) object).invoke(StatusUiUtils.mapResultDefault(httpResponse7, AuthMapper.createDefaultStore()));
                return unit;
            case 7:
                IssuingSubstep httpResponse8 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse8, "it");
                DateFormats dateFormats7 = DateFormats.INSTANCE;
                // Cases 7, 8 and 11 hand the mapped Result to ContractorActions; 7 and 11 take
                // their first config from SessionUtils, while 8 uses the
                // WorkflowsWithWizardFunction singleton in that place.
                Result mapTypedResult = StatusUiUtils.mapTypedResult(httpResponse8, SessionUtils.createDefaultConfig(), AuthMapper.createDefaultStore());
                ((ContractorActions) object).invoke(mapTypedResult);
                return unit;
            case 8:
                IssuingSubstep httpResponse9 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse9, "it");
                WorkflowsWithWizardFunction createDefaultConfig = WorkflowsWithWizardFunction.INSTANCE;
                DateFormats dateFormats8 = DateFormats.INSTANCE;
                ((ContractorActions) object).invoke(StatusUiUtils.mapTypedResult(httpResponse9, createDefaultConfig, AuthMapper.createDefaultStore()));
                return unit;
            case 9:
                IssuingSubstep httpResponse10 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse10, "it");
                DateFormats dateFormats9 = DateFormats.INSTANCE;
                ((Callback) object).invoke(StatusUiUtils.mapResultDefault(httpResponse10, EntityConvertersKt.createDefaultConfig()));
                return unit;
            case 10:
                IssuingSubstep httpResponse11 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse11, "it");
                ResponseParser enterKeyListener2 = new ResponseParser(5);
                DateFormats dateFormats10 = DateFormats.INSTANCE;
                ((Callback) object).invoke(StatusUiUtils.mapTypedResult(httpResponse11, enterKeyListener2, EntityConvertersKt.createDefaultConfig()));
                return unit;
            case 11:
                IssuingSubstep httpResponse12 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse12, "it");
                DateFormats dateFormats11 = DateFormats.INSTANCE;
                ((ContractorActions) object).invoke(StatusUiUtils.mapTypedResult(httpResponse12, SessionUtils.createDefaultConfig(), EntityConvertersKt.createDefaultConfig()));
                return unit;
            case 12:
                // Case 12 builds its Result with the same arguments as case 11 but delivers it
                // through ResultHandler.accept instead.
                IssuingSubstep httpResponse13 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse13, "it");
                DateFormats dateFormats12 = DateFormats.INSTANCE;
                ((ResultHandler) object).accept(StatusUiUtils.mapTypedResult(httpResponse13, SessionUtils.createDefaultConfig(), EntityConvertersKt.createDefaultConfig()));
                return unit;
            case 13:
                IssuingSubstep httpResponse14 = (IssuingSubstep) obj;
                // Cases 13 and 14 are identical: each passes a new AuthCallbacks(23) and
                // CombineOperation(5) and delivers through accept rather than invoke.
                Intrinsics.checkNotNullParameter(httpResponse14, "it");
                DateFormats dateFormats13 = DateFormats.INSTANCE;
                ((Callback) object).accept(StatusUiUtils.mapTypedResult(httpResponse14, new AuthCallbacks(23), new CombineOperation(5)));
                return unit;
            case 14:
                IssuingSubstep httpResponse15 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse15, "it");
                DateFormats dateFormats14 = DateFormats.INSTANCE;
                ((Callback) object).accept(StatusUiUtils.mapTypedResult(httpResponse15, new AuthCallbacks(23), new CombineOperation(5)));
                return unit;
            case 15:
                IssuingSubstep httpResponse16 = (IssuingSubstep) obj;
                // The only mapResultDefault call here that passes null instead of a store or
                // config; the Result goes to a ResultCallback.
                Intrinsics.checkNotNullParameter(httpResponse16, "it");
                ((ResultCallback) object).accept(StatusUiUtils.mapResultDefault(httpResponse16, null));
                return unit;
            case 16:
                IssuingSubstep httpResponse17 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse17, "it");
                // Cases 16, 18, 19 and 20 differ only in the ResponseParser index (14, 12, 15 and
                // 13), each paired with a new TaskUtils buffer.
                ResponseParser enterKeyListener3 = new ResponseParser(14);
                DateFormats dateFormats15 = DateFormats.INSTANCE;
                ((ContinuationDispatcher) object).invoke(StatusUiUtils.mapTypedResult(httpResponse17, enterKeyListener3, TaskUtils.createBuffer()));
                return unit;
            case 17:
                IssuingSubstep httpResponse18 = (IssuingSubstep) obj;
                // Case 17 passes AuthCallbacks(22) with null as the third argument, while the
                // parser-based cases around it each create a buffer.
                Intrinsics.checkNotNullParameter(httpResponse18, "it");
                DateFormats dateFormats16 = DateFormats.INSTANCE;
                ((ContinuationDispatcher) object).invoke(StatusUiUtils.mapTypedResult(httpResponse18, new AuthCallbacks(22), null));
                return unit;
            case 18:
                IssuingSubstep httpResponse19 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse19, "it");
                ResponseParser enterKeyListener4 = new ResponseParser(12);
                DateFormats dateFormats17 = DateFormats.INSTANCE;
                ((ContinuationDispatcher) object).invoke(StatusUiUtils.mapTypedResult(httpResponse19, enterKeyListener4, TaskUtils.createBuffer()));
                return unit;
            case 19:
                IssuingSubstep httpResponse20 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse20, "it");
                ResponseParser enterKeyListener5 = new ResponseParser(15);
                DateFormats dateFormats18 = DateFormats.INSTANCE;
                ((ContinuationDispatcher) object).invoke(StatusUiUtils.mapTypedResult(httpResponse20, enterKeyListener5, TaskUtils.createBuffer()));
                return unit;
            case 20:
                IssuingSubstep httpResponse21 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse21, "it");
                ResponseParser enterKeyListener6 = new ResponseParser(13);
                DateFormats dateFormats19 = DateFormats.INSTANCE;
                ((ContinuationDispatcher) object).invoke(StatusUiUtils.mapTypedResult(httpResponse21, enterKeyListener6, TaskUtils.createBuffer()));
                return unit;
            case 21:
                IssuingSubstep httpResponse22 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse22, "it");
                // Cases 21 to 24 make the same call, a SessionUtils config with a new TaskUtils
                // buffer; case 25 keeps that config but passes null instead of a buffer, and case
                // 26 passes a CombineOperation(23) instead.
                DateFormats dateFormats20 = DateFormats.INSTANCE;
                ((ContinuationDispatcher) object).invoke(StatusUiUtils.mapTypedResult(httpResponse22, SessionUtils.createDefaultConfig(), TaskUtils.createBuffer()));
                return unit;
            case 22:
                IssuingSubstep httpResponse23 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse23, "it");
                DateFormats dateFormats21 = DateFormats.INSTANCE;
                ((ContinuationDispatcher) object).invoke(StatusUiUtils.mapTypedResult(httpResponse23, SessionUtils.createDefaultConfig(), TaskUtils.createBuffer()));
                return unit;
            case 23:
                IssuingSubstep httpResponse24 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse24, "it");
                DateFormats dateFormats22 = DateFormats.INSTANCE;
                ((ContinuationDispatcher) object).invoke(StatusUiUtils.mapTypedResult(httpResponse24, SessionUtils.createDefaultConfig(), TaskUtils.createBuffer()));
                return unit;
            case 24:
                IssuingSubstep httpResponse25 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse25, "it");
                DateFormats dateFormats23 = DateFormats.INSTANCE;
                ((ContinuationDispatcher) object).invoke(StatusUiUtils.mapTypedResult(httpResponse25, SessionUtils.createDefaultConfig(), TaskUtils.createBuffer()));
                return unit;
            case 25:
                IssuingSubstep httpResponse26 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse26, "it");
                DateFormats dateFormats24 = DateFormats.INSTANCE;
                ((ContinuationDispatcher) object).invoke(StatusUiUtils.mapTypedResult(httpResponse26, SessionUtils.createDefaultConfig(), null));
                return unit;
            case 26:
                IssuingSubstep httpResponse27 = (IssuingSubstep) obj;
                Intrinsics.checkNotNullParameter(httpResponse27, "it");
                CombineOperation combineOperation = new CombineOperation(23);
                DateFormats dateFormats25 = DateFormats.INSTANCE;
                ((ContinuationDispatcher) object).invoke(StatusUiUtils.mapTypedResult(httpResponse27, SessionUtils.createDefaultConfig(), combineOperation));
                return unit;
            case 27:
                Ia.j_2 resultWithGroup = (Ia.j_2) obj;
                // The argument's k field is cast to WorkflowTaskInfo, so any other type held there
                // fails with ClassCastException before the holder is touched.
                Intrinsics.checkNotNullParameter(resultWithGroup, "<destruct>");
                WorkflowTaskInfo workflowTaskInfo = (WorkflowTaskInfo) resultWithGroup.k;
                ContractorHolder contractorHolder = (ContractorHolder) object;
                Object obj2 = contractorHolder.result;
                ExternalActivity externalActivity = workflowTaskInfo.externalActivity;
                // The holder's target and extra fields are cast to DiagnosticReporter and
                // EventHandler here, so a holder used with this case has to be built with those
                // types.
                DiagnosticReporter diagnosticReporter = (DiagnosticReporter) contractorHolder.target;
                // A missing external activity is the error path: the holder's result becomes
                // TaskStage.ERROR and the handler, if present, receives Phase.loading.
                if (externalActivity == null) {
                    diagnosticReporter.logInfo("Внешняя задача: данные для выполнения недоступны");
                    contractorHolder.result = TaskStage.ERROR;
                    EventHandler eventHandler = (EventHandler) contractorHolder.extra;
                    // extra may be null; then only the log line and the stage change happen and no
                    // event is sent.
                    if (eventHandler != null) {
                        eventHandler.h(Phase.loading);
                    }
                } else {
                    diagnosticReporter.logInfo("Внешняя задача: получены данные для выполнения, запуск внешней активности");
                    // With an activity present, result becomes TaskStage.PROCESSING and the
                    // handler receives a state.ExternalActivity wrapping the same activity object,
                    // a different type from the android.app ExternalActivity read above.
                    contractorHolder.result = TaskStage.PROCESSING;
                    EventHandler eventHandler2 = (EventHandler) contractorHolder.extra;
                    if (eventHandler2 != null) {
                        eventHandler2.h(new state.ExternalActivity(externalActivity));
                    }
                }
                return unit;
            case 28:
                WorkflowsWithWizard workflowsWithWizard = (WorkflowsWithWizard) obj;
                // Case 28 does no mapping; after the null check the WorkflowsWithWizard goes to
                // the DispatchingLambda exactly as received.
                Intrinsics.checkNotNullParameter(workflowsWithWizard, "it");
                ((DispatchingLambda) object).invoke(workflowsWithWizard);
                return unit;
            default:
                Ia.j_2 resultWithGroup2 = (Ia.j_2) obj;
                Intrinsics.checkNotNullParameter(resultWithGroup2, "<destruct>");
                // Reached for every caseIndex not listed above; it reads the task info the same
                // way as case 27 but updates a ReviewDescriptionTask instead of a holder.
                WorkflowTaskInfo workflowTaskInfo2 = (WorkflowTaskInfo) resultWithGroup2.k;
                ReviewDescriptionTask reviewDescriptionTask = (ReviewDescriptionTask) object;
                FetchPhase fetchPhase = reviewDescriptionTask.state;
                // Both fields are assigned before the result is delivered. Calling it earlier
                // would run it while description and state still hold their previous values.
                reviewDescriptionTask.description = workflowTaskInfo2.additionalDescription;
                reviewDescriptionTask.state = FetchPhase.WAIT;
                // Unlike the other branches, nothing is handed to a callback here; the task acts
                // through updateReviewDescription once its fields have been changed.
                reviewDescriptionTask.updateReviewDescription();
                return unit;
        }
    }
}
