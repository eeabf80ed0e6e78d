/*
 * One callback class serves many request and task sites. The constructor stores a target, a case
 * number and an argument, and h switches on the case number to decide how to cast both and what to
 * do with the incoming value. Cases 0 to 21 take a response, check it is non-null, map it to a
 * Result through StatusUiUtils and deliver it. Cases 23 to 27 launch a task on the target's
 * runManager, and case 28 and the default do database work on a StoreProvider. invoke forwards to
 * h, and any Throwable from a case is rethrown unwrapped.
 */
package app.callbacks3;

import app.auth.AuthCallbacks;
import app.auth5.RegistrationCallback;
import app.auth8.DispatchTask;
import app.cert.WorkflowSyncJob;
import app.context.CombineOperation;
import app.core.UnionQuery;
import app.edo.flow.EdoStepFunction;
import app.guide.task.RequestTask;
import app.guide.task.ResourceSession;
import app.guide.task.ResumeDispatch;
import app.handbook.HandbookRegionLoader;
import app.handbook.HandbookUnitLoader;
import app.handbook.WorkflowIdentificationTask;
import app.room.ResponseMapper;
import app.ui.util.StatusUiUtils;
import app.util4.DateFormats;
import app.util4.StatusMapper;
import app.util5.AuthMapper;
import app.util5.EntityConvertersKt;
import app.util5.TaskUtils;
import auth.recovery.ResultCallback;
import app.data.Failure;
import app.data.Result;
import app.data.Success;
import app.request2.IssuingSubstep;
import app.workflow4.ContractorCategoryItem;
import app.workflow4.ContractorDao;
import util.ErrorKind;

