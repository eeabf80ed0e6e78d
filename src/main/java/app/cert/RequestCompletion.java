/*
 * Finishes one of four load flows after a network result arrives, chosen by kind: 0 for a
 * WorkflowRequest category page, 1 for a CertRequestManager list, 2 for a CertPager list and any
 * other value for a GroupLoader. Each branch first checks that the ResultHolder's handle is still
 * the owner's current job, so a superseded or cancelled request changes nothing. It then clears
 * the job and handles the result. On Success it stores the items unless the owner is detached or
 * done, records a new ListLife and hands the list to the callback. A NotFoundError failure becomes
 * an empty final page, and any other failure passes null to the callback and reports the error.
 */
package app.cert;

import app.callback.NoWhenBranchException;
import app.checkout.CheckoutSession;
import app.checkout.SoundMode;
import app.common.util.AuthConstants;
import app.common.util.CollectionUtils;
import kotlin.jvm.internal.Intrinsics;
import app.coroutine.ResultHolder;
import app.data.Failure;
import app.data.ListLife;
import app.data.Result;
import app.data.Success;
import android.app.UnionWithMainInfo;
import android.app.WorkflowKind;
import kotlin.Unit;
import app.pair.ResultWithGroup;
import registration.WorkflowDatabaseTask;
import app.request.Action;
import request.Callback;
import app.session5.ProcessingGateway;
import app.util5.BaseCallbackAdapter;
import app.util5.ViewDataUtils;
import app.workflow2.WorkflowStep;
import util.NotFoundError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Fields are set once at construction and read only by invoke. The owner's runtime type must match
 * kind, or the casts in invoke throw ClassCastException.
 */
