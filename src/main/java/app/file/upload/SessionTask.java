/*
 * Runs one of thirty small actions chosen by kind, casting the stored target and argument to the
 * types that branch expects; each branch that completes returns Unit. The branches hand tasks to
 * queues, open and close a secure WebSocket session, compare a new entity with the previous one to
 * tell a listener which fields changed, and restart work from timer callbacks only while their
 * handle is still current. Others clean up or collect files, or forward a stored value to a
 * callback. Any throwable, checked ones included, leaves invoke unchanged.
 */
package app.file.upload;

import http.SecureConnectionError;
import http.ResponseFormatError;
import http.ConnectionFailedError;
import app.anim.ConstraintUtils;
import app.auth.AuthCallbacks;
import app.auth.outer.OuterAuthenticationFactory;
import app.authentication2.SessionEventHandler;
import app.callback2.ActionAdapter;
import app.certificate3.DrmSession;
import app.certificate3.ResumableCallback;
import app.checkout.RemoteFileManager;
import app.controller.WorkerCallback;
import app.data.Failure;
import app.data.ListLife;
import app.data.LogLevel;
import app.data.Success;
import app.download3.DownloadTask;
import app.download3.FileDownloadQueue;
import app.download3.RequestQueue;
import app.download3.RequestQueueHandler;
import app.download3.RequestTask;
import app.download3.TaskQueueHandler;
import app.esia.AuthCallback;
import app.esia.EsiaAuthPage;
import app.filecache.FileReferenceCleanupRef;
import app.filecache.ReferencedFileStore;
import app.flow.ResourceWrapper;
import app.hash.StringUtils;
import app.identification4.ChainIdentificationSession;
import app.identification4.ProcessSession;
import app.identification4.StateIdentificationSession;
import app.model.ContractorSession;
import app.model.QueryIdSession;
import app.model.RemoteQuery;
import app.organization.DocumentField;
import app.organization.OrganizationField;
import app.organization.ResultSection;
import app.presentation.bridge.ScreenActionHandler;
import app.session3.ResultHandler;
import app.session6.StateUpdateHandler;
import app.util.ResourceUtils;
import app.util5.ParcelAndBundleUtils;
import app.util5.CommonUtils2;
import app.util5.EntityConvertersKt;
import app.util5.NetworkAndIntentUtils;
import app.util5.SessionUtils;
import app.util5.ViewSocketUtilsKt;
import app.view.SurfaceHost;
import app.webview.ObneVanWebView;
import auth.flow3.ActiveTasks;
import auth.flow3.AuthorizeAction;
import auth.recovery.PasswordRecoverySession;
import authorization.ui.ImageUtils;
import bridge.ErrorMessages;
import callbacks.StateUpdater;
import app.tasks.DispatchTask;
import cert.chain.AuthorizationUpdateAction;
import app.session5.FileCache;
import app.session5.FileCacheEntry;
import holders.ContractorHolder;
import drm.player.KeyAction;
import entity.ContractorEntity;
import entity.UnionEntity;
import entity.WorkflowEntity;
import http2.NetworkError;
import iit.trustssl.connect.Socket;
import iit.trustssl.connect.SocketError;
import android.app.File2;
import android.app.WorkflowFilter;
import net.elvilio.Opcode;
import net.elvilio.WebSocketFailure;
import net.elvilio.WebSocketFrame;
import app.request3.EdoIdentificationUpdater;
import app.request3.ResetCoordinator;
import app.preview2.PreviewSource;
import support.tasks.FileUtilsKt;
import support.tasks.HandlerDispatcher;
import calleno.ResponseCallback;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SessionTask implements Function0 {
    /**
     * Selects the branch of invoke: values 0 to 28 each have their own case, and every other value
     * runs the default branch.
     */
    public final int kind;
    /**
     * The object acted on, whose type depends on kind: a queue, a result callback, a session
     * holding a previous value, or, for the timer kinds, the value passed to Ya.t_2.valueOf.
     */
    public final Object target;
    /**
     * The branch's input, cast per kind: a session, a new entity, a URL, a key-label list, or a
     * ResetCoordinator whose persistenceManager supplies the value to forward.
     */
    public final Object argument;

    /**
     * Parameter order differs from field order: target comes first and kind second.
     */
    public SessionTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /** Runs the task at once, on the caller's thread. */
    public final Object execute() {
        return invoke();
    }

    @Override
    public final Object invoke() {
        // Every branch runs inside this try so that a checked exception can pass through invoke,
        // which declares none. Examples are the IOException Files.size can throw in kind 18 and
        // the InterruptedException from the latch wait in kind 2.
        try {
            int kind = this.kind;
            Object argument = this.argument;
            Object target = this.target;
            // Shared scratch slots. Kind 1 sets value and socketError only for a SocketError, and
            // kind 18 uses value for the backup path; null means nothing to log or add.
            Object value = null;
            SocketError socketError = null;
            switch (kind) {
                // Reads the SecureTask held in the MultiTypeHolder under RequestManager's first
                // delegated property. When it is present, an ItemAppendTask of kind 1, which fails
                // that task with CancelReason, goes to collectAsCloseable together with the
                // manager's dispatchQueue. A null value does nothing.
                case 0:
                    RequestManager requestManager = (RequestManager) target;
                    eb.c_2 profileProperty = RequestManager.delegatedProperties[0];
                    SecureTask profileView = (SecureTask) ((app.installer.MultiTypeHolder) argument).getReferenceValue(profileProperty);
                    if (profileView != null) {
                        ImageUtils.collectAsCloseable(requestManager.dispatchQueue, new ItemAppendTask(requestManager, profileView, 1));
                        return kotlin.Unit.INSTANCE;
                    }
                    return kotlin.Unit.INSTANCE;
                // Opens the session in three stages: TCP connect, secure handshake, then WebSocket
                // upgrade. It hands exactly one Success or Failure to the ResponseCallback target.
                // Each stage after socket creation disconnects on failure, logs when it has a
                // message, and breaks out of the labelled block.
                case 1:
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    SecureSocketSession secureSocketSession = (SecureSocketSession) argument;
                    // The caller location is logged at INFO before any connection work, so every
                    // attempt leaves a log line even when socket creation fails.
                    secureSocketSession.logger.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());
                    Object connectResult;
                    connect: {
                        Socket socket;
                        // A NetworkError from socket creation is passed on as is, and anything
                        // else becomes ConnectionFailedError. There is no disconnect here because no socket
                        // exists yet.
                        try {
                            socket = secureSocketSession.connect();
                        } catch (NetworkError e) {
                            connectResult = new Failure(e);
                            break connect;
                        } catch (Throwable th) {
                            connectResult = new Failure(ConnectionFailedError.INSTANCE);
                            break connect;
                        }
                        String url = secureSocketSession.addressUrl;
                        Ia.f_2 hostAndPath = EntityConvertersKt.splitPairByChar((String) EntityConvertersKt.splitPairByString(url, "://").k, '/', 6);
                        String authority = (String) hostAndPath.j;
                        String requestPath = (String) hostAndPath.k;
                        Ia.f_2 hostAndPort = EntityConvertersKt.splitPairByChar(authority, ':', 6);
                        String host = (String) hostAndPort.j;
                        String port = (String) hostAndPort.k;
                        String rest = ConstraintUtils.concat("/", requestPath);
                        try {
                            socket.connect(host, port);
                        } catch (Throwable th) {
                            secureSocketSession.disconnect();
                            // Only a SocketError has a message to log. For any other throwable,
                            // value stays null and the failure is reported with no error line.
                            if (th instanceof SocketError) {
                                socketError = (SocketError) th;
                                value = socketError;
                            }
                            if (value != null) {
                                secureSocketSession.logger.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(ErrorMessages.socketMessage(socketError)));
                            }
                            connectResult = new Failure(ConnectionFailedError.INSTANCE);
                            break connect;
                        }
                        // A failure here comes after the TCP connection succeeded, so it is
                        // reported as SecureConnectionError rather than ConnectionFailedError and callers can tell the
                        // two apart.
                        try {
                            socket.handshake();
                        } catch (Throwable th) {
                            secureSocketSession.disconnect();
                            if (th instanceof SocketError) {
                                socketError = (SocketError) th;
                                value = socketError;
                            }
                            if (value != null) {
                                secureSocketSession.logger.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(ErrorMessages.socketMessage(socketError)));
                            }
                            connectResult = new Failure(SecureConnectionError.INSTANCE);
                            break connect;
                        }
                        // A WebSocketFailure keeps its specific error kind. Any other throwable
                        // during the upgrade becomes the generic ResponseFormatError.
                        try {
                            SessionUtils.performWebSocketHandshake(socket, host, port, rest, url);
                        } catch (WebSocketFailure e) {
                            secureSocketSession.disconnect();
                            secureSocketSession.logger.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(ErrorMessages.describeWebSocketError(e)));
                            connectResult = new Failure(ErrorMessages.toWebSocketErrorKind(e));
                            break connect;
                        } catch (Throwable th) {
                            secureSocketSession.disconnect();
                            connectResult = new Failure(ResponseFormatError.INSTANCE);
                            break connect;
                        }
                        // Reached only when all three stages succeeded. The callback below sits
                        // outside the labelled block, so it runs once on every path, success or
                        // failure.
                        connectResult = new Success(unit);
                    }
                    ((ResponseCallback) target).invoke(connectResult);
                    return unit;
                // Closes an active session: sends a CLOSE frame, reads the peer's reply, tears
                // down the socket and resource, then notifies the listener. A session that is not
                // ACTIVE is reported as a ConnectionFailedError failure and left unchanged.
                case 2:
                    SecureSocketSession closingSession = (SecureSocketSession) argument;
                    closingSession.logger.invoke(LogLevel.INFO, ParcelAndBundleUtils.callerLocation());
                    Object closeResult;
                    close: {
                        Socket socket;
                        // The state check and the read of the socket happen under the session
                        // lock. The CLOSE exchange below then runs without the lock held.
                        synchronized (closingSession) {
                            if (closingSession.state != SessionState.ACTIVE) {
                                closingSession.logger.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(ErrorMessages.withEmojiPrefix(ParcelAndBundleUtils.describeValue("Сессия не активна"))));
                                closeResult = new Failure(ConnectionFailedError.INSTANCE);
                                break close;
                            }
                            socket = closingSession.socket;
                            // An ACTIVE session is expected to hold a socket; checkNotNull throws
                            // if it does not.
                            Intrinsics.checkNotNull(socket);
                        }
                        // Write and read errors are swallowed, so a peer that is already gone does
                        // not stop the local teardown that follows.
                        try {
                            ViewSocketUtilsKt.writeFrame(socket, new WebSocketFrame(Opcode.CLOSE, new byte[0], true));
                        } catch (Throwable ignored) {
                        }
                        try {
                            NetworkAndIntentUtils.readMessage(socket);
                        } catch (Throwable ignored) {
                        }
                        CountDownLatch countDownLatch;
                        synchronized (closingSession) {
                            // State is checked again because the lock was released during the
                            // CLOSE exchange and another thread may have changed it. If it is no
                            // longer ACTIVE, this branch reports ConnectionFailedError without
                            // tearing anything down.
                            if (closingSession.state != SessionState.ACTIVE) {
                                closingSession.logger.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(ErrorMessages.withEmojiPrefix(ParcelAndBundleUtils.describeValue("Сессия не активна"))));
                                closeResult = new Failure(ConnectionFailedError.INSTANCE);
                                break close;
                            }
                            // Marking COMPLETE before closing the socket and resource, all under
                            // one lock, means any later close call sees a non-ACTIVE session and
                            // takes the failure path.
                            closingSession.state = SessionState.COMPLETE;
                            Socket currentSocket = closingSession.socket;
                            if (currentSocket != null) {
                                currentSocket.close();
                            }
                            closingSession.socket = null;
                            AutoCloseable resource = closingSession.closeable;
                            if (resource != null) {
                                ConstraintUtils.closeResource(resource);
                            }
                            countDownLatch = closingSession.latch;
                        }
                        // The latch was captured under the lock but is awaited after the lock is
                        // released, so other threads can still lock the session during the wait. A
                        // null latch means no wait.
                        if (countDownLatch != null) {
                            countDownLatch.await();
                        }
                        synchronized (closingSession) {
                            // cryptoSession is released only after the latch wait has finished,
                            // and it is set to null under the lock.
                            PreviewSource preview = closingSession.cryptoSession;
                            if (preview != null) {
                                StringUtils.release(preview);
                            }
                            closingSession.cryptoSession = null;
                        }
                        // The observer sees the session already COMPLETE, and it is notified
                        // before the AuthCallbacks target receives the result. That target's h is
                        // called on both the success and the failure path.
                        closingSession.observer.invoke(closingSession);
                        closeResult = new Success(kotlin.Unit.INSTANCE);
                    }
                    ((AuthCallbacks) target).h(closeResult);
                    return kotlin.Unit.INSTANCE;
                case 3:
                    // The ActiveTasks flag is cleared before the AuthorizeAction runs, so it
                    // already reads false during the action.
                    ActiveTasks activeTasks = (ActiveTasks) target;
                    activeTasks.active = false;
                    ((AuthorizeAction) argument).invoke();
                    return kotlin.Unit.INSTANCE;
                case 4:
                    // Stores the new contractor and tells contractorListener which
                    // OrganizationField values changed. Both null means no call, and one side null
                    // sends every field. Both set sends only fields that differ: changing just
                    // name and inn sends {NAME, INN}, and an identical contractor sends an empty
                    // set.
                    ContractorSession contractorSession = (ContractorSession) target;
                    ContractorEntity previousContractor = contractorSession.contractorQuery;
                    ContractorEntity contractor = (ContractorEntity) argument;
                    // The new value is stored before the listener check, so it is kept even when
                    // no listener is set.
                    contractorSession.contractorQuery = contractor;
                    if (contractor != null || previousContractor != null) {
                        if (contractor == null) {
                            ScreenActionHandler screenActionHandler = contractorSession.contractorListener;
                            if (screenActionHandler != null) {
                                EnumSet allFields = EnumSet.allOf(OrganizationField.class);
                                Intrinsics.checkNotNullExpressionValue(allFields, "allOf(...)");
                                screenActionHandler.invoke(allFields);
                                return kotlin.Unit.INSTANCE;
                            }
                            return kotlin.Unit.INSTANCE;
                        } else if (previousContractor == null) {
                            ScreenActionHandler screenActionHandler = contractorSession.contractorListener;
                            if (screenActionHandler != null) {
                                EnumSet allFields = EnumSet.allOf(OrganizationField.class);
                                Intrinsics.checkNotNullExpressionValue(allFields, "allOf(...)");
                                screenActionHandler.invoke(allFields);
                                return kotlin.Unit.INSTANCE;
                            }
                            return kotlin.Unit.INSTANCE;
                        } else {
                            ScreenActionHandler screenActionHandler = contractorSession.contractorListener;
                            if (screenActionHandler != null) {
                                AbstractCollection changedFields = EnumSet.noneOf(OrganizationField.class);
                                // datedStatus is compared with equals on the previous contractor.
                                // The other fields use Intrinsics.areEqual, which also accepts
                                // nulls on either side.
                                if (!previousContractor.datedStatus.equals(contractor.datedStatus)) {
                                    changedFields.add(OrganizationField.STATUS);
                                }
                                if (!Intrinsics.areEqual(previousContractor.name, contractor.name)) {
                                    changedFields.add(OrganizationField.NAME);
                                }
                                if (!Intrinsics.areEqual(previousContractor.inn, contractor.inn)) {
                                    changedFields.add(OrganizationField.INN);
                                }
                                if (!Intrinsics.areEqual(previousContractor.kpp, contractor.kpp)) {
                                    changedFields.add(OrganizationField.KPP);
                                }
                                if (!Intrinsics.areEqual(previousContractor.ogrn, contractor.ogrn)) {
                                    changedFields.add(OrganizationField.OGRN);
                                }
                                if (!Intrinsics.areEqual(previousContractor.operator, contractor.operator)) {
                                    changedFields.add(OrganizationField.OPERATOR);
                                }
                                if (!Intrinsics.areEqual(previousContractor.roamingGuid, contractor.roamingGuid)) {
                                    changedFields.add(OrganizationField.ROAMING_GUID);
                                }
                                if (!Intrinsics.areEqual(previousContractor.address, contractor.address)) {
                                    changedFields.add(OrganizationField.ADDRESS);
                                }
                                if (!Intrinsics.areEqual(previousContractor.employees, contractor.employees)) {
                                    changedFields.add(OrganizationField.EMPLOEES);
                                }
                                Intrinsics.checkNotNull(changedFields);
                                screenActionHandler.invoke(changedFields);
                                return kotlin.Unit.INSTANCE;
                            }
                            return kotlin.Unit.INSTANCE;
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                case 5:
                    // Same pattern as kind 4 for a UnionEntity and ResultSection. Both null means
                    // no call, one side null sends every section, and otherwise TITLE and
                    // WORKFLOWS are sent only when they differ.
                    QueryIdSession queryIdSession = (QueryIdSession) target;
                    UnionEntity previousUnion = queryIdSession.categoryQuery;
                    UnionEntity union = (UnionEntity) argument;
                    queryIdSession.categoryQuery = union;
                    if (union != null || previousUnion != null) {
                        if (union == null) {
                            ActionAdapter actionAdapter = queryIdSession.dataSource;
                            if (actionAdapter != null) {
                                EnumSet allSections = EnumSet.allOf(ResultSection.class);
                                Intrinsics.checkNotNullExpressionValue(allSections, "allOf(...)");
                                actionAdapter.invoke(allSections);
                                return kotlin.Unit.INSTANCE;
                            }
                            return kotlin.Unit.INSTANCE;
                        } else if (previousUnion == null) {
                            ActionAdapter actionAdapter = queryIdSession.dataSource;
                            if (actionAdapter != null) {
                                EnumSet allSections = EnumSet.allOf(ResultSection.class);
                                Intrinsics.checkNotNullExpressionValue(allSections, "allOf(...)");
                                actionAdapter.invoke(allSections);
                                return kotlin.Unit.INSTANCE;
                            }
                            return kotlin.Unit.INSTANCE;
                        } else {
                            ActionAdapter actionAdapter = queryIdSession.dataSource;
                            if (actionAdapter != null) {
                                AbstractCollection changedSections = EnumSet.noneOf(ResultSection.class);
                                if (!Intrinsics.areEqual(previousUnion.title, union.title)) {
                                    changedSections.add(ResultSection.TITLE);
                                }
                                if (!previousUnion.workflowsLife.equals(union.workflowsLife)) {
                                    changedSections.add(ResultSection.WORKFLOWS);
                                }
                                Intrinsics.checkNotNull(changedSections);
                                actionAdapter.invoke(changedSections);
                                return kotlin.Unit.INSTANCE;
                            }
                            return kotlin.Unit.INSTANCE;
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                case 6:
                    // Stores the new workflow and rebuilds the mapped document items and the
                    // opened archive from it. Then it reports changed DocumentField values to
                    // config under the same null rules as kinds 4 and 5.
                    RemoteQuery remoteQuery = (RemoteQuery) target;
                    WorkflowEntity previousWorkflow = remoteQuery.dataSource;
                    WorkflowEntity workflow = (WorkflowEntity) argument;
                    remoteQuery.dataSource = workflow;
                    RemoteFileManager remoteFileManager = remoteQuery.remoteFileManager;
                    ArrayList items;
                    ArrayList documents;
                    // items becomes null when the workflow or its documents list is null.
                    // Otherwise each File2 is mapped through CommonUtils2.mapFileRecord in list
                    // order, into a list pre-sized to the document count.
                    if (workflow != null && (documents = workflow.documents) != null) {
                        Intrinsics.checkNotNullParameter(remoteFileManager, "<this>");
                        items = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(documents, 10));
                        int size = documents.size();
                        int index = 0;
                        while (index < size) {
                            Object document = documents.get(index);
                            index++;
                            items.add(CommonUtils2.mapFileRecord(remoteFileManager, (File2) document));
                        }
                    } else {
                        items = null;
                    }
                    remoteQuery.items = items;
                    FileCacheEntry archive = null;
                    // The archive is opened through the manager cast to FileCache only when
                    // documentsArchive is set. Otherwise state is set to null.
                    if (workflow != null) {
                        String documentsArchive = workflow.documentsArchive;
                        if (documentsArchive != null) {
                            archive = ((FileCache) remoteFileManager).openFile(documentsArchive);
                        }
                    }
                    // The derived items and state are updated before the listener check, so they
                    // follow the workflow even when config is null.
                    remoteQuery.state = archive;
                    if (workflow != null || previousWorkflow != null) {
                        if (workflow == null) {
                            ActionAdapter actionAdapter = remoteQuery.config;
                            if (actionAdapter != null) {
                                EnumSet allFields = EnumSet.allOf(DocumentField.class);
                                Intrinsics.checkNotNullExpressionValue(allFields, "allOf(...)");
                                actionAdapter.invoke(allFields);
                                return kotlin.Unit.INSTANCE;
                            }
                            return kotlin.Unit.INSTANCE;
                        } else if (previousWorkflow == null) {
                            ActionAdapter actionAdapter = remoteQuery.config;
                            if (actionAdapter != null) {
                                EnumSet allFields = EnumSet.allOf(DocumentField.class);
                                Intrinsics.checkNotNullExpressionValue(allFields, "allOf(...)");
                                actionAdapter.invoke(allFields);
                                return kotlin.Unit.INSTANCE;
                            }
                            return kotlin.Unit.INSTANCE;
                        } else {
                            ActionAdapter actionAdapter = remoteQuery.config;
                            if (actionAdapter != null) {
                                AbstractCollection changedFields = EnumSet.noneOf(DocumentField.class);
                                // type, role, state, error, certificateState and
                                // certificateVariant are compared with !=, and the remaining
                                // fields with areEqual.
                                if (previousWorkflow.type != workflow.type) {
                                    changedFields.add(DocumentField.TYPE);
                                }
                                if (previousWorkflow.role != workflow.role) {
                                    changedFields.add(DocumentField.ROLE);
                                }
                                if (!Intrinsics.areEqual(previousWorkflow.title, workflow.title)) {
                                    changedFields.add(DocumentField.TITLE);
                                }
                                // STATE covers both the state and its message, and ERROR below
                                // covers the error and its message, so a changed message alone
                                // still marks the field.
                                if (previousWorkflow.state != workflow.state || !Intrinsics.areEqual(previousWorkflow.stateMessage, workflow.stateMessage)) {
                                    changedFields.add(DocumentField.STATE);
                                }
                                if (!Intrinsics.areEqual(previousWorkflow.createTime, workflow.createTime)) {
                                    changedFields.add(DocumentField.CREATE_TIME);
                                }
                                if (!Intrinsics.areEqual(previousWorkflow.updateTime, workflow.updateTime)) {
                                    changedFields.add(DocumentField.UPDATE_TIME);
                                }
                                if (!Intrinsics.areEqual(previousWorkflow.unionTitle, workflow.unionTitle)) {
                                    changedFields.add(DocumentField.UNION_TITLE);
                                }
                                if (previousWorkflow.error != workflow.error || !Intrinsics.areEqual(previousWorkflow.errorMessage, workflow.errorMessage)) {
                                    changedFields.add(DocumentField.ERROR);
                                }
                                if (!Intrinsics.areEqual(previousWorkflow.certificate, workflow.certificate)) {
                                    changedFields.add(DocumentField.CERTIFICATE);
                                }
                                if (previousWorkflow.certificateState != workflow.certificateState) {
                                    changedFields.add(DocumentField.CERTIFICATE_STATE);
                                }
                                if (previousWorkflow.certificateVariant != workflow.certificateVariant) {
                                    changedFields.add(DocumentField.CERTIFICATE_VARIANT);
                                }
                                if (!Intrinsics.areEqual(previousWorkflow.documents, workflow.documents)) {
                                    changedFields.add(DocumentField.DOCUMENTS);
                                }
                                if (!Intrinsics.areEqual(previousWorkflow.documentsArchive, workflow.documentsArchive)) {
                                    changedFields.add(DocumentField.DOCUMENTS_ARCHIVE);
                                }
                                if (!Intrinsics.areEqual(previousWorkflow.contractorName, workflow.contractorName)) {
                                    changedFields.add(DocumentField.CONTRACTOR);
                                }
                                Intrinsics.checkNotNull(changedFields);
                                actionAdapter.invoke(changedFields);
                                return kotlin.Unit.INSTANCE;
                            }
                            return kotlin.Unit.INSTANCE;
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                case 7:
                    // Shows a fixed warning text on the SurfaceHost through
                    // ResourceUtils.showWarning, passing the OuterAuthenticationFactory along.
                    ResourceUtils.showWarning((SurfaceHost) target, "Не удалось открыть страницу Единой биометрической системы. Попробуйте позднее.", (OuterAuthenticationFactory) argument);
                    return kotlin.Unit.INSTANCE;
                case 8:
                    // Timer callback: the handle comes from target via Ya.t_2.valueOf, and a null
                    // handle throws the uninitialized-property error named timeout. The session
                    // restarts only if this handle is still its pendingRequest. A handle that has
                    // since been replaced or cleared makes the call do nothing.
                    Object chainTimeout = Ya.t_2.valueOf(target);
                    if (chainTimeout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    AutoCloseable chainHandle = (AutoCloseable) chainTimeout;
                    ChainIdentificationSession chainIdentificationSession = (ChainIdentificationSession) argument;
                    // The comparison is by identity, not equals, so only the exact handle that was
                    // stored counts as current.
                    if (chainHandle == chainIdentificationSession.pendingRequest) {
                        chainIdentificationSession.pendingRequest = null;
                        chainIdentificationSession.startRequest();
                        return kotlin.Unit.INSTANCE;
                    }
                    return kotlin.Unit.INSTANCE;
                case 9:
                    // Same guard as kind 8 for StateIdentificationSession.pendingRequest,
                    // restarting through startStateRequest.
                    Object stateTimeout = Ya.t_2.valueOf(target);
                    if (stateTimeout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    AutoCloseable stateHandle = (AutoCloseable) stateTimeout;
                    StateIdentificationSession stateIdentificationSession = (StateIdentificationSession) argument;
                    if (stateHandle == stateIdentificationSession.pendingRequest) {
                        stateIdentificationSession.pendingRequest = null;
                        stateIdentificationSession.startStateRequest();
                        return kotlin.Unit.INSTANCE;
                    }
                    return kotlin.Unit.INSTANCE;
                case 10:
                    // Same guard as kind 8 using ProcessSession.followUpRequest, restarting
                    // through startProcess.
                    Object processTimeout = Ya.t_2.valueOf(target);
                    if (processTimeout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    AutoCloseable processHandle = (AutoCloseable) processTimeout;
                    ProcessSession processSession = (ProcessSession) argument;
                    if (processHandle == processSession.followUpRequest) {
                        processSession.followUpRequest = null;
                        processSession.startProcess();
                        return kotlin.Unit.INSTANCE;
                    }
                    return kotlin.Unit.INSTANCE;
                case 11:
                    // Like kind 0 for FileDownloadQueue: a present DownloadTask goes to
                    // collectAsCloseable with outputDispatcher, inside a TaskQueueHandler of kind
                    // 1. A null value does nothing.
                    FileDownloadQueue fileDownloadQueue = (FileDownloadQueue) target;
                    eb.c_2 downloadProperty = FileDownloadQueue.properties[0];
                    DownloadTask downloadTask = (DownloadTask) ((app.installer.MultiTypeHolder) argument).getReferenceValue(downloadProperty);
                    if (downloadTask != null) {
                        ImageUtils.collectAsCloseable(fileDownloadQueue.outputDispatcher, new TaskQueueHandler(fileDownloadQueue, downloadTask, 1));
                        return kotlin.Unit.INSTANCE;
                    }
                    return kotlin.Unit.INSTANCE;
                case 12:
                    // Like kind 0 for RequestQueue: a present RequestTask goes to
                    // collectAsCloseable with the queue's dispatcher, inside a RequestQueueHandler
                    // of kind 1.
                    RequestQueue requestQueue = (RequestQueue) target;
                    eb.c_2 requestProperty = RequestQueue.properties[0];
                    RequestTask requestTask = (RequestTask) ((app.installer.MultiTypeHolder) argument).getReferenceValue(requestProperty);
                    if (requestTask != null) {
                        ImageUtils.collectAsCloseable(requestQueue.dispatcher, new RequestQueueHandler(requestQueue, requestTask, 1));
                        return kotlin.Unit.INSTANCE;
                    }
                    return kotlin.Unit.INSTANCE;
                // Starts the DrmSession held by the ContractorHolder with the given key labels.
                // The session is marked started and given the labels plus a DispatchTask of kind
                // 28 on the holder. It requests non-active keys only if closed is already set, and
                // the holder's result then becomes DELETE_KEYS.
                case 13:
                    List list = (List) argument;
                    ContractorHolder contractorHolder = (ContractorHolder) target;
                    Object previousState = contractorHolder.result;
                    DrmSession drmSession = (DrmSession) contractorHolder.target;
                    boolean wasStarted = drmSession.started;
                    DispatchTask dispatchTask = new DispatchTask(28, contractorHolder);
                    // The null check on the list runs after the DispatchTask is built but before
                    // any session field changes. A null list therefore leaves the session
                    // untouched.
                    Intrinsics.checkNotNullParameter(list, "keysLabels");
                    drmSession.started = true;
                    drmSession.keyIds = list;
                    drmSession.session = dispatchTask;
                    if (drmSession.closed) {
                        drmSession.requestNonActiveKeys();
                    }
                    contractorHolder.result = KeyAction.DELETE_KEYS;
                    return kotlin.Unit.INSTANCE;
                case 14:
                    // Same handle guard as kind 8, using PasswordRecoverySession.activeHandle and
                    // restarting through startRecovery.
                    Object recoveryTimeout = Ya.t_2.valueOf(target);
                    if (recoveryTimeout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timeout");
                        throw null;
                    }
                    AutoCloseable recoveryHandle = (AutoCloseable) recoveryTimeout;
                    PasswordRecoverySession passwordRecoverySession = (PasswordRecoverySession) argument;
                    if (recoveryHandle == passwordRecoverySession.activeHandle) {
                        passwordRecoverySession.activeHandle = null;
                        passwordRecoverySession.startRecovery();
                        return kotlin.Unit.INSTANCE;
                    }
                    return kotlin.Unit.INSTANCE;
                case 15:
                    // Points the EsiaAuthPage's web view at the given URL with a kind-4
                    // AuthCallback on the page as its pending callback, then calls
                    // resetAuthorization(false).
                    EsiaAuthPage esiaAuthPage = (EsiaAuthPage) target;
                    ObneVanWebView obneVanView = esiaAuthPage.getObneVanView();
                    AuthCallback authCallback = new AuthCallback(esiaAuthPage, 4);
                    String authenticationUrl = (String) argument;
                    // getClass() only forces a NullPointerException for a null view, before any
                    // field is written.
                    obneVanView.getClass();
                    Intrinsics.checkNotNullParameter(authenticationUrl, "authenticationUrl");
                    obneVanView.authenticationUrl = authenticationUrl;
                    obneVanView.pendingCallback = authCallback;
                    obneVanView.resetAuthorization(false);
                    return kotlin.Unit.INSTANCE;
                case 16:
                    kotlin.Unit scheduledResult = kotlin.Unit.INSTANCE;
                    // The delay is over: the waiting coroutine resumes on the dispatcher that
                    // scheduled it (HandlerDispatcher's scheduleResumeAfterDelay).
                    ((kotlinx.coroutines.CancellableContinuation) target).resumeUndispatched((kotlinx.coroutines.CoroutineDispatcher) argument, kotlin.Unit.INSTANCE);
                    return scheduledResult;
                case 17:
                    // Same handle guard as kind 8, with the uninitialized name delay and
                    // ReferencedFileStore.subscription. A stale handle skips the whole cleanup
                    // pass and does not re-arm it.
                    Object cleanupDelay = Ya.t_2.valueOf(target);
                    if (cleanupDelay == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("delay");
                        throw null;
                    }
                    AutoCloseable cleanupHandle = (AutoCloseable) cleanupDelay;
                    ReferencedFileStore referencedFileStore = (ReferencedFileStore) argument;
                    if (cleanupHandle == referencedFileStore.subscription) {
                        referencedFileStore.subscription = null;
                        ReferenceQueue referenceQueue = referencedFileStore.referenceQueue;
                        // Deletes the files whose holders have been garbage collected.
                        Reference reference = referenceQueue.poll();
                        while (reference != null) {
                            ArrayList references = referencedFileStore.references;
                            Intrinsics.checkNotNullParameter(references, "<this>");
                            // indexOf matches by equals. A polled reference not in the list is
                            // dropped without deleting anything, while a found one is removed from
                            // the list before its path is deleted.
                            int indexOf = references.indexOf(reference);
                            Number index = indexOf;
                            if (indexOf < 0) {
                                index = null;
                            }
                            if (index != null) {
                                FileUtilsKt.deleteRecursively(((FileReferenceCleanupRef) references.remove(index.intValue())).path);
                            }
                            reference = referenceQueue.poll();
                        }
                        // startCleanup runs only after the queue has been drained, with
                        // subscription already cleared above.
                        referencedFileStore.startCleanup();
                        return kotlin.Unit.INSTANCE;
                    }
                    return kotlin.Unit.INSTANCE;
                case 18:
                    // Collects the ResourceWrapper's files that hold data and passes the list to
                    // the ResumableCallback. The current path is added if its size is above zero,
                    // then the previous path if it exists and is non-empty. Both empty gives [],
                    // and both filled gives [current, previous].
                    ArrayList nonEmptyFiles = new ArrayList();
                    ResourceWrapper resourceWrapper = (ResourceWrapper) target;
                    Path path = (Path) resourceWrapper.handle;
                    StandardOpenOption[] openOptions = FileUtilsKt.defaultOpenOptions;
                    // Files.size on the current path runs without an existence check, so a missing
                    // file throws and leaves invoke through the outer catch.
                    if (Files.size(path) > 0) {
                        nonEmptyFiles.add(path);
                    }
                    Path backupPath = resourceWrapper.previousPath();
                    if (FileUtilsKt.exists(backupPath) && Files.size(backupPath) > 0) {
                        value = backupPath;
                    }
                    if (value != null) {
                        nonEmptyFiles.add(value);
                    }
                    ((ResumableCallback) argument).invokeSuspend(nonEmptyFiles);
                    return kotlin.Unit.INSTANCE;
                case 19:
                    // Forwards the identifier held as the target of the updater's
                    // edoIdentificationManager to the AuthorizationUpdateAction's h.
                    String identifier = (String) ((EdoIdentificationUpdater) argument).edoIdentificationManager.target;
                    ((AuthorizationUpdateAction) target).h(identifier);
                    return kotlin.Unit.INSTANCE;
                case 20:
                    // Kinds 20 to 28 and the default each read one stored value from the
                    // ResetCoordinator's persistenceManager and hand it to the target callback.
                    // Only the getter and the callback type change from kind to kind.
                    String stateText = ((ResetCoordinator) argument).persistenceManager.getStateText();
                    ((StateUpdateHandler) target).invoke(stateText);
                    return kotlin.Unit.INSTANCE;
                case 21:
                    ListLife stateList = ((ResetCoordinator) argument).persistenceManager.getStateList();
                    ((StateUpdateHandler) target).invoke(stateList);
                    return kotlin.Unit.INSTANCE;
                case 22:
                    WorkflowFilter workerFilter = ((ResetCoordinator) argument).persistenceManager.getWorkerFilter();
                    ((WorkerCallback) target).h(workerFilter);
                    return kotlin.Unit.INSTANCE;
                case 23:
                    String updaterText = ((ResetCoordinator) argument).persistenceManager.getUpdaterText();
                    ((StateUpdater) target).h(updaterText);
                    return kotlin.Unit.INSTANCE;
                case 24:
                    WorkflowFilter resultFilter = ((ResetCoordinator) argument).persistenceManager.getResultFilter();
                    ((ResultHandler) target).h(resultFilter);
                    return kotlin.Unit.INSTANCE;
                case 25:
                    ListLife updaterList = ((ResetCoordinator) argument).persistenceManager.getUpdaterList();
                    ((StateUpdater) target).h(updaterList);
                    return kotlin.Unit.INSTANCE;
                case 26:
                    ListLife sessionList = ((ResetCoordinator) argument).persistenceManager.getSessionList();
                    ((SessionEventHandler) target).invoke(sessionList);
                    return kotlin.Unit.INSTANCE;
                case 27:
                    ListLife resultList = ((ResetCoordinator) argument).persistenceManager.getResultList();
                    ((ResultHandler) target).h(resultList);
                    return kotlin.Unit.INSTANCE;
                case 28:
                    Boolean sessionFlag = ((ResetCoordinator) argument).persistenceManager.getSessionFlag();
                    ((app.session.StateUpdater) target).invoke(sessionFlag);
                    return kotlin.Unit.INSTANCE;
                default:
                    // Covers kind 29 and any other value not matched above, negative ones
                    // included, by forwarding the worker list to the WorkerCallback.
                    ListLife workerList = ((ResetCoordinator) argument).persistenceManager.getWorkerList();
                    ((WorkerCallback) target).h(workerList);
                    return kotlin.Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