import java.nio.charset.Charset;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class RequestCallback implements request.Callback {
    /**
     * The meaning of target and argument depends wholly on caseIndex. Usually the target receives
     * the result and the argument shapes the mapping, but case 6 swaps them and case 22 treats the
     * target as a string. A wrong pairing surfaces as ClassCastException from h.
     */
    public final Object target;
    /**
     * Selects the branch of h: the values 0 to 28 each have their own case, and every other value,
     * including negatives, falls to the default ContractorDao insert.
     */
    public final int caseIndex;
    public final Object argument;

    /**
     * Arguments are stored without checks; a null only matters when the chosen case dereferences
     * it or checks it.
     */
    public RequestCallback(Object target, int caseIndex, Object argument) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.argument = argument;
    }

    /** The same as {@link #h}; request dispatchers call it as a function. */
    @Override
    public final Object invoke(Object it) {
        return h(it);
    }

    /**
     * Returns Unit.INSTANCE whenever a case completes; results reach callers only through the
     * target or argument, never through the return value.
     */
    @Override
    public final Object h(Object it) {
        kotlin.Unit result = kotlin.Unit.INSTANCE;
        // handler is the argument and mapper is the target, whatever role each plays in the chosen
        // case.
        Object handler = argument;
        Object mapper = target;

        try {
            switch (caseIndex) {
                case 0: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    // checkNotNullParameter throws on a null input before any mapping runs; every
                    // case starts with such a guard on its incoming value.
                    Intrinsics.checkNotNullParameter(response, "it");
                    DateFormats mappers = DateFormats.INSTANCE;
                    ((EdoStepFunction) mapper).h(StatusUiUtils.mapTypedResult(response, (ResponseMapper) handler, TaskUtils.createBuffer()));
                    return result;
                }
                case 1: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    DateFormats mappers = DateFormats.INSTANCE;
                    ((EdoStepFunction) mapper).h(StatusUiUtils.mapTypedResult(response, (ResponseMapper) handler, TaskUtils.createBuffer()));
                    return result;
                }
                case 2: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((Function1) mapper).invoke(StatusUiUtils.mapResultDefault(response, (CombineOperation) handler));
                    return result;
                }
                case 3: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((RequestHandler) mapper).h(StatusUiUtils.mapTypedResult(response, (ResponseMapper) handler, null));
                    return result;
                }
                case 4: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "result");
                    ((Function1) mapper).invoke(StatusUiUtils.mapApiResult(response, new ResponseMapper(23), (CombineOperation) handler));
                    return result;
                }
                case 5: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((Function1) mapper).invoke(StatusUiUtils.mapApiResult(response, (ResponseMapper) handler, null));
                    return result;
                }
                case 6: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    
                    // The roles swap here: the target is the CombineOperation given to
                    // mapApiResult, and the argument is the RequestHandler that gets the outcome.
                    // The mapped payload itself is discarded, and only whether it is Success or
                    // Failure matters.
                    Result tempResult = StatusUiUtils.mapApiResult(response, new AuthCallbacks(28), (CombineOperation) mapper);
                    RequestHandler requestHandler = (RequestHandler) handler;
                    
                    if (tempResult instanceof Success) {
                        // Any Success is reduced to Success(Unit), so the handler learns that the
                        // request worked but receives no payload.
                        requestHandler.h(new Success(result));
                    } else if (tempResult instanceof Failure) {
                        Failure errorResult = (Failure) tempResult;
                        // A failure carrying ErrorKind.EXPECTED is reported as success. Any other
                        // failure passes its exception on unchanged.
                        if (Intrinsics.areEqual(errorResult.exception, ErrorKind.EXPECTED)) {
                            requestHandler.h(new Success(result));
                        } else {
                            requestHandler.h(new Failure(errorResult.exception));
                        }
                    } else {
                        // A Result that is neither Success nor Failure is never delivered; this
                        // throw reaches the catch below and is rethrown as is.
                        throw new A2.o_2();
                    }
                    return result;
                }
                case 7: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((RequestHandler) mapper).h(StatusUiUtils.mapApiResult(response, (RequestHandler) handler, null));
                    return result;
                }
                case 8: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    DateFormats mappers = DateFormats.INSTANCE;
                    // The argument is a contractor id string; a null id throws at the next line,
                    // before mapApiResult runs, and the id then goes to StatusMapper with the
                    // number 0.
                    String contractorId = (String) handler;
                    Intrinsics.checkNotNullParameter(contractorId, "contractorId");
                    ((Function1) mapper).invoke(StatusUiUtils.mapApiResult(response, EdoContractorWithFullInfoMapper.instance, new StatusMapper(contractorId, 0)));
                    return result;
                }
                case 9: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((EdoStepFunction) mapper).h(StatusUiUtils.mapApiResult(response, EdoContractorDatedStatusMapper.instance, (CombineOperation) handler));
                    return result;
                }
                case 10: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((Function1) mapper).invoke(StatusUiUtils.mapApiResult(response, (request.Callback) handler, null));
                    return result;
                }
                case 11: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    DateFormats mappers = DateFormats.INSTANCE;
                    ((RequestHandler) mapper).h(StatusUiUtils.mapTypedResult(response, (ResponseParser) handler, AuthMapper.createDefaultStore()));
                    return result;
                }
                case 12: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((RequestHandler) mapper).h(StatusUiUtils.mapResultDefault(response, (CombineOperation) handler));
                    return result;
                }
                case 13: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    DateFormats mappers = DateFormats.INSTANCE;
                    ((Function1) mapper).invoke(StatusUiUtils.mapTypedResult(response, (ResponseParser) handler, AuthMapper.createDefaultStore()));
                    return result;
                }
                case 14: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((RequestHandler) mapper).h(StatusUiUtils.mapTypedResult(response, (ResponseParser) handler, null));
                    return result;
                }
                case 15: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((RequestHandler) mapper).h(StatusUiUtils.mapResultDefault(response, (CombineOperation) handler));
                    return result;
                }
                case 16: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((ResultCallback) mapper).h(StatusUiUtils.mapResultDefault(response, (CombineOperation) handler));
                    return result;
                }
                case 17: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    DateFormats mappers = DateFormats.INSTANCE;
                    ((RegistrationCallback) mapper).h(StatusUiUtils.mapTypedResult(response, (ResponseParser) handler, EntityConvertersKt.createDefaultConfig()));
                    return result;
                }
                case 18: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((ResultCallback) mapper).h(StatusUiUtils.mapTypedResult(response, (ResponseParser) handler, null));
                    return result;
                }
                case 19: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((WorkflowSyncJob) mapper).h(StatusUiUtils.mapTypedResult(response, (ResponseParser) handler, null));
                    return result;
                }
                case 20: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((Function1) mapper).invoke(StatusUiUtils.mapTypedResult(response, (ResponseParser) handler, null));
                    return result;
                }
                case 21: {
                    IssuingSubstep response = (IssuingSubstep) it;
                    Intrinsics.checkNotNullParameter(response, "it");
                    ((WorkflowSyncJob) mapper).h(StatusUiUtils.mapTypedResult(response, (UnionQuery) handler, null));
                    return result;
                }
                case 22: {
                    // The incoming value is a Function2 that is called twice. It first receives
                    // the target string encoded as UTF-8 bytes and then the argument byte array,
                    // each with a null second argument, and its return values are ignored.
                    Function2 binder = (Function2) it;
                    Intrinsics.checkNotNullParameter(binder, "it");
                    Charset charset = kotlin.text.Charsets.UTF_8;
                    byte[] bytes = ((String) mapper).getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    binder.invoke(bytes, null);
                    binder.invoke((byte[]) handler, null);
                    return result;
                }
                case 23: {
                    Result resultData = (Result) it;
                    Intrinsics.checkNotNullParameter(resultData, "result");
                    // Cases 23 to 27 take a finished Result and launch a task on the target's
                    // runManager with the number 3. Each task gets the argument, the target, the
                    // Result and a per-case number: 29 here, then 0, 2, 3 and 4 in the following
                    // cases.
                    TaskUtils.launch(((RequestTask) mapper).runManager, new DispatchTask((Ya.t_2) handler, (RequestTask) mapper, resultData, 29), 3);
                    return result;
                }
                case 24: {
                    Result resultData = (Result) it;
                    Intrinsics.checkNotNullParameter(resultData, "result");
                    // Case 24 passes the argument to ResumeDispatch as a plain Object, without a
                    // cast.
                    TaskUtils.launch(((ResourceSession) mapper).runManager, new ResumeDispatch(handler, (ResourceSession) mapper, resultData, 0), 3);
                    return result;
                }
                case 25: {
                    Result workflowInfo = (Result) it;
                    Intrinsics.checkNotNullParameter(workflowInfo, "result");
                    TaskUtils.launch(((WorkflowIdentificationTask) mapper).runManager, new ResumeDispatch(handler, (WorkflowIdentificationTask) mapper, workflowInfo, 2), 3);
                    return result;
                }
                case 26: {
                    Result regionInfo = (Result) it;
                    Intrinsics.checkNotNullParameter(regionInfo, "result");
                    TaskUtils.launch(((HandbookRegionLoader) mapper).runManager, new ResumeDispatch((Ya.t_2) handler, (HandbookRegionLoader) mapper, regionInfo, 3), 3);
                    return result;
                }
                case 27: {
                    Result handbookData = (Result) it;
                    Intrinsics.checkNotNullParameter(handbookData, "result");
                    TaskUtils.launch(((HandbookUnitLoader) mapper).runManager, new ResumeDispatch((Ya.t_2) handler, (HandbookUnitLoader) mapper, handbookData, 4), 3);
                    return result;
                }
                case 28: {
                    List<String> params = (List<String>) handler;
                    store.StoreProvider connection = (store.StoreProvider) it;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // The target is the SQL text passed to h2 on the connection, and the argument
                    // is the list of strings handed to j1.
                    String sql = (String) mapper;
                    store.KeyValueStore prepared = connection.h2(sql);
                    try {
                        // Bind each parameter to its 1-based position
                        int index = 1;
                        for (String param : params) {
                            prepared.j1(index, param);
                            index++;
                        }
                        prepared.T1();
                    } finally {
                        // close runs in finally, so the KeyValueStore from h2 is closed even when
                        // j1 or T1 throws, and the exception then reaches the outer catch.
                        prepared.close();
                    }
                    return result;
                }
                default: {
                    store.StoreProvider connection = (store.StoreProvider) it;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Reached for any caseIndex outside 0 to 28: the target must be a
                    // ContractorDao and the argument a ContractorCategoryItem, which is passed
                    // with the connection to categoryItemInserter.f.
                    ContractorDao dao = (ContractorDao) mapper;
                    ContractorCategoryItem item = (ContractorCategoryItem) handler;
                    dao.categoryItemInserter.f(connection, item);
                    return result;
                }
            }
        } catch (Throwable t) {
            // rethrow always throws, so the throw keyword here never receives a value; it only
            // makes this path end without a return.
            throw rethrow(t);
        }
    }

    /**
     * The cast to the type parameter T is erased at runtime, so it never fails, and th leaves h
     * with its original type even when it is a checked exception.
     */
    private static final <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
