/*
 * Presents one object for eight controller and state interfaces by combining a single shared
 * request dispatcher with fifteen request-group objects. Settings, token, listener, enabled-state,
 * subscription and credential dispatch calls go straight to the dispatcher. Account,
 * account-service, identification and password-recovery calls are forwarded to the matching group
 * object. Contractor lookup, contractor search and login instead build a ServiceRequest here and
 * run it through the dispatcher held by edoContractorRequests or edoAccountRequests, wrapping the
 * caller's Function1 in a RequestCallback and returning the AutoCloseable that execute hands back.
 */
package app.request2;

import android.app.Certificate2;
import android.app.Credentials;
import android.app.TokenAndPhone;
import app.callbacks3.AccountCertificateRequests;
import app.callbacks3.AccountRequestsImpl;
import app.callbacks3.AccountServiceRequestsImpl;
import app.callbacks3.AuthenticationRequestsImpl;
import app.callbacks3.EdoAccountRequestsImpl;
import app.callbacks3.EdoContractorRequestsImpl;
import app.callbacks3.EdoDocumentRequestsImpl;
import app.callbacks3.IdentificationRequestsImpl;
import app.callbacks3.PasswordRecoveryRequestsImpl;
import app.callbacks3.RegistrationRequestsImpl;
import app.callbacks3.RequestCallback;
import app.callbacks3.RequestHandler;
import app.callbacks3.UnionRequestsImpl;
import app.callbacks3.WorkflowAuthenticationRequestsImpl;
import app.callbacks3.WorkflowCertificateRequestsImpl;
import app.callbacks3.WorkflowDocumentRequestsImpl;
import app.callbacks3.WorkflowRequests;
import app.callback.NoWhenBranchException;
import app.chain.ContinuationDispatcher;
import app.context.CombineOperation;
import app.controller.AccountController;
import app.controller.AccountServiceController;
import account.DeviceInfo;
import app.controller.IdentificationController;
import app.controller.PasswordRecoveryController;
import app.edo.flow.EdoStepFunction;
import app.room.ResponseMapper;
import app.model2.EdoRoleType;
import app.model2.LoginAndPassword;
import app.util5.NetworkAndIntentUtils;
import app.text.StringConcat;
import app.util3.PdfFunction;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import util.ProcessActivityState;
import util.ProviderRegistry;
import util.RequestController;
import util.SettingsEditor;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class RequestControllerImpl implements RequestController, ProviderRegistry, ProcessActivityState,
                                             SettingsEditor, AccountController, AccountServiceController,
                                             IdentificationController, PasswordRecoveryController {

    /**
     * Shared target for every settings, token, listener and dispatch call, and the object that
     * close shuts down; it is the only constructor argument marked NotNull.
     */
    public final RequestDispatcher dispatcher;

    /**
     * Each group field from here on exposes its own dispatcher field, which hashCode reads and
     * which the contractor and login methods use to execute requests they build themselves.
     */
    public final AccountRequestsImpl accountRequests;

    public final AccountCertificateRequests accountCertificateRequests;

    public final AccountServiceRequestsImpl accountServiceRequests;

    public final AuthenticationRequestsImpl authenticationRequests;

    public final EdoAccountRequestsImpl edoAccountRequests;

    public final EdoContractorRequestsImpl edoContractorRequests;

    public final EdoDocumentRequestsImpl edoDocumentRequests;

    public final IdentificationRequestsImpl identificationRequests;

    public final PasswordRecoveryRequestsImpl passwordRecoveryRequests;

    public final RegistrationRequestsImpl registrationRequests;

    public final UnionRequestsImpl unionRequests;

    public final WorkflowAuthenticationRequestsImpl workflowAuthenticationRequests;

    public final WorkflowCertificateRequestsImpl workflowCertificateRequests;

    public final WorkflowDocumentRequestsImpl workflowDocumentRequests;

    public final WorkflowRequests workflowRequests;

    /**
     * Stores all sixteen references as given without checks; equals later calls equals on each
     * group field, so group arguments are expected to be non-null.
     */
    public RequestControllerImpl(@NotNull RequestDispatcher dispatcher,
                                 AccountRequestsImpl accountRequests,
                                 AccountCertificateRequests accountCertificateRequests,
                                 AccountServiceRequestsImpl accountServiceRequests,
                                 AuthenticationRequestsImpl authenticationRequests,
                                 EdoAccountRequestsImpl edoAccountRequests,
                                 EdoContractorRequestsImpl edoContractorRequests,
                                 EdoDocumentRequestsImpl edoDocumentRequests,
                                 IdentificationRequestsImpl identificationRequests,
                                 PasswordRecoveryRequestsImpl passwordRecoveryRequests,
                                 RegistrationRequestsImpl registrationRequests,
                                 UnionRequestsImpl unionRequests,
                                 WorkflowAuthenticationRequestsImpl workflowAuthenticationRequests,
                                 WorkflowCertificateRequestsImpl workflowCertificateRequests,
                                 WorkflowDocumentRequestsImpl workflowDocumentRequests,
                                 WorkflowRequests workflowRequests) {
        this.dispatcher = dispatcher;
        this.accountRequests = accountRequests;
        this.accountCertificateRequests = accountCertificateRequests;
        this.accountServiceRequests = accountServiceRequests;
        this.authenticationRequests = authenticationRequests;
        this.edoAccountRequests = edoAccountRequests;
        this.edoContractorRequests = edoContractorRequests;
        this.edoDocumentRequests = edoDocumentRequests;
        this.identificationRequests = identificationRequests;
        this.passwordRecoveryRequests = passwordRecoveryRequests;
        this.registrationRequests = registrationRequests;
        this.unionRequests = unionRequests;
        this.workflowAuthenticationRequests = workflowAuthenticationRequests;
        this.workflowCertificateRequests = workflowCertificateRequests;
        this.workflowDocumentRequests = workflowDocumentRequests;
        this.workflowRequests = workflowRequests;
    }

    @Override
    public final RequestControllerImpl getRequestController() {
        // The controller is its own registry, slot and settings editor.
        return this;
    }

    @Override
    @NotNull
    public final RequestControllerImpl persistent() {
        // The mode set holds PERSISTENT alone, so the returned controller is built from a
        // dispatcher asked for just that mode.
        EnumSet mode = EnumSet.of(RequestMode.PERSISTENT);
        // The new controller comes from PdfFunction.createDispatcher applied to whatever
        // dispatcher.withModes returns.
        return PdfFunction.createDispatcher(dispatcher.withModes(mode));
    }

    /**
     * The listener, settings and token accessors below all read and write through dispatcher, so
     * this class holds no copy of those values itself.
     */
    @Override
    public final void setListener(Certificate2 certificate2) {
        dispatcher.setListener(certificate2);
    }

    @Override
    public final Certificate2 getListener() {
        return dispatcher.getListener();
    }

    @Override
    @NotNull
    public final TokenAndPhone getSettings() {
        return dispatcher.getSettings();
    }

    @Override
    public final void close()
            throws Exception {
        // The declared type of the dispatcher field makes this assignment to AutoCloseable
        // compile, so a non-null dispatcher passes the first instanceof test and has close called
        // on it.
        AutoCloseable dispatcher = this.dispatcher;
        if (dispatcher instanceof AutoCloseable) {
            dispatcher.close();
        } else if (dispatcher instanceof ExecutorService) {
            ExecutorService executor = ((ExecutorService) dispatcher);
            if (executor != ForkJoinPool.commonPool()) {
                boolean terminated = executor.isTerminated();
                if (!terminated) {
                    executor.shutdown();
                    boolean interrupted = false;
                    while (true) {
                        if (terminated) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                                break;
                            }
                            break;
                        }

                        try {
                            terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException ignored) {
                            if (!interrupted) {
                                executor.shutdownNow();
                                interrupted = true;
                            }

                        }
                    }
                }
            }
        } else if (dispatcher instanceof TypedArray) {
            ((TypedArray) dispatcher).recycle();
        } else if (dispatcher instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) dispatcher).release();
        } else if (dispatcher instanceof MediaDrm) {
            ((MediaDrm) dispatcher).release();
        } else {
            // Reached when dispatcher is null, because null fails every instanceof test above.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final boolean equals(Object that) {
        // The same instance is equal to itself without comparing any field; that case returns true
        // at the end.
        if (this != that) {
            // Any object that is not a RequestControllerImpl, including null, skips to the false
            // result below.
            if (that instanceof RequestControllerImpl) {
                RequestControllerImpl controller = (RequestControllerImpl) that;
                RequestDispatcher requestDispatcher = controller.dispatcher;
                // The dispatcher is compared null-safely through Intrinsics.areEqual, while each
                // group after it is compared by calling equals on this object's field, in
                // declaration order, stopping at the first mismatch.
                if (Intrinsics.areEqual(dispatcher, requestDispatcher)) {
                    if (accountRequests.equals(controller.accountRequests)) {
                        if (accountCertificateRequests.equals(controller.accountCertificateRequests)) {
                            if (accountServiceRequests.equals(controller.accountServiceRequests)) {
                                if (authenticationRequests.equals(controller.authenticationRequests)) {
                                    if (edoAccountRequests.equals(controller.edoAccountRequests)) {
                                        if (edoContractorRequests.equals(controller.edoContractorRequests)) {
                                            if (edoDocumentRequests.equals(controller.edoDocumentRequests)) {
                                                if (identificationRequests.equals(controller.identificationRequests)) {
                                                    if (passwordRecoveryRequests.equals(controller.passwordRecoveryRequests)) {
                                                        if (registrationRequests.equals(controller.registrationRequests)) {
                                                            if (unionRequests.equals(controller.unionRequests)) {
                                                                if (workflowAuthenticationRequests.equals(controller.workflowAuthenticationRequests)) {
                                                                    if (workflowCertificateRequests.equals(controller.workflowCertificateRequests)) {
                                                                        if (workflowDocumentRequests.equals(controller.workflowDocumentRequests)) {
                                                                            if (workflowRequests.equals(controller.workflowRequests)) {
                                                                                return true;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

                // Reached when any one of the sixteen field comparisons fails.
                return false;

            }

            // Reached when that is null or not a RequestControllerImpl.
            return false;

        }

        // Reached only when that is this same instance.
        return true;
    }

    /**
     * Settings and token are written straight through to the dispatcher.
     */
    @Override
    public final void setSettings(TokenAndPhone settings) {
        dispatcher.setSettings(settings);
    }

    @Override
    public final void setToken(String token) {
        dispatcher.setToken(token);
    }

    @Override
    public final int hashCode() {
        // Starts from the dispatcher's hash times 31; for example a dispatcher hash of 2 gives 62,
        // and a first group dispatcher hash of 3 then gives (62 + 3) * 31 = 2015.
        int result = dispatcher.hashCode() * 31;
        // Each term hashes the group's dispatcher field rather than the group object. The addition
        // overflows as int before widening, and casting the long product back to int keeps its low
        // 32 bits, so the result matches ordinary int arithmetic.
        result = (int) ((long) (result + accountRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + accountCertificateRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + accountServiceRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + authenticationRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + edoAccountRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + edoContractorRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + edoDocumentRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + identificationRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + passwordRecoveryRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + registrationRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + unionRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + workflowAuthenticationRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + workflowCertificateRequests.dispatcher.hashCode()) * 31L);
        result = (int) ((long) (result + workflowDocumentRequests.dispatcher.hashCode()) * 31L);

        // The last group's dispatcher hash is added without a further multiply, so sixteen hashes
        // in all feed the result.
        return result + workflowRequests.dispatcher.hashCode();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Enabled state, subscriptions and credential dispatch are forwarded unchanged to the
        // dispatcher.
        dispatcher.setEnabled(enabled);
    }

    @Override
    public final void subscribe(Function1 callback) {
        dispatcher.subscribe(callback);
    }

    @Override
    @NotNull
    public final AutoCloseable runAccountServiceStep(EdoStepFunction edoStepFunction) {
        // Delegates to getAlert on accountServiceRequests and returns its AutoCloseable unchanged.
        return accountServiceRequests.getAlert(edoStepFunction);
    }

    @Override
    public final String getToken() {
        return dispatcher.getToken();
    }

    @Override
    public final void dispatch(Credentials credentials) {
        dispatcher.dispatch(credentials);
    }

    @Override
    @NotNull
    public final AutoCloseable requestAccount(Function1 callback) {
        // The method reference adapts the Kotlin Function1 to the callback type that getAccount
        // expects, so the caller's function receives the result.
        return accountRequests.getAccount(callback::invoke);
    }

    @NotNull
    public final AutoCloseable getContractor(@NotNull String contractorId, Function1 callback) {
        EdoContractorRequestsImpl edoContractorRequests = this.edoContractorRequests;
        // The id is appended to the path as given, so "42" yields "contractor/42" and an empty id
        // yields just "contractor/"; a GET carries no body, hence the null third argument.
        ServiceRequest request = new ServiceRequest("GET", "contractor/".concat(contractorId), null);
        // The contractor id is handed to the callback along with the caller's function and the
        // code 8.
        RequestCallback requestCallback = new RequestCallback(callback, 8, contractorId);
        // The request runs on the contractor group's dispatcher, and the returned AutoCloseable is
        // passed back to the caller.
        return edoContractorRequests.dispatcher.execute(request, requestCallback);
    }

    @NotNull
    public final AutoCloseable searchContractors(@NotNull EdoRoleType category, String search, boolean pending, String excludeContractor, int offset, int limit, Function1 callback) {
        EdoContractorRequestsImpl edoContractorRequests = this.edoContractorRequests;
        // Paging values go in first; Kotlin's mutableMapOf returns a LinkedHashMap, so later keys
        // keep their insertion order.
        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair("offset", offset);
        pairs[1] = new Pair("limit", limit);
        Map params = MapsKt.mutableMapOf(pairs);
        // Ordering is always extendedName, whatever the other arguments are.
        params.put("ordering", "extendedName");
        // A true pending flag adds state=accepted; false adds no state key at all.
        if (pending) {
            params.put("state", "accepted");
        }
        // A null excludeContractor leaves that key out of the query entirely.
        if (excludeContractor != null) {
            params.put("excludeContractor", excludeContractor);
        }
        if (search != null) {
            // an empty search text is not sent
            if (search.length() <= 0) {
                search = null;
            }
            if (search != null) {
                params.put("search", search);
            }
        }
        // The category's ordinal picks the path: 0 gives "contractor?", 1 gives
        // "contractor/search?", and any other ordinal throws NoWhenBranchException, so a new
        // EdoRoleType constant needs a branch here.
        int ordinal = category.ordinal();
        String path;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchException();
            }
            path = "contractor/search?";
        } else {
            path = "contractor?";
        }
        // The path already ends in '?', so the query string built from params is appended
        // directly; for ordinal 1 the result starts with "contractor/search?".
        ServiceRequest request = new ServiceRequest("GET", StringConcat.concat(path, NetworkAndIntentUtils.buildQueryString(params)), null);
        // The ResponseMapper built with 24 is paired with callback code 5, unlike the contractor
        // lookup above, which passes the id and code 8.
        ResponseMapper converter = new ResponseMapper(24);
        RequestCallback requestCallback = new RequestCallback(callback, 5, converter);
        return edoContractorRequests.dispatcher.execute(request, requestCallback);
    }

    @Override
    @NotNull
    public final AutoCloseable requestPasswordRecovery(@NotNull RequestHandler requestHandler) {
        // Password recovery is handed off unchanged to passwordRecoveryRequests.
        return passwordRecoveryRequests.requestPasswordRecovery(requestHandler);
    }

    @Override
    @NotNull
    public final String toString() {
        // Lists the dispatcher and then all fifteen groups in declaration order, each through its
        // own toString.
        return "RequestControllerImpl(dispatcher=" + dispatcher + ", accountRequests=" + accountRequests + ", accountCertificateRequests=" + accountCertificateRequests + ", accountServiceRequests=" + accountServiceRequests + ", " +
                "authenticationRequests=" + authenticationRequests + ", edoAccountRequests=" + edoAccountRequests + ", edoContractorRequests=" + edoContractorRequests + ", " +
                "edoDocumentRequests=" + edoDocumentRequests + ", identificationRequests=" + identificationRequests + ", " +
                "passwordRecoveryRequests=" + passwordRecoveryRequests + ", registrationRequests=" + registrationRequests + ", " +
                "unionRequests=" + unionRequests + ", workflowAuthenticationRequests=" + workflowAuthenticationRequests + ", " +
                "workflowCertificateRequests=" + workflowCertificateRequests + ", workflowDocumentRequests=" + workflowDocumentRequests + ", " +
                "workflowRequests=" + workflowRequests + ")";
    }

    @Override
    @NotNull
    public final AutoCloseable fetchCertificate(Function1 callback) {
        // As in requestAccount, callback::invoke adapts the caller's function to the type that
        // fetchCertificate expects.
        return identificationRequests.fetchCertificate(callback::invoke);
    }

    @Override
    @NotNull
    public final AutoCloseable continueAccountRequest(ContinuationDispatcher continuationDispatcher) {
        // Continuation is forwarded to deleteKeyInformation on accountRequests, and its
        // AutoCloseable is returned unchanged.
        return accountRequests.deleteKeyInformation(continuationDispatcher);
    }

    @Override
    @NotNull
    public final AutoCloseable requestAccountService(@NotNull DeviceInfo query, boolean flag, Function1 callback) {
        // Passes the device info and flag straight to saveSkziInfo, with the caller's function
        // adapted through a method reference.
        return accountServiceRequests.saveSkziInfo(query, flag, callback::invoke);
    }

    public final AutoCloseable login(@NotNull LoginAndPassword requisites, Function1 callback) {
        EdoAccountRequestsImpl edoAccountRequests = this.edoAccountRequests;
        // Login and password are sent under the keys username and password; mapOf builds a
        // read-only map.
        Map params = MapsKt.mapOf(new Pair("username", requisites.login), new Pair("password", requisites.password));
        // POST carries the credentials map as the body, unlike the GET requests above, which pass
        // null.
        ServiceRequest request = new ServiceRequest("POST", "auth/login", params);
        CombineOperation mapper = new CombineOperation(16);
        // The response goes through a CombineOperation built with 16 before the caller's function,
        // paired with callback code 4.
        RequestCallback requestCallback = new RequestCallback(callback, 4, mapper);
        // The request runs on the EDO account group's dispatcher; the returned AutoCloseable is
        // what the caller holds on to.
        return edoAccountRequests.dispatcher.execute(request, requestCallback);
    }

}
