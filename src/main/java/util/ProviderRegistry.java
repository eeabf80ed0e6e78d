package util;

import account.DeviceInfo;
import app.callbacks3.RequestHandler;
import app.chain.ContinuationDispatcher;
import app.edo.flow.EdoStepFunction;
import android.app.TokenAndPhone;
import app.request2.RequestControllerImpl;
import kotlin.jvm.functions.Function1;

/**
 * A session's access to the server: the request controller it sends its requests through, and
 * the token and phone number those requests are made for. Callers read and set the token and
 * phone under several names; all of them are {@link #getSettings} and {@link #setSettings}.
 * close() releases the controller.
 */
public interface ProviderRegistry extends AutoCloseable {

    RequestControllerImpl getRequestController();

    TokenAndPhone getSettings();

    void setSettings(TokenAndPhone settings);

    /** Tells callback of each change of the session's state. */
    void subscribe(Function1 callback);

    default RequestControllerImpl getController() {
        return getRequestController();
    }

    default TokenAndPhone getState() {
        return getSettings();
    }

    default RequestControllerImpl getApi() {
        return getRequestController();
    }

    default RequestControllerImpl requestController() {
        return getRequestController();
    }

    default RequestControllerImpl requests() {
        return getRequestController();
    }

    default RequestControllerImpl getServiceApi() {
        return getRequestController();
    }

    default TokenAndPhone getValue() {
        return getSettings();
    }

    default void setValue(TokenAndPhone settings) {
        setSettings(settings);
    }

    default void setRequisites(TokenAndPhone settings) {
        setSettings(settings);
    }

    default void setTokenAndPhone(TokenAndPhone settings) {
        setSettings(settings);
    }

    default void update(TokenAndPhone settings) {
        setSettings(settings);
    }

    default void register(TokenAndPhone settings) {
        setSettings(settings);
    }

    default void setCurrent(TokenAndPhone settings) {
        setSettings(settings);
    }

    default void reset(TokenAndPhone settings) {
        setSettings(settings);
    }

    /** Drops the token and phone that the session's requests were made for. */
    default void reset() {
        setSettings(null);
    }

    /** The account (its token and phone) that the following requests are made for. */
    default void setAccount(TokenAndPhone account) {
        setSettings(account);
    }

    /**
     * Sends the device's data for the session's account to the server: isNew creates the record,
     * otherwise the existing one is updated. callback gets the result; the handle cancels it.
     */
    default AutoCloseable executeLoading(DeviceInfo info, boolean isNew, Function1 callback) {
        return getRequestController().requestAccountService(info, isNew, callback);
    }

    /** The same request, under the name the retry of a failed update calls it by. */
    default AutoCloseable startTask(DeviceInfo info, boolean isNew, Function1 callback) {
        return executeLoading(info, isNew, callback);
    }

    /** The same request, under the name the registry wrapper forwards it by. */
    default AutoCloseable execute(DeviceInfo info, boolean isNew, Function1 callback) {
        return executeLoading(info, isNew, callback);
    }

    /** Fetches the server's alert for the account; step gets the result. */
    default AutoCloseable subscribe(EdoStepFunction step) {
        return getRequestController().runAccountServiceStep(step);
    }

    /** Starts the password recovery request; handler gets the result. */
    default AutoCloseable listen(RequestHandler handler) {
        return getRequestController().requestPasswordRecovery(handler);
    }

    /** Deletes the account's key information on the server; continuation gets the result. */
    default AutoCloseable subscribeEvents(ContinuationDispatcher continuation) {
        return getRequestController().continueAccountRequest(continuation);
    }

    /** Fetches the session's account; listener gets the result. */
    default AutoCloseable subscribeListener(app.request.Callback listener) {
        return getRequestController().requestAccount(listener);
    }

    /** Fetches the identification certificate; callback gets the result. */
    default AutoCloseable observe(app.request.Callback callback) {
        return getRequestController().fetchCertificate(callback);
    }
}