public final class RequestCompletion implements Action {
    public final int kind;
    /**
     * Despite its name, this is the offset the request started at, as passed in by
     * WorkflowSyncJob; zero marks a fresh first-page load.
     */
    public final int pageSize;
    /**
     * The ListLife read before the request was sent; when a later page is added, its reloadTime is
     * carried over.
     */
    public final ListLife timestamp;
    /**
     * Owner whose type depends on kind: WorkflowRequest, CertRequestManager, CertPager or
     * GroupLoader.
     */
    public final Object owner;
    public final Result result;
    public final Callback callback;
    /**
     * Holds the handle returned by dispatch; invoke compares it by identity with the owner's
     * current job.
     */
    public final ResultHolder request;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ListLife timestamp = this.timestamp;
        int pageSize = this.pageSize;
        Callback callback = this.callback;
        Result result = this.result;
        Object owner = this.owner;
        Long reloadTime = null;
        ResultHolder request = this.request;
        switch (kind) {
            case 0: {
                Object value = request.value;
                // A holder that is still empty is reported as an uninitialized property rather
                // than being compared.
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                }
                AutoCloseable closeable = (AutoCloseable) value;
                WorkflowRequest workflowRequest = (WorkflowRequest) owner;
                // If the owner has since cancelled, or started a newer request, its handle differs
                // and the result is dropped without any callback.
                if (closeable == workflowRequest.requestHandle) {
                    workflowRequest.requestHandle = null;
                    WorkflowKind workflowKind = workflowRequest.category;
                    CheckoutSession checkoutSession = workflowRequest.persistenceManager;
                    ProcessingGateway processingGateway = workflowRequest.systemManager;
                    if (result instanceof Success) {
                        Success success = (Success) result;
                        List workflows = (List) ((Ia.f_2) success.value).j;
                        // A detached request still delivers the items to the callback, but stores
                        // nothing and records no ListLife.
                        if (!workflowRequest.detached) {
                            WorkflowStep task = new WorkflowStep(timestamp, workflows, workflowRequest, pageSize, 1);
                            workflowRequest.storageManager.launchAsync(task);
                            // A fresh load (offset 0) stamps the current time as the reload time.
                            // A later page keeps the earlier stamp, or null if there was no
                            // earlier ListLife.
                            if (pageSize == 0) {
                                processingGateway.getClass();
                                reloadTime = Long.valueOf(System.currentTimeMillis());
                            } else if (timestamp != null) {
                                reloadTime = timestamp.reloadTime;
                            }
                            // The loaded count grows by the page: offset 25 plus 10 returned items
                            // records 35. The second ListLife argument comes from the k field of
                            // the result value.
                            BaseCallbackAdapter.setCategoryAlert(checkoutSession, workflowKind, new ListLife(workflows.size() + pageSize, ((Boolean) ((Ia.f_2) success.value).k).booleanValue(), reloadTime));
                        }
                        callback.invoke(workflows);
                    } else if (result instanceof Failure) {
                        Failure failure = (Failure) result;
                        // NotFoundError means there are no items at this offset. The count stays
                        // at the offset, the list is marked with true, and the callback gets an
                        // empty list.
                        if (Intrinsics.areEqual(failure.value, NotFoundError.INSTANCE)) {
                            if (!workflowRequest.detached) {
                                if (pageSize == 0) {
                                    processingGateway.getClass();
                                    reloadTime = Long.valueOf(System.currentTimeMillis());
                                } else if (timestamp != null) {
                                    reloadTime = timestamp.reloadTime;
                                }
                                BaseCallbackAdapter.setCategoryAlert(checkoutSession, workflowKind, new ListLife(pageSize, true, reloadTime));
                            }
                            callback.invoke(AuthConstants.EMPTY_LIST);
                        } else {
                            // The callback receives null before the error is reported, which keeps
                            // failure distinct from an empty result.
                            callback.invoke(null);
                            SoundMode errorLogMode = BaseCallbackAdapter.errorLogMode(workflowRequest);
                            ViewDataUtils.handleErrorWith(workflowRequest.errorManager, failure.value, errorLogMode);
                        }
                    } else {
                        // Result is expected to be only Success or Failure; any other subtype
                        // throws.
                        throw new NoWhenBranchException();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Object value = request.value;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                }
                AutoCloseable closeable = (AutoCloseable) value;
                CertRequestManager certRequestManager = (CertRequestManager) owner;
                if (closeable == certRequestManager.job) {
                    certRequestManager.job = null;
                    List emptyList = AuthConstants.EMPTY_LIST;
                    // Unlike kind 0, timestamp is read here without a null check, so callers of
                    // this kind must supply a ListLife.
                    reloadTime = timestamp.reloadTime;
                    if (result instanceof Success) {
                        ResultWithGroup resultWithGroup = (ResultWithGroup) ((Success) result).value;
                        List workflows = (List) resultWithGroup.first;
                        boolean allLoaded = ((Boolean) resultWithGroup.second).booleanValue();
                        List group = (List) resultWithGroup.group;
                        // The group list, or an empty list when there is none, is combined with
                        // the fetched workflows. The combined list is stored and delivered, but
                        // the recorded count uses only workflows.size().
                        ArrayList combined = CollectionUtils.combine((Collection) (group != null ? group : emptyList),
                                (Collection) workflows);
                        if (!certRequestManager.done) {
                            WorkflowDatabaseTask task = new WorkflowDatabaseTask(combined, pageSize, 1);
                            certRequestManager.storageManager.launchAsync(task);
                            if (pageSize == 0) {
                                certRequestManager.systemManager.getClass();
                                reloadTime = Long.valueOf(System.currentTimeMillis());
                            }
                            certRequestManager.persistenceManager.setCertRequestLife(new ListLife(workflows.size() + pageSize, allLoaded, reloadTime));
                        }
                        callback.invoke(combined);
                    } else if (result instanceof Failure) {
                        Failure failure = (Failure) result;
                        if (Intrinsics.areEqual(failure.value, NotFoundError.INSTANCE)) {
                            if (!certRequestManager.done) {
                                if (pageSize == 0) {
                                    certRequestManager.systemManager.getClass();
                                    reloadTime = Long.valueOf(System.currentTimeMillis());
                                }
                                // On NotFoundError the count stays at the offset: offset 40
                                // records 40 with the list marked complete.
                                certRequestManager.persistenceManager.setCertRequestLife(new ListLife(pageSize, true, reloadTime));
                            }
                            callback.invoke(emptyList);
                        } else {
                            callback.invoke(null);
                            SoundMode errorLogMode = BaseCallbackAdapter.errorLogMode(certRequestManager);
                            ViewDataUtils.handleErrorWith(certRequestManager.errorManager, failure.value, errorLogMode);
                        }
                    } else {
                        throw new NoWhenBranchException();
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Object value = request.value;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                }
                AutoCloseable closeable = (AutoCloseable) value;
                CertPager certPager = (CertPager) owner;
                if (closeable == certPager.job) {
                    certPager.job = null;
                    // As in kind 1, timestamp must be non-null because its reloadTime is read
                    // unconditionally.
                    reloadTime = timestamp.reloadTime;
                    if (result instanceof Success) {
                        List workflows = (List) ((Ia.f_2) ((Success) result).value).j;
                        if (!certPager.done) {
                            WorkflowDatabaseTask task = new WorkflowDatabaseTask(workflows, pageSize, 2);
                            certPager.storageManager.awaitResult(task);
                            if (pageSize == 0) {
                                certPager.systemManager.getClass();
                                reloadTime = Long.valueOf(System.currentTimeMillis());
                            }
                            // Same count rule as kind 0: the offset plus the number of items
                            // returned.
                            certPager.persistenceManager.setCertPagerLife(new ListLife(workflows.size() + pageSize, ((Boolean) ((Ia.f_2) ((Success) result).value).k).booleanValue(), reloadTime));
                        }
                        callback.invoke(workflows);
                    } else if (result instanceof Failure) {
                        Failure failure = (Failure) result;
                        if (Intrinsics.areEqual(failure.value, NotFoundError.INSTANCE)) {
                            if (!certPager.done) {
                                if (pageSize == 0) {
                                    certPager.systemManager.getClass();
                                    reloadTime = Long.valueOf(System.currentTimeMillis());
                                }
                                certPager.persistenceManager.setCertPagerLife(new ListLife(pageSize, true, reloadTime));
                            }
                            callback.invoke(AuthConstants.EMPTY_LIST);
                        } else {
                            callback.invoke(null);
                            SoundMode errorLogMode = BaseCallbackAdapter.errorLogMode(certPager);
                            ViewDataUtils.handleErrorWith(certPager.errorManager, failure.value, errorLogMode);
                        }
                    } else {
                        throw new NoWhenBranchException();
                    }
                }
                return Unit.INSTANCE;
            }
            // Unlike the other kinds, NotFoundError gets no special case here; every failure
            // yields null and an error report.
            default: {
                Object value = request.value;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("request");
                    throw null;
                }
                AutoCloseable closeable = (AutoCloseable) value;
                GroupLoader groupLoader = (GroupLoader) owner;
                if (closeable == groupLoader.job) {
                    groupLoader.job = null;
                    if (result instanceof Success) {
                        ResultWithGroup resultWithGroup = (ResultWithGroup) ((Success) result).value;
                        List workflows = (List) resultWithGroup.first;
                        boolean allLoaded = ((Boolean) resultWithGroup.second).booleanValue();
                        UnionWithMainInfo unionWithMainInfo = (UnionWithMainInfo) resultWithGroup.group;
                        if (!groupLoader.done) {
                            int loadedCount = this.pageSize;
                            // A first page (offset 0) takes the current time; any later page reads
                            // timestamp, which must then be non-null.
                            if (loadedCount == 0) {
                                groupLoader.systemManager.getClass();
                                reloadTime = Long.valueOf(System.currentTimeMillis());
                            } else {
                                reloadTime = timestamp.reloadTime;
                            }
                            // The ListLife is not written directly here. It goes with the items
                            // and the union info to a kind-4 WorkflowSyncJob, which persists them
                            // together.
                            ListLife listLife = new ListLife(workflows.size() + loadedCount, allLoaded, reloadTime);
                            WorkflowSyncJob task = new WorkflowSyncJob(unionWithMainInfo, groupLoader, workflows, listLife, loadedCount);
                            groupLoader.storageManager.launchAsync(task);
                        }
                        callback.invoke(workflows);
                    } else if (result instanceof Failure) {
                        callback.invoke(null);
                        Throwable error = ((Failure) result).value;
                        SoundMode errorLogMode = BaseCallbackAdapter.errorLogMode(groupLoader);
                        ViewDataUtils.handleErrorWith(groupLoader.errorManager, error, errorLogMode);
                    } else {
                        throw new NoWhenBranchException();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Argument order differs from field order; kind decides which owner type invoke expects.
     */
    public RequestCompletion(ResultHolder request, Object owner, Result result, int pageSize, ListLife timestamp, Callback callback, int kind) {
        this.kind = kind;
        this.request = request;
        this.owner = owner;
        this.result = result;
        this.pageSize = pageSize;
        this.timestamp = timestamp;
        this.callback = callback;
    }
}
